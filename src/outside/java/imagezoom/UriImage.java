/*
 * Provides an effect overlay for an image given by URI and rotation, shrinking images that already
 * nearly fit.
 */
package imagezoom;

import android.net.Uri;

import transform.Rotatable;

import overlay.EffectOverlay;

public class UriImage extends EffectOverlay implements Rotatable {

    public UriImage(final Uri uri, final int rotation) {
        super(uri, 0, rotation, 0);
    }

    @Override
    protected void applyInitialScale() {
        super.applyInitialScale();
        // Example: scales of 1.05 and 0.95 both differ from 1 by less than 0.1, so the image is
        // shown at 0.8 and not fitted; a scale of 1.2 on either axis keeps the parent's result.
        if (Math.abs(widthScale - 1f) < 0.1 && Math.abs(heightScale - 1f) < 0.1) {
            defaultScale = 0.8f;
            fitToView = false;
        }
    }
}
