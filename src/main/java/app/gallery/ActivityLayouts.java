package app.gallery;

import app.R;

/**
 * Layouts of the gallery and of its photo screen.
 */
public final class ActivityLayouts {
    /**
     * Both are whole-screen layouts; a photo page's own layout is gallery.Layouts.photo.
     */
    public static final int gallery = R.layout.activity_gallery;
    public static final int photo = R.layout.activity_photo;

    private ActivityLayouts() {
    }
}
