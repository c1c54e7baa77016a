// Stand-in for the device's Play Billing service: answers "supported" (0) for every API level up to the
// highest it was handed per product type, else 3, and records each question it is asked.
package c1;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingService {
    private final Map<String, Integer> highestLevels;
    public final List<String> asked = new ArrayList<>();

    public BillingService(Map<String, Integer> highestLevels) {
        this.highestLevels = highestLevels;
    }

    public int zzy(int level, String packageName, String type) throws RemoteException {
        asked.add(type + " " + level + " " + packageName);
        return level <= highestLevels.getOrDefault(type, 0) ? 0 : 3;
    }

    public int zzc(int level, String packageName, String type, Bundle extras) throws RemoteException {
        return zzy(level, packageName, type);
    }
}
