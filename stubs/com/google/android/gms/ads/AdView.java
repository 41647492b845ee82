/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served whole here.
 * There is no ad network on this machine: every load reports "no fill" and nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner view. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
