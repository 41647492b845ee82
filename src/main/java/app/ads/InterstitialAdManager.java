package app.ads;

import android.app.Activity;
import android.content.Context;

import f3.a_2;
import f3.b_2;

import la.p_2;

import logging.CrashlyticsLog;

import u2.f_2;
import u2.l_2;
import u2.m_2;

import util.NetworkUtils;

import wa.i_2;

/**
 * Process-wide singleton that keeps at most one loaded interstitial and requests the next one
 * itself.
 */
public final class InterstitialAdManager {
    private final Context context;
    private a_2  interstitialAd;

    private static InterstitialAdManager instance = null;


    public static final Companion Companion = new Companion(null);


    private final void destroyInterstitialAd() {
        NetworkUtils.log("MyInterstitialAd", "destroyInterstitialAd");
        this.interstitialAd = null;
    }

    private final boolean isAdLoaded() {
        return interstitialAd != null;
    }

    /**
     * Starts the first request right away, so the ad can be ready before the first show.
     */
    private InterstitialAdManager(Context context) {

        this.context = context;
        loadInterstitialAd();


    }

    public InterstitialAdManager(Context context, wa.g_2 marker) {
        this(context);
    }



    private final void requestInterstitialAd() {
        String admobID = context.getString(AdResourceIds.interstitialAdId);
        i_2.d(admobID, "context.getString(R.string.in_admob_id)");
        boolean switchNoAds = NetworkUtils.isAdsDisabled(context);

        // No request is made when the unit id string is empty or ads are disabled.
        if (!i_2.a("", admobID) && !switchNoAds) {

            try {
                f_2 adRequest = new f_2.a_2().c();
                i_2.d(adRequest, "Builder()\n                    .build()");

                a_2.b(
                        context,
                        admobID,
                        adRequest,
                        new b_2() {
                            @Override
                            public void a(m_2 error) {
                                i_2.e(error, "error");
                                NetworkUtils.log("MyInterstitialAd", "Admob onAdFailedToLoad:" + error);
                                InterstitialAdManager.this.interstitialAd = null;
                            }

                            @Override
                            public void b(a_2 loadedAd) {
                                i_2.e(loadedAd, "p0");
                                NetworkUtils.log("MyInterstitialAd", "Admob onAdLoaded");
                                InterstitialAdManager.this.interstitialAd = loadedAd;
                                // The full-screen callbacks are attached right after loading, so
                                // every shown ad brings its own reload on dismissal.
                                a_2 currentAd = interstitialAd;
                                if (currentAd != null) {
                                    currentAd.c(new l_2() {
                                        @Override
                                        public void b() {
                                            // Dismissal triggers the next request; a failure to
                                            // show does not, and the stale reference is kept.
                                            requestInterstitialAd();
                                        }

                                        @Override
                                        public void c(u2.a_2 error) {
                                            i_2.e(error, "error");
                                            NetworkUtils.log("MyInterstitialAd","Admob onAdFailedToLoad:" + error);
                                        }

                                        @Override
                                        public void e() {
                                            NetworkUtils.log("MyInterstitialAd", "onAdShowedFullScreenContent()");
                                            // Cleared as soon as the ad is shown so isAdLoaded()
                                            // is false and the same ad is not shown twice.
                                            InterstitialAdManager.this.interstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });


            } catch (Exception e) {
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
        // Despite its name, this flag is true when ads are disabled.
        boolean enabled = NetworkUtils.isAdsDisabled(activity);
        if (enabled) return;
        try {
            if (interstitialAd != null ) {
                NetworkUtils.log("MyInterstitialAd", "showInterstitialAd Admob");
                a_2 currentAd = interstitialAd;
                if (currentAd != null) {
                    currentAd.e(activity);
                }
            } else {
                NetworkUtils.log("MyInterstitialAd", "showInterstitialAd Reload");
                // Reached only if the reference went null after the ready check; a new request is
                // made in place of a show.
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

        public Companion(wa.g_2 marker) {
            this();
        }


        /**
         * Returns null when ads are disabled and no instance was created before; callers must
         * handle that.
         */
        public final InterstitialAdManager getInstance(Activity activity) {
            i_2.e(activity, "activity");

            boolean switchNoAds = NetworkUtils.isAdsDisabled(activity);
            if (!switchNoAds) {
                synchronized(InterstitialAdManager.class) {
                    // The check runs under the class lock so concurrent callers build only one
                    // instance.
                    if (InterstitialAdManager.instance == null)
                        InterstitialAdManager.instance = new InterstitialAdManager(activity.getApplicationContext(), null);

                    p_2 unit = p_2.a;
                }
            }
            return instance;
        }

        /**
         * Drops the held ad and the singleton; the next getInstance() builds a new one and starts
         * a new request.
         */
        public final void destroy() {
            if (instance != null) {
                InterstitialAdManager interstitialAdManager = instance;
                if (interstitialAdManager != null) {
                    interstitialAdManager.destroyInterstitialAd();
                }
            }
            instance = null;
        }

        /**
         * Does nothing unless an ad is already loaded; unlike showAdNow() it never starts a
         * request.
         */
        public final void showIfReady(Activity activity) {
            i_2.e(activity, "activity");
            boolean ready;

            if (instance == null) {
                ready = false;
            } else {
                InterstitialAdManager interstitialAdManager = instance;
                ready = interstitialAdManager!= null && interstitialAdManager.isAdLoaded();
            }

            if (ready) {
                if (instance != null) {
                    InterstitialAdManager interstitialAdManager2 = instance;
                    if (interstitialAdManager2 != null) {
                        interstitialAdManager2.showAdNow(activity);
                    }

                }
            }
        }
    }
}
