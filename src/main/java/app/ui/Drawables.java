package app.ui;

import app.R;

/**
 * Drawables of the app.ui screens.
 */
public final class Drawables {
    public static final int placeholderImage = R.drawable.placeholder_image;

    private Drawables() {
    }
}
