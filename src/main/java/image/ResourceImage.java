/*
 * Provides an effect item backed by one bitmap. The bitmap is decoded eagerly from a drawable
 * resource along with a seconds value, or loaded from an asset with seconds left at 0. The
 * descriptive getters return null, an empty array or zero, so only the preview and seconds carry
 * data.
 */
package image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.AssetBitmaps;

import java.io.File;

public class ResourceImage implements ImageSource {
    private Bitmap bitmap;
    private int seconds;
    private File file;

    public ResourceImage(int sourceRes, int seconds, Resources res) {
        this.seconds = seconds;
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded, leaving
        // getPreview to return null.
        bitmap = BitmapFactory.decodeResource(res, sourceRes);
    }

    /**
     * Seconds stay 0 for assets.
     */
    public ResourceImage(String assetFile) {
        bitmap = AssetBitmaps.loadAssetWithDefaults(assetFile);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String[] getTags() {
        // Returns an empty array rather than null, so callers can iterate without a check.
        return new String[0];
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Bitmap getPreview() {
        // Decodes from file only when no bitmap is held, then caches the result for later calls.
        if (bitmap == null && file != null) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return bitmap;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public int getSeconds() {
        return seconds;
    }
}
