/*
 * Holds the four integer resource ids that the ad classes pass to Context.getString to get each ad
 * unit id.
 */
package app.ads;

public final class AdResourceIds {
    public static final int appOpenAdId;


    public static final int bannerAdId;


    public static final int interstitialAdId;


    public static final int rectAdId;



    static  {
        appOpenAdId = 2131886360;
        bannerAdId = 2131886116;
        interstitialAdId = 2131886230;
        rectAdId = 2131886407;

    }
}
