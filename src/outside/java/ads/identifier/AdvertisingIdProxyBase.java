/*
 * Holds the binder and the interface token shared by the proxy's calls: obtainParcel starts each
 * request with the token, and transactAndRead sends it as a two-way call and returns the reply for
 * the caller to read and recycle.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdProxyBase implements IInterface {
    private final String descriptor;
    private final IBinder binder;

    protected AdvertisingIdProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The request parcel is recycled on every path by the finally block. On a RuntimeException,
     * including one rethrown by readException for a failure reported by the remote side, the reply
     * is recycled before rethrowing, so the caller owns the result only on success.
     */
    protected final Parcel transactAndRead(int code, Parcel parcel) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            this.binder.transact(code, parcel, result, 0);
            result.readException();
        } catch (RuntimeException ex) {
            result.recycle();
            throw ex;
        } finally {
            parcel.recycle();
        }
        return result;
    }
}
