/*
 * Static entry points for native ads: getNativeAd returns null on every call, and destroyNativeAd
 * only logs whether the wrapper it received was null.
 */
package app.ads;

import network.NetworkUtils;

public final class NativeAdHelper {

    public static final NativeAdHelper instance = new NativeAdHelper();

    private NativeAdHelper(){}

    public static final Ad getNativeAd() {

        return null;
    }



    public static final void destroyNativeAd(Ad nativeAdWrapper) {
        NetworkUtils.log(
                "MyNativeAd",
                "destroyNativeAd(): nativeAdWrapper==null:"
                        + (nativeAdWrapper == null)
                );

    }
}
