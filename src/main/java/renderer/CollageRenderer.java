package renderer;

import android.graphics.Bitmap;

import java.io.IOException;

import app.background.BlurBackground;
import app.effect.EffectItem;

/**
 * The collage's background: white, a chosen colour or picture, or one of the photos blurred. The
 * blur is the plain one: the photo is decoded very small and the GL's linear filter spreads it
 * over the view.
 */
public class CollageRenderer extends BackgroundRenderer {
    private static final int BLUR_SIZE = 24;
    private boolean blurred;

    public CollageRenderer() {
        // The collage background is white until something else is chosen.
        selectBackground(0xFFFFFF);
    }

    @Override
    public void setOperations(EffectItem... operations) {
        // This is set before super.setOperations, which sets the picture, so decode sees the new
        // choice.
        blurred = operations != null && operations.length > 0 && operations[0] instanceof BlurBackground
                && ((BlurBackground) operations[0]).getImageUri() != null;
        super.setOperations(operations);
    }

    @Override
    protected Bitmap decode(int w, int h) throws IOException {
        Bitmap bitmap = super.decode(blurred ? BLUR_SIZE : w, blurred ? BLUR_SIZE : h);
        if (!blurred || bitmap == null) {
            return bitmap;
        }
        // This scales the longer side to exactly 24; for example, 30×20 becomes 24×16. The max(1,
        // ...) keeps a thin side from rounding to 0: 2400×40 would give 24×0, so it becomes 24×1.
        float s = BLUR_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)), true);
    }
}
