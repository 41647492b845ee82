/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served whole here.
 * There is no ad network on this machine: every load reports "no fill" and nothing is shown.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Told how a full-screen ad load ended. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Hands a "no fill" error to the callback on the main thread, as every load ends here. */
    public static void postNoFill(final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
