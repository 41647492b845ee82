package blur;

import android.net.Uri;

import app.background.BlurBackground;
import overlay.GlFilter;

/** A collage photo, which also offers itself, blurred, as the collage's background. */
public class BlurOverlay extends GlFilter {
    private BlurBackground blurBackground;

    public BlurOverlay(Uri uri, int index, int orientation, int fit) {
        super(uri, index, orientation, fit);
    }

    /** This photo as a blurred background choice (the same one while the photo stays); null when empty. */
    public BlurBackground getBlurBackground() {
        if (source == null) {
            return null;
        }
        // A new background is built only when the photo uri changed. Repeated calls with the same
        // source return the same object.
        if (blurBackground == null || !source.equals(blurBackground.getImageUri())) {
            blurBackground = new BlurBackground(source);
        }
        return blurBackground;
    }

    /**
     * Empty means no photo has been placed in this slot.
     */
    public boolean isEmpty() {
        return source == null;
    }
}
