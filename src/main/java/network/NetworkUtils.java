package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.log.Logger;
import app.util.AppLogger;

/**
 * Connectivity and ad switches shared by the splash screen and the ad helpers.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the device counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is still connecting does not count.
        return info != null && info.isConnected();
    }

    /**
     * Ads are off for a premium user.
     */
    public static boolean isAdsDisabled(Context context) {
        return AppLogger.isPro(context);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
