package overlay;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.effect.Effect;
import android.net.Uri;
import android.opengl.GLES20;

import java.io.IOException;

import app.home.ScreenUtils;
import app.log.Logger;
import glutil.GlUtils;
import imageloader.ImageLoader;

/**
 * An image item: the picture at its uri as a texture, fitted into the view when it loads, with an
 * android.media.effect preview that is confirmed into the image or cancelled.
 */
public class EffectOverlay extends CollageItem {
    private static final String TAG = "EffectOverlay";
    protected final int index;
    /** Degrees the decoded picture is turned by before it is shown. */
    protected final int orientation;
    protected boolean fitToView;
    /** The view size over the picture size, per side, at the last load. */
    protected float widthScale = 1f, heightScale = 1f;
    /** The scale a newly placed item starts at. */
    protected float defaultScale = 1f;
    protected int texture;
    protected int effectTexture;
    protected int imageWidth, imageHeight;
    protected boolean loaded;
    protected boolean effectShown;

    /** index: the item's place among its siblings; fit 1: fitted into the view. */
    public EffectOverlay(Uri uri, int index, int orientation, int fit) {
        this.source = uri;
        this.index = index;
        this.orientation = orientation;
        this.fitToView = fit == 1;
    }

    @Override
    public void init() {
        // The handles are only forgotten, not deleted; they belonged to the context that is gone.
        texture = 0;
        effectTexture = 0;
        loaded = false;
        effectShown = false;
    }

    /** Decodes the picture no larger than needed for w x h; null when it cannot be read. */
    protected Bitmap decode(int w, int h) throws IOException {
        return ImageLoader.decodeSampled(ScreenUtils.getContext().getContentResolver(), source, w, h);
    }

    /**
     * Uploads the picture. An item placed before (a reload for a new context) keeps its place,
     * size, scale and angle; a new one is centred, sized and scaled by applyInitialScale.
     */
    @Override
    public void load(int w, int h) {
        super.load(w, h);
        // With no picture, nothing loads and loaded stays false.
        if (source == null) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = decode(w, h);
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "load() " + source + ": " + e);
            return;
        }
        if (bitmap == null) {
            Logger.e(TAG, "load() no image at " + source);
            return;
        }
        // Multiples of 360, 0 included, need no turn.
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // A turn of 90 or 270 swaps the sides, so the image size is read from the turned
            // bitmap below.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The previous upload is freed before the new one replaces it.
        GlUtils.deleteTexture(texture);
        texture = GlUtils.loadTexture(bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // A zero side marks an item never placed; setUri zeroes both sides to start over.
        if (width == 0 || height == 0) {
            // widthScale and heightScale use the image size just read and the view size from
            // super.load.
            applyInitialScale();
            if (fitToView) {
                fit();
            } else {
                width = imageWidth;
                height = imageHeight;
            }
            // An item placed before keeps the scale and position it already has.
            scale = defaultScale;
            x = 0;
            y = 0;
        }
        loaded = true;
    }

    protected void applyInitialScale() {
        widthScale = viewWidth / (float) imageWidth;
        heightScale = viewHeight / (float) imageHeight;
    }

    private void fit() {
        // The whole picture fits, aspect kept: a 4000 x 3000 image on a 1080 x 1920 view gives s =
        // min(0.27, 0.64) = 0.27, so 1080 x 810.
        float s = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
        width = imageWidth * s;
        height = imageHeight * s;
    }

    @Override
    public void setViewSize(int w, int h) {
        super.setViewSize(w, h);
        // After super has scaled the item, a fitted item is fitted again to the new size.
        if (fitToView && imageWidth > 0 && imageHeight > 0) {
            fit();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows another picture, loaded and fitted anew at the next draw. */
    public void setUri(Uri uri) {
        source = uri;
        loaded = false;
        // Zeroed sides make the next load centre and size the new picture afresh.
        width = 0;
        height = 0;
    }

    /** Loads a picture set since the last load, once the view has a size. GL thread. */
    protected void loadIfPending() {
        // Waits until the view has a size, since fitting divides by it.
        if (!loaded && source != null && viewWidth > 0 && viewHeight > 0) {
            load(viewWidth, viewHeight);
        }
    }

    @Override
    public void draw() {
        loadIfPending();
        if (loaded) {
            GlUtils.drawQuad(program(), effectShown ? effectTexture : texture, corners(), flipped, alpha);
        }
    }

    protected int program() {
        return GlUtils.getQuadProgram();
    }

    /** Renders the effect of the image into the preview texture and shows it. GL thread. */
    public void applyEffect(Effect effect) {
        if (!loaded || effect == null) {
            return;
        }
        // The preview texture is made once and reused for every effect after that.
        if (effectTexture == 0) {
            int[] names = new int[1];
            GLES20.glGenTextures(1, names, 0);
            effectTexture = names[0];
        }
        // The effect reads the image texture and writes the preview at the image's size.
        effect.apply(texture, imageWidth, imageHeight, effectTexture);
        effectShown = true;
    }

    /** The shown preview becomes the image, so the next effect works on it. */
    public void confirmEffect() {
        if (effectShown) {
            // A swap: the old image becomes the scratch target of the next preview, so no texture
            // is made or freed.
            int confirmed = effectTexture;
            effectTexture = texture;
            texture = confirmed;
            effectShown = false;
        }
    }

    /** Drops the preview; the image shows as it was before the effect. */
    public void cancelEffect() {
        // The preview texture stays allocated for the next applyEffect.
        effectShown = false;
    }

    @Override
    public String getDebugInfo() {
        return super.getDebugInfo() + " index:" + index + " loaded:" + loaded + " image:" + imageWidth + "x" + imageHeight;
    }
}
