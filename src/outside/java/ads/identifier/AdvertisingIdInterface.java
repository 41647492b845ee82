/*
 * Declares the calls a remote advertising-ID service answers; each may throw RemoteException when
 * the binder call fails.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {
    boolean setAdTrackingLimited(boolean enabled) throws RemoteException;

    String getAdvertisingId() throws RemoteException;

    boolean isAdTrackingLimited() throws RemoteException;
}
