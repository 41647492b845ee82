package renderer;

import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;

import app.background.UriBackground;
import app.effect.EffectItem;
import overlay.GlFilter;

/**
 * What shows behind the photos: the clear colour the view set, or a chosen colour, or a
 * background picture that covers the whole view.
 */
public class BackgroundRenderer extends GlFilter {
    private float[] color;

    public BackgroundRenderer() {
        super(null, 0, 0, 1);
    }

    /** A plain colour background, 0xRRGGBB (the top byte is not read). */
    public void selectBackground(int rgb) {
        color = new float[]{Color.red(rgb) / 255f, Color.green(rgb) / 255f, Color.blue(rgb) / 255f};
        // Choosing a colour drops any picture.
        setUri(null);
    }

    /** A background with a picture (UriBackground) shows that picture; the operations filter it. */
    @Override
    public void setOperations(EffectItem... operations) {
        super.setOperations(operations);
        // Only the first operation is checked. A UriBackground with no image keeps the picture
        // that was set before.
        if (operations != null && operations.length > 0 && operations[0] instanceof UriBackground) {
            Uri image = ((UriBackground) operations[0]).getImageUri();
            if (image != null) {
                setUri(image);
            }
        }
    }

    @Override
    protected void applyInitialScale() {
        super.applyInitialScale();
        // From fitting inside the view to covering it.
        defaultScale = Math.max(widthScale, heightScale) / Math.min(widthScale, heightScale);
    }

    /** The picture's texture, 0 while it shows none; a picture just set is loaded first. GL thread. */
    public int getTextureId() {
        loadIfPending();
        return texture;
    }

    @Override
    public void draw() {
        if (color != null) {
            // With no colour chosen, the clear colour that the view set stays in effect.
            GLES20.glClearColor(color[0], color[1], color[2], 1f);
        }
        // The buffer is cleared on every frame, before the picture is drawn over it.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        super.draw();
    }
}
