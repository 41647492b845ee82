package renderer;

import glutil.GlUtils;
import overlay.CollageItem;

/**
 * The selection frame: an outline around the selected item, which the view copies into it
 * before each draw.
 */
public class ShapeOverlay extends CollageItem {
    /**
     * White outline; only its alpha is scaled by the item's alpha, so the frame fades with the
     * item.
     */
    private static final float[] COLOR = {1f, 1f, 1f, 1f};
    private float strokeWidth = 1f;

    public void setSurfaceWidth(float surfaceWidth) {
        // Truncated to whole pixels, since the view size is held as ints.
        viewWidth = (int) surfaceWidth;
    }

    public void setSurfaceHeight(float surfaceHeight) {
        viewHeight = (int) surfaceHeight;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw() {
        float[] c = corners();
        // Corners come top left, bottom left, top right, bottom right; the loop goes round.
        float[] loop = {c[0], c[1], c[4], c[5], c[6], c[7], c[2], c[3]};
        // Colour is copied each draw so the item's current alpha is applied without changing
        // COLOR.
        float[] color = {COLOR[0], COLOR[1], COLOR[2], COLOR[3] * alpha};
        GlUtils.drawLineLoop(loop, color, strokeWidth);
    }
}
