/*
 * Builds a standard banner AdView into a given container and loads it. Nothing is created if no
 * context is given or the container is null, and if ads are turned off the container is hidden
 * instead. A failed load empties the container, and destroy releases the view.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

import network.NetworkUtils;

public final class BannerAd {

    private AdView adView;

    public static final Companion Companion = new Companion();

    public BannerAd(Context context, final ViewGroup group) {
        if (context != null) {
            boolean switchNoAds = NetworkUtils.isAdsDisabled(context);
            // With no container there is nowhere to attach the view, so nothing is created and
            // adView stays null.
            if (group == null) {
                NetworkUtils.log("MyBannerAd", "MyBannerAd adv container is NULL");
                return;
            }
            if (switchNoAds) {
                group.setVisibility(View.GONE);
                return;
            }

            adView = new AdView(context.getApplicationContext());
            adView.setAdUnitId(context.getString(AdResourceIds.bannerAdId));
            adView.setAdSize(AdSize.BANNER);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    Intrinsics.checkNotNullParameter(errorCode, "errorCode");
                    NetworkUtils.log("MyBannerAd", "onAdFailedToLoad() errorCode:" + errorCode);
                    group.removeAllViews();
                }
            });
            // Clears whatever the container held before adding the new view, so only this banner
            // remains in it.
            group.removeAllViews();
            group.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");
            adView.loadAd(adRequest);
        }
    }

    public final void destroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Set to null even when already null, so repeat calls do nothing further.
        adView = null;
    }


    public static final class Companion {
        private Companion() {

        }
    }
}
