package app.gallery;

/**
 * Dimension resource ids.
 */
public final class Dimens {
    /**
     * Spacing between GridView items.
     */
    public static final int itemSpacing = 2131165346;
}
