/*
 * Builds a medium-rectangle AdView into a given container and loads it when both activity and
 * container are present and ads are on. With ads off the container is hidden, and with either
 * argument null only a log line is written. A failed load empties the container, and destroy
 * releases the view.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;

import network.NetworkUtils;

public final class RectAd {

    private AdView adView;




    public RectAd(Activity activity, final ViewGroup group,boolean premium) {
        if(activity!= null && group != null)
        {

            boolean switchNoAds = NetworkUtils.isAdsDisabled(activity);
            if (!switchNoAds) {

                // Created with the application context, while the unit id string is read through
                // the activity.
                this.adView = new AdView(activity.getApplicationContext());

                adView.setAdUnitId(activity.getString(AdResourceIds.rectAdId));

                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Intrinsics.checkNotNullParameter(error, "error");

                        NetworkUtils.log("MyRectAd", "onAdFailedToLoad() errorCode:" + error);
                        // Removes the ad view along with any other children, leaving an empty
                        // container.
                        group.removeAllViews();
                    }
                });


                // Clearing first makes sure the container holds only this ad view.
                group.removeAllViews();
                group.addView(this.adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");


                adView.loadAd(adRequest);
            } else {
                group.setVisibility(android.view.View.GONE);
            }
        }
        else{
            NetworkUtils.log("MyRectAd", "MyBannerAd adv container is NULL");
        }
    }

    public static final Companion Companion = new Companion();

    public final void destroy() {
        NetworkUtils.log("MyRectAd", "destroy()");
        // Releases the view once; later calls find adView null and only log.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

    }


    public static final class Companion {
        private Companion() {

        }
    }
}
