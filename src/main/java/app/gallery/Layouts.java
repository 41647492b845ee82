package app.gallery;

import app.R;

/**
 * Layout of one page of the photo screen (app.photo.PhotoFragment).
 */
public final class Layouts {
    public static final int photo = R.layout.fragment_photo;

    /**
     * Holds constants only, so it is never instantiated.
     */
    private Layouts() {
    }
}
