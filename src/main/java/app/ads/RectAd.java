package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import u2.c_2;
import u2.f_2;
import u2.g_2;
import u2.i_2;
import u2.k_2;
import u2.m_2;

import util.NetworkUtils;

/**
 * Fills the given container with a single rectangle-sized ad view, or hides the container when ads
 * are disabled.
 */
public final class RectAd {

    private i_2 adView;




    /**
     * The premium flag is not read.
     */
    public RectAd(Activity activity, final ViewGroup group,boolean premium) {
        if(activity!= null && group != null)
        {

            boolean b = NetworkUtils.isAdsDisabled(activity);
            if (!b) {

                this.adView = new i_2(activity.getApplicationContext());

                k_2 viewForId = adView;
                wa.i_2.b(viewForId);
                viewForId.setAdUnitId(activity.getString(AdResourceIds.rectAdId));

                k_2 rectAdView = adView;
                wa.i_2.b(rectAdView);
                rectAdView.setAdSize(g_2.m);

                k_2 viewForListener = adView;
                wa.i_2.b(viewForListener);
                viewForListener.setAdListener(new c_2() {
                    @Override
                    public void g(m_2 error) {
                        wa.i_2.e(error, "error");

                        NetworkUtils.log("MyRectAd", "onAdFailedToLoad() errorCode:" + error);
                        // A failed load empties the container so no blank space stays on screen.
                        group.removeAllViews();
                    }
                });


                // Clears earlier children so the container holds only this ad view.
                group.removeAllViews();
                group.addView(this.adView);

                f_2 build = new f_2.a_2().c();
                wa.i_2.d(build, "Builder().build()");

                k_2 nativeAdView = adView;
                wa.i_2.b(nativeAdView);

                nativeAdView.b(build);
            } else {
                group.setVisibility(android.view.View.GONE);
            }
        }
        else{
            // Reached when either the activity or the container is null; no view is created.
            NetworkUtils.log("MyRectAd", "MyBannerAd adv container is NULL");
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Safe to call more than once; adView is cleared only after a live view has been destroyed.
     */
    public final void destroy2() {
        NetworkUtils.log("MyRectAd", "destroy()");
        k_2 currentView = adView;
        if (currentView != null) {
            wa.i_2.b(currentView);
            currentView.a();
            adView = null;
        }

    }


    public static final class Companion {
        private Companion() {

        }

        public Companion(wa.g_2 marker) {
            this();
        }
    }
}
