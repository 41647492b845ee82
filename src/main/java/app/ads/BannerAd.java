package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import u2.c_2;
import u2.f_2;
import u2.g_2;
import u2.i_2;
import u2.k_2;
import u2.m_2;

import util.NetworkUtils;

/**
 * Fills the given container with a single banner view, or hides the container when ads are
 * disabled.
 */
public final class BannerAd {

    private i_2 adView;

    public static final Companion Companion = new Companion(null);

    public BannerAd(Context context, final ViewGroup group) {
        if (context != null) {
            boolean switchNoAds = NetworkUtils.isAdsDisabled(context);
            // Without a container nothing is created and adView stays null, which destroy()
            // tolerates.
            if (group == null) {
                NetworkUtils.log("MyBannerAd", "MyBannerAd adv container is NULL");
                return;
            }
            if (switchNoAds) {
                group.setVisibility(View.GONE);
                return;
            }

            // Uses the application context so the view does not hold on to an Activity context.
            adView = new i_2(context.getApplicationContext());
            k_2 viewForId = adView;
            wa.i_2.b(viewForId);
            viewForId.setAdUnitId(context.getString(AdResourceIds.bannerAdId));
            k_2 viewForSize = adView;
            wa.i_2.b(viewForSize);
            viewForSize.setAdSize(g_2.i);

            k_2 viewForListener = adView;
            wa.i_2.b(viewForListener);
            viewForListener.setAdListener(new c_2() {
                @Override
                public void g(m_2 errorCode) {
                    wa.i_2.e(errorCode, "errorCode");
                    NetworkUtils.log("MyBannerAd", "onAdFailedToLoad() errorCode:" + errorCode);
                    // On a failed load the container is emptied so no blank ad slot stays on
                    // screen.
                    group.removeAllViews();
                }
            });
            // Clears earlier children so the container holds only this banner.
            group.removeAllViews();
            group.addView(adView);
            f_2 build = new f_2.a_2().c();
            wa.i_2.d(build, "Builder().build()");
            k_2 viewForLoad = adView;
            wa.i_2.b(viewForLoad);
            viewForLoad.b(build);
        }
    }

    /**
     * Safe to call more than once; after the first call adView is null.
     */
    public final void destroy() {
        k_2 currentView = adView;
        if (currentView != null) {
            wa.i_2.b(currentView);
            currentView.a();
        }
        adView = null;
    }


    public static final class Companion {
        private Companion() {

        }

        public Companion(wa.g_2 marker) {
            this();
        }
    }
}
