/*
 * Client side of the advertising-ID binder interface. Each method builds a request parcel headed
 * by the interface token and sends it under a fixed transaction code through transactAndRead. It
 * then reads one value from the reply and recycles the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends AdvertisingIdProxyBase implements AdvertisingIdInterface {
    /**
     * Package-private, so instances are created only by code in this package.
     */
    AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setAdTrackingLimited(boolean enabled) throws RemoteException {
        Parcel input = this.obtainParcel();
        ParcelHelper.writeBoolean(input, true);
        Parcel result = this.transactAndRead(2, input);
        boolean accepted = ParcelHelper.readBoolean(result);
        result.recycle();

        return accepted;
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        // The request carries only the interface token; the reply holds the identifier string.
        Parcel result = this.transactAndRead(1, this.obtainParcel());
        String id = result.readString();
        result.recycle();
        return id;
    }

    @Override
    public final boolean isAdTrackingLimited() throws RemoteException {
        Parcel result = this.transactAndRead(6, this.obtainParcel());
        boolean limited = ParcelHelper.readBoolean(result);
        result.recycle();
        return limited;
    }
}
