/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served whole here.
 * There is no ad network on this machine: every load reports "no fill" and nothing is shown.
 */
package com.google.android.gms.ads.nativead;

/** A native ad; none is ever loaded here. */
public abstract class NativeAd {
    public abstract void destroy();
}
