package app.ads;

/**
 * A native ad that NativeAdHelper hands out for the gallery grid. There is no ad network here
 * (see the ad stand-in), so NativeAdHelper never has one.
 */
public interface Ad {
    /**
     * Whether the ad's content is ready to show in the grid.
     */
    boolean isLoaded();
}
