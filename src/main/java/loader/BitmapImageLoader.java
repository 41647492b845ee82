package loader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

import app.log.Logger;
import imageloader.ImageLoader;

/**
 * Loads media thumbnails off the main thread into image views and keeps them in a memory cache by
 * key. The params of load are {1, id} for a media store video and {0, id, path} for an image, the
 * path being a file path or a uri.
 */
public class BitmapImageLoader {
    /**
     * LruCache counts entries unless sizeOf is overridden, so this holds up to 60 bitmaps whatever
     * their size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(60);
    /**
     * Results come back on the main thread, the only thread that touches the image views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentResolver resolver;
    private final int size;

    /**
     * @param size the thumbnail edge in pixels that images are scaled down towards
     */
    public BitmapImageLoader(Context context, int size) {
        this.resolver = context.getContentResolver();
        this.size = Math.max(1, size);
    }

    public void load(String key, Object[] params, ImageView iv) {
        // The key is tagged before any work, so a late result for an earlier key can tell that the
        // view has moved on.
        iv.setTag(key);
        Bitmap cached = cache.get(key);
        // A miss sets null, which clears the reused view's old picture while the load runs.
        iv.setImageBitmap(cached);
        if (cached != null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap bitmap = decode(params);
            handler.post(() -> {
                if (bitmap != null) {
                    // A failed decode is not cached, so the next load of the key tries again.
                    cache.put(key, bitmap);
                }
                // the view may have been reused for another item meanwhile
                if (key.equals(iv.getTag())) {
                    iv.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap decode(Object[] params) {
        try {
            // A missing or wrongly typed param throws inside the try, and the load ends with null.
            if ((Integer) params[0] == 1) {
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, (Long) params[1],
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
            String path = (String) params[2];
            // A path starting with "/" is a file path; anything else is parsed as a uri.
            Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
            return ImageLoader.decodeSampled(resolver, uri, size, size);
        } catch (Exception e) {
            Logger.w("BitmapImageLoader", "no thumbnail: " + e);
            return null;
        }
    }
}
