package app.ads;

import nativead.Ad;

import util.NetworkUtils;

public final class NativeAdHelper {

    public static final NativeAdHelper instance = new NativeAdHelper();

    private NativeAdHelper(){}

    /**
     * Always returns null.
     */
    public static final Ad getNativeAd() {

        return null;
    }



    /**
     * Only logs whether the wrapper is null; nothing is released.
     */
    public static final void destroyNativeAd2(Ad nativeAdWrapper) {
        NetworkUtils.log(
                "MyNativeAd",
                "destroyNativeAd(): nativeAdWrapper==null:"
                        + (nativeAdWrapper == null)
                );

    }
}
