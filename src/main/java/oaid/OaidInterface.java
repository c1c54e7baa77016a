package oaid;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls of the device's OAID service.
 */
public interface OaidInterface extends IInterface {
    /**
     * Each call goes to the service and can fail with RemoteException.
     */
    void release() throws RemoteException;

    void reset() throws RemoteException;

    String getOaid() throws RemoteException;

    String getUdid() throws RemoteException;

    String getAaid() throws RemoteException;

    String getVaid() throws RemoteException;

    boolean isSupported() throws RemoteException;

    boolean isLimited() throws RemoteException;
}
