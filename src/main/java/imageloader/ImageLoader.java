package imageloader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import app.home.ScreenUtils;
import app.log.Logger;

/**
 * Loads a photo from its uri into an ImageView, decoded no larger than needed for the given size.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Decodes on the calling thread; the placeholder shows when the photo cannot be read.
     * The last argument is 0 at every caller and is not read.
     */
    public static void load(Context context, Uri uri, ImageView view, Bitmap placeholder,
                            int width, int height, int unused) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeSampled(context.getContentResolver(), uri, width, height);
        } catch (IOException | SecurityException e) {
            Logger.w("ImageLoader", "load() " + uri + ": " + e);
        }
        view.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    /**
     * Shows an image of the app's assets, decoded on the calling thread at 1/sampleSize of its
     * size; the placeholder shows when it cannot be read.
     */
    public static void display(Context context, String assetPath, ImageView view, Bitmap placeholder,
                               int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Both sides shrink by sampleSize: 2 gives a quarter of the pixels.
        options.inSampleSize = sampleSize;
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.w("ImageLoader", "display() " + assetPath + ": " + e);
        }
        view.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    /**
     * Decodes the photo scaled down towards width x height; the decoder rounds the sample size
     * down to a power of 2.
     */
    public static Bitmap decodeSampled(ContentResolver resolver, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        decode(resolver, uri, options);
        // The smaller ratio keeps both sides at least at the target. 4000x3000 into 1000x1000
        // gives 3, decoded as 2, so 2000x1500. The Math.max calls keep a 0 target from dividing by
        // zero and keep a small photo at full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(1, width),
                options.outHeight / Math.max(1, height)));
        options.inJustDecodeBounds = false;
        // decode opens a new stream, because the bounds pass used up the first one.
        return decode(resolver, uri, options);
    }

    /** A file:///android_asset/ uri is read from the app's assets. */
    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        String assets = "/android_asset/";
        try (InputStream in = "file".equals(uri.getScheme()) && uri.getPath().startsWith(assets)
                ? ScreenUtils.getContext().getAssets().open(uri.getPath().substring(assets.length())) : resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
