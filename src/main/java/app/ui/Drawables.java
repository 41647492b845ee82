/*
 * Names two drawables for the app.ui screens, a placeholder image and the sticker menu background;
 * the class holds only constants.
 */
package app.ui;

import app.R;

/**
 * Drawables of the app.ui screens.
 */
public final class Drawables {
    public static final int placeholderImage = R.drawable.placeholder_image;
    public static final int stickerMenuBackground = R.drawable.sticker_menu_background;

    private Drawables() {
    }
}
