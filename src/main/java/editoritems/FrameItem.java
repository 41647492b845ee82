package editoritems;

import android.net.Uri;

import blur.BlurOverlay;
import glutil.GlUtils;

/**
 * A photo of the frame collage: it lies freely on the background, fitted into the view at a
 * smaller scale, around a place given in fractions of the view from its middle, with a border
 * of the border colour around it.
 */
public class FrameItem extends BlurOverlay {
    private final float placeX, placeY;
    /** Border width as a fraction of the view's smaller side. */
    private float border;
    private float[] borderColor = {1f, 1f, 1f, 1f};

    public FrameItem(Uri uri, int index, float placeX, float placeY, float startScale) {
        super(uri, index, 0, 1);
        this.placeX = placeX;
        this.placeY = placeY;
        defaultScale = startScale;
    }

    @Override
    public void load(int w, int h) {
        // A size of 0 means no earlier load. Only then is the place set, so a reload keeps a photo
        // where it was moved.
        boolean placed = width != 0 && height != 0;
        super.load(w, h);
        if (loaded && !placed) {
            // From the view middle: placeX 0.25 at a width of 1080 gives x = 270.
            x = placeX * viewWidth;
            y = placeY * viewHeight;
        }
    }

    public void setBorder(float border, int rgb) {
        this.border = border;
        // The top byte is ignored and the border is always opaque. 0xFF8000 gives 1, about 0.5, 0.
        borderColor = new float[]{((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f, 1f};
    }

    @Override
    public void draw() {
        if (loaded && border > 0 && scale > 0) {
            // Divided by scale so that, once scaled, each edge gets border times the smaller side.
            // Border 0.02, side 1000 and scale 2 give extra 20, which is 20 px per edge on screen.
            float w = width, h = height, extra = 2 * border * Math.min(viewWidth, viewHeight) / scale;
            width += extra;
            height += extra;
            // Corners of the enlarged quad. The size is restored at once so the photo draws at its
            // own size over the border.
            float[] frame = corners();
            width = w;
            height = h;
            GlUtils.fillQuad(frame, borderColor);
        }
        super.draw();
    }
}
