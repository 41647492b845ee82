package app.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.home.ScreenUtils;

/**
 * Writes the editors' output bitmaps: to a given file or uri, or as a new photo of the media store
 * ({@link ContentUtils#createMediaUri}).
 */
public final class BitmapIO {

    private BitmapIO() {
    }

    /** Writes the bitmap to path as a JPEG (quality 95), creating the folder. */
    public static void writeBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // An existing folder passes. If mkdirs fails, the method stops before any file is opened
        // or truncated.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // This overload always writes JPEG, whatever extension the path has.
            compress(bitmap, false, out);
        }
    }

    /**
     * Adds the bitmap to the media store as a new photo, a PNG when png is set, else a JPEG, and
     * returns its uri.
     */
    public static Uri saveBitmapToMediaStore(Bitmap bitmap, boolean png) throws IOException {
        // The MIME type and the extension are picked together, so a PNG is never stored under
        // .jpg.
        Uri uri = ContentUtils.INSTANCE.createMediaUri(png ? "image/png" : "image/jpeg", png ? ".png" : ".jpg", false);
        if (uri == null) {
            throw new IOException("the media store refused the photo");
        }
        return writeBitmap(bitmap, png, uri);
    }

    /**
     * Writes the bitmap to uri (a new media store photo, or a capture caller's output), a PNG when
     * png is set, else a JPEG, and returns uri.
     */
    public static Uri writeBitmap(Bitmap bitmap, boolean png, Uri uri) throws IOException {
        ContentResolver resolver = ScreenUtils.getContext().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // openOutputStream can return null for a provider that gives no stream; that ends as
            // an IOException, like a failed encode.
            if (out == null) {
                throw new IOException("cannot open " + uri);
            }
            compress(bitmap, png, out);
        }
        return uri;
    }

    private static void compress(Bitmap bitmap, boolean png, OutputStream out) throws IOException {
        // Quality 95 only affects JPEG; PNG is lossless and ignores it. A false return from
        // compress is turned into an exception.
        if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out)) {
            throw new IOException("cannot encode the bitmap");
        }
    }
}
