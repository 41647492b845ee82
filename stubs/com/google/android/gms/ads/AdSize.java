/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served whole here.
 * There is no ad network on this machine: every load reports "no fill" and nothing is shown.
 */
package com.google.android.gms.ads;

/** Size of a banner in density-independent pixels. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
