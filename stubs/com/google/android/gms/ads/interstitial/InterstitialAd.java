/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served whole here.
 * There is no ad network on this machine: every load reports "no fill" and nothing is shown.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** An interstitial ad; none is ever loaded here, so no instance exists. */
public abstract class InterstitialAd {
    /**
     * Arguments unused: no ad is ever requested or loaded.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        AdLoadCallback.postNoFill(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
