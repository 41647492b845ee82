package app.gallery;

/**
 * Menu resource ids.
 */
public final class Menus {
    /**
     * Menu resource inflated by the photo screen.
     */
    public static final int photoMenu = 2131689473;
}
