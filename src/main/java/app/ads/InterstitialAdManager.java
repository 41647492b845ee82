/*
 * Keeps a single process-wide holder of one interstitial ad, created through the companion's
 * getInstance and loading its first ad on construction. requestInterstitialAd asks for an ad when
 * the unit id string is non-empty and ads are on. On load it stores the ad and attaches
 * full-screen callbacks that drop the reference once the ad shows and ask for a new ad after
 * dismissal or a show failure. showIfReady shows the held ad only when the singleton exists and
 * has one. Companion.destroy drops both ad and singleton, so the next getInstance call builds a
 * new manager that loads again.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

import logging.CrashlyticsLog;

import network.NetworkUtils;

public final class InterstitialAdManager {
    private final Context context;
    private InterstitialAd  interstitialAd;

    /**
     * Created lazily under a lock on the class by getInstance and cleared by Companion.destroy.
     */
    private static InterstitialAdManager instance = null;


    public static final Companion Companion = new Companion();


    /**
     * Only drops the reference; no method is called on the InterstitialAd object itself.
     */
    private final void destroyInterstitialAd() {
        NetworkUtils.log("MyInterstitialAd", "destroyInterstitialAd");
        this.interstitialAd = null;
    }

    private final boolean isAdLoaded() {
        return interstitialAd != null;
    }

    /**
     * Private, so instances come only from getInstance, which passes the application context;
     * loading starts immediately.
     */
    private InterstitialAdManager(Context context) {

        this.context = context;
        loadInterstitialAd();


    }



    private final void requestInterstitialAd() {
        String admobID = context.getString(AdResourceIds.interstitialAdId);
        Intrinsics.checkNotNullExpressionValue(admobID, "context.getString(R.string.in_admob_id)");
        boolean switchNoAds = NetworkUtils.isAdsDisabled(context);

        // A skipped request leaves interstitialAd as it was, so an ad loaded earlier stays
        // available.
        if (!Intrinsics.areEqual("", admobID) && !switchNoAds) {

            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                Intrinsics.checkNotNullExpressionValue(adRequest, "Builder()\n                    .build()");

                // Asynchronous: this returns at once and interstitialAd is set later in a
                // callback, so isAdLoaded stays false until onAdLoaded runs.
                InterstitialAd.load(
                        context,
                        admobID,
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError error) {
                                Intrinsics.checkNotNullParameter(error, "error");
                                NetworkUtils.log("MyInterstitialAd", "Admob onAdFailedToLoad:" + error);
                                InterstitialAdManager.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd loadedAd) {
                                Intrinsics.checkNotNullParameter(loadedAd, "p0");
                                NetworkUtils.log("MyInterstitialAd", "Admob onAdLoaded");
                                // Replaces any ad held before; the callbacks below are attached
                                // only to this new one.
                                InterstitialAdManager.this.interstitialAd = loadedAd;
                                InterstitialAd currentAd = interstitialAd;
                                if (currentAd != null) {
                                    currentAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Dismissal triggers the next request, as does a
                                            // failure to show.
                                            requestInterstitialAd();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError error) {
                                            Intrinsics.checkNotNullParameter(error, "error");
                                            NetworkUtils.log("MyInterstitialAd","Admob onAdFailedToLoad:" + error);
                                            // The ad that failed is dropped and a new one asked for.
                                            InterstitialAdManager.this.interstitialAd = null;
                                            requestInterstitialAd();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            NetworkUtils.log("MyInterstitialAd", "onAdShowedFullScreenContent()");
                                            // Cleared as soon as the ad shows, so showIfReady
                                            // cannot show the same ad twice, and isAdLoaded stays
                                            // false until the request made on dismissal completes.
                                            InterstitialAdManager.this.interstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });


            } catch (Exception e) {
                // Exceptions thrown while building or starting the request are printed and
                // reported to CrashlyticsLog instead of reaching the caller.
                e.printStackTrace();
                CrashlyticsLog.logException(e);
            }
        }
    }

    private final void loadInterstitialAd() {
        NetworkUtils.log("MyInterstitialAd", "loadInterstitialAd");
        requestInterstitialAd();
    }

    public static final void showInterstitialAd(Activity activity) {
        Companion.showIfReady(activity);
    }

    private final void showAdNow(Activity activity) {
        NetworkUtils.log("MyInterstitialAd", "showInterstitialAd");
        boolean switchNoAds = NetworkUtils.isAdsDisabled(activity);
        // With ads off, nothing is shown and no new request is made.
        if (switchNoAds) return;
        try {
            if (interstitialAd != null ) {
                NetworkUtils.log("MyInterstitialAd", "showInterstitialAd Admob");
                InterstitialAd currentAd = interstitialAd;
                if (currentAd != null) {
                    currentAd.show(activity);
                }
            } else {
                NetworkUtils.log("MyInterstitialAd", "showInterstitialAd Reload");
                // With no ad held, a new request is started instead, and nothing is shown on this
                // call.
                requestInterstitialAd();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsLog.logException(e);
        }
    }


    public static final class Companion {
        private Companion() {

        }


        /**
         * Returns the existing manager, or creates one only when ads are on. With ads off and no
         * manager yet the result is null, while a manager built earlier is returned whatever the
         * switch says now.
         */
        public final InterstitialAdManager getInstance(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");

            boolean switchNoAds = NetworkUtils.isAdsDisabled(activity);
            if (!switchNoAds) {
                synchronized(InterstitialAdManager.class) {
                    if (InterstitialAdManager.instance == null)
                        InterstitialAdManager.instance = new InterstitialAdManager(activity.getApplicationContext());
                }
            }
            return instance;
        }

        public final void destroy() {
            if (instance != null) {
                InterstitialAdManager interstitialAdManager = instance;
                if (interstitialAdManager != null) {
                    interstitialAdManager.destroyInterstitialAd();
                }
            }
            // Set to null even when no manager existed, so repeat calls leave the same state.
            instance = null;
        }

        /**
         * Does nothing, and starts no request, when there is no manager or it holds no ad;
         * otherwise it delegates to showAdNow, which also checks the ads-off switch.
         */
        public final void showIfReady(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            boolean ready;

            if (instance == null) {
                ready = false;
            } else {
                InterstitialAdManager interstitialAdManager = instance;
                ready = interstitialAdManager!= null && interstitialAdManager.isAdLoaded();
            }

            if (ready) {
                if (instance != null) {
                    InterstitialAdManager interstitialAdManager = instance;
                    if (interstitialAdManager != null) {
                        interstitialAdManager.showAdNow(activity);
                    }

                }
            }
        }
    }
}
