package renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.home.ScreenUtils;
import overlay.GlFilter;

/**
 * A sticker: a picture file, or, when no file is at the path, the app asset of that path
 * (stickers/<folder>/<name>). It starts at half the size that fits the view.
 */
public class StickerOverlay extends GlFilter implements Rotatable {
    private final boolean fromAssets;

    public StickerOverlay(Uri uri, boolean fromAssets) {
        super(uri, 0, 0, 1);
        this.fromAssets = fromAssets;
    }

    @Override
    protected Bitmap decode(int w, int h) throws IOException {
        if (!fromAssets) {
            return super.decode(w, h);
        }
        // The path was made absolute against the working folder; the asset path is what follows it.
        String path = source.getPath();
        String base = new File("").getAbsolutePath() + "/";
        // Asset paths are relative. Example: with the working folder /data,
        // "/data/stickers/a/b.png" becomes "stickers/a/b.png"; a path outside that folder only
        // loses its leading slashes.
        path = path.startsWith(base) ? path.substring(base.length()) : path.replaceFirst("^/+", "");
        // The stream is closed whether or not decoding succeeds.
        try (InputStream in = ScreenUtils.getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Override
    protected void applyInitialScale() {
        super.applyInitialScale();
        // Set after the base fitting, so this half size is the one that stays.
        defaultScale = 0.5f;
    }
}
