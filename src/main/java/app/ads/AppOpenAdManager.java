/*
 * Loads one app-open ad at a time, keeps it for up to four hours, and shows it full screen on
 * request. loadAd starts a request unless one is pending, a fresh ad is already held, or ads are
 * turned off; the load callback stores the ad and its load time. showAd either reports completion
 * at once and starts a load when nothing usable is held, or shows the held ad. Dismissing the ad
 * or failing to show it clears the ad, notifies the listener and loads the next one. The
 * isShowingAd flag is shared by showAd, the full-screen callbacks and setShowingAd.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.jvm.internal.Intrinsics;

import network.NetworkUtils;

public final class AppOpenAdManager {

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    private long loadTime = 0;

    public static final Companion Companion = new Companion();

    /**
     * Compares the milliseconds elapsed since loadTime against hours converted to milliseconds;
     * with hours 4 the limit is 4 × 3,600,000 = 14,400,000 ms.
     */
    private final boolean wasLoadedWithin(long hours) {
        return new Date().getTime() - loadTime < hours * 3600000L;
    }

    public final boolean isAdAvailable() {
        // An ad held for four hours or more counts as unavailable, so loadAd will request a
        // replacement even though appOpenAd is still set.
        return (this.appOpenAd != null) && wasLoadedWithin(4);
    }

    public final boolean isAdShowing() {
        return isShowingAd;
    }

    public final void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean switchNoAds = NetworkUtils.isAdsDisabled(context);
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable() || switchNoAds) {
            return;
        }
        String adUnitId = context.getString(AdResourceIds.appOpenAdId);
        Intrinsics.checkNotNullExpressionValue(adUnitId, "context.getString(R.string.open_admob_id)");
        // Set before the asynchronous request so a second loadAd call made during the request
        // returns early; both load callbacks clear it again.
        this.isLoadingAd = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");


        AppOpenAd.load(context, adUnitId, adRequest, 1, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                // Leaves appOpenAd as it was, and with the flag cleared a later loadAd call can
                // retry.
                AppOpenAdManager.this.isLoadingAd = false;
                NetworkUtils.log("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                AppOpenAdManager.this.appOpenAd = ad;
                AppOpenAdManager.this.isLoadingAd = false;
                // Starts the four-hour window that isAdAvailable checks.
                AppOpenAdManager.this.loadTime = new Date().getTime();
                NetworkUtils.log("AppOpenAdManager", "onAdLoaded.");
            }
        });


    }

    /**
     * Lets callers set the showing flag directly; while it is true, showAd returns without showing
     * and without calling its listener.
     */
    public final void setShowingAd(boolean showingAd) {
        isShowingAd = showingAd;
    }

    public final void showAdIfAvailable(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // Passes a listener that does nothing, for callers that need no completion signal.
        showAd(activity, new OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {

            }

        });
    }

    public final void showAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onShowAdCompleteListener, "onShowAdCompleteListener");
        // This early return skips the listener, unlike the not-available path below.
        if (this.isShowingAd) {
            NetworkUtils.log("AppOpenAdManager", "The app open ad is already showing.");
            return;
        }
// If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            NetworkUtils.log("AppOpenAdManager", "The app open ad is not ready yet.");
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        NetworkUtils.log("AppOpenAdManager", "Will show ad.");
        AppOpenAd adToShow = this.appOpenAd;
        Intrinsics.checkNotNull(adToShow);
        // Installed before show so that both dismissal and a show failure reach these handlers.
        adToShow.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Set the reference to null so isAdAvailable() returns false.
                appOpenAd = null;
                isShowingAd = false;

                NetworkUtils.log("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                onShowAdCompleteListener.onShowAdComplete();


                // Runs after the reference is cleared, so isAdAvailable is false and loadAd does
                // not return early.
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
// Called when fullscreen content failed to show.
// Set the reference to null so isAdAvailable() returns false.
                Intrinsics.checkNotNullParameter(adError, "adError");
                appOpenAd = null;
                isShowingAd = false;

                NetworkUtils.log("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                onShowAdCompleteListener.onShowAdComplete();

                loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
// Called when fullscreen content is shown.
                NetworkUtils.log("AppOpenAdManager", "onAdShowedFullScreenContent.");
            }
        });

        // Marked showing before show(activity) so a repeat call made while the ad opens is rejected.
        isShowingAd = true;
        AppOpenAd shownAd = this.appOpenAd;
        Intrinsics.checkNotNull(shownAd);
        shownAd.show(activity);
    }


    public static final class Companion {
        private Companion() {

        }
    }
}
