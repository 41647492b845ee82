package renderer;

import android.graphics.Bitmap;

import glutil.GlUtils;
import overlay.CollageItem;

/**
 * The user's drawing: a picture over the whole view, drawn above the photos and below text and
 * stickers. Nothing shows until a drawing is loaded, and after clear.
 */
public class DrawingOverlay extends CollageItem {
    private Bitmap bitmap;
    private int texture;
    private boolean shown;

    public void loadBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Uploads the drawing given to loadBitmap. GL thread. */
    @Override
    public void load(int w, int h) {
        super.load(w, h);
        width = w;
        height = h;
        // The previous texture is freed on every load, so reloading does not pile up textures.
        GlUtils.deleteTexture(texture);
        texture = 0;
        // Without a bitmap, the overlay stays hidden after load.
        shown = bitmap != null;
        if (shown) {
            texture = GlUtils.loadTexture(bitmap);
        }
    }

    @Override
    public void setViewSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // The drawing always spans the whole view.
        width = w;
        height = h;
    }

    public void clear() {
        // The texture is kept until the next load frees it; shown alone hides it.
        bitmap = null;
        shown = false;
    }

    @Override
    public void draw() {
        if (shown) {
            GlUtils.drawQuad(GlUtils.getQuadProgram(), texture, corners(), flipped, alpha);
        }
    }
}
