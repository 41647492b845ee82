package app.gallery;

/**
 * Drawable resource ids.
 */
public final class Ids {
    /**
     * Drawable resource id for the icon.
     */
    public static final int icon = 2131230916;
}
