package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.home.ScreenUtils;
import app.log.Logger;

/**
 * Decodes images of the app's assets.
 */
public final class AssetBitmaps {

    private AssetBitmaps() {
    }

    /** The asset decoded with the default options, or null when it cannot be read. */
    public static Bitmap loadAssetWithDefaults(String path) {
        // The stream is closed on both paths. decodeStream also returns null for data it cannot
        // decode, so null covers both failures.
        try (InputStream in = ScreenUtils.getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.w("AssetBitmaps", "loadAssetWithDefaults() " + path + ": " + e);
            return null;
        }
    }
}
