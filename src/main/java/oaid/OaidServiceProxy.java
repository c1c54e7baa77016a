/*
 * Client-side binder proxy that forwards each interface call to a remote service as a synchronous
 * transaction. Every method writes the same interface token into a request parcel, calls transact
 * with its own code and reads the reply. When transact returns false and the shared static
 * defaultImpl is set, the call goes to that fallback instead. Both parcels come from Parcel.obtain
 * and are recycled in finally, so they return to the pool on every path, exceptions included.
 */
package oaid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OaidServiceProxy implements OaidInterface {
    /**
     * Static fallback shared by all proxies, used only when a transaction returns false.
     */
    public static OaidInterface defaultImpl;
    /**
     * Binder of the remote service; every method transacts through it and asBinder returns it, so
     * it must be set before any call.
     */
    public IBinder remote;

    @Override // oaid.OaidInterface
    public final void release() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            // Flags 0 make the call wait for the reply. If transact returns false and no fallback
            // is set, the code still goes on to read the reply parcel.
            if (!this.remote.transact(7, obtain, obtain2, 0) && defaultImpl != null) {
                defaultImpl.release();
                return;
            }
            // readException rethrows an exception the remote side wrote into the reply, so a
            // remote failure surfaces here as a thrown exception.
            obtain2.readException();
        } finally {
            // The reply has already been read by the time this runs, including any value returned
            // from the try block.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override // oaid.OaidInterface
    public final String getOaid() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(5, obtain, obtain2, 0) && defaultImpl != null) {
                return defaultImpl.getOaid();
            }
            obtain2.readException();
            // The string follows the exception header in the reply, so it can only be read after
            // readException.
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // oaid.OaidInterface
    public final String getUdid() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(3, obtain, obtain2, 0) && defaultImpl != null) {
                return defaultImpl.getUdid();
            }
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // oaid.OaidInterface
    public final String getAaid() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(4, obtain, obtain2, 0) && defaultImpl != null) {
                return defaultImpl.getAaid();
            }
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // oaid.OaidInterface
    public final String getVaid() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(2, obtain, obtain2, 0) && defaultImpl != null) {
                return defaultImpl.getVaid();
            }
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // oaid.OaidInterface
    public final boolean isSupported() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(1, obtain, obtain2, 0) && defaultImpl != null) {
                return defaultImpl.isSupported();
            }
            obtain2.readException();
            // The remote side sends the flag as an int; any nonzero value counts as true.
            if (obtain2.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // oaid.OaidInterface
    public final void reset() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(6, obtain, obtain2, 0) && defaultImpl != null) {
                defaultImpl.reset();
                return;
            }
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // oaid.OaidInterface
    public final boolean isLimited() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.qiku.id.IOAIDInterface");
            if (!this.remote.transact(8, obtain, obtain2, 0) && defaultImpl != null) {
                return defaultImpl.isLimited();
            }
            obtain2.readException();
            if (obtain2.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
