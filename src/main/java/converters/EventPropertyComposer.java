package converters;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.MultiFactorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pigeon.bridge.MultiFactorHint;

/**
 * Auth values in the form the Auth plugin sends them to Dart.
 */
public final class EventPropertyComposer {
    private EventPropertyComposer() {
    }

    /**
     * One hint per factor, in the same order. An empty list gives an empty list.
     */
    public static ArrayList<MultiFactorHint> toMultiFactorHints(List<MultiFactorInfo> infos) {
        ArrayList<MultiFactorHint> hints = new ArrayList<>();
        for (MultiFactorInfo info : infos) {
            MultiFactorHint hint = new MultiFactorHint();
            hint.displayName = info.displayName;
            hint.enrollmentTimestamp = info.enrollmentTimestamp;
            hint.factorId = info.factorId;
            hint.uid = info.uid;
            hint.phoneNumber = info.phoneNumber;
            hints.add(hint);
        }
        return hints;
    }

    /**
     * Only the provider and sign-in method are put in the map. No other credential data is
     * included.
     */
    public static Map<String, Object> credentialToMap(AuthCredential credential) {
        Map<String, Object> map = new HashMap<>();
        map.put("providerId", credential.provider);
        map.put("signInMethod", credential.signInMethod);
        return map;
    }
}
