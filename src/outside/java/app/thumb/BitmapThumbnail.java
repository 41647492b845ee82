/*
 * Wraps an asset path as an effect item whose only data are that path, exposed as its single tag,
 * and a preview bitmap loaded on demand.
 */
package app.thumb;

import android.graphics.Bitmap;
import app.util.AssetBitmaps;

public class BitmapThumbnail implements Thumbnail {

    private final String path;
    private Bitmap bitmap;

    public BitmapThumbnail(String path) {
        this.path = path;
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
        return new String[]{path};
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
        // Loads on first request and keeps the result; if loading yields null, the next call tries
        // again.
        if(bitmap == null) {
            bitmap = AssetBitmaps.loadAssetSampled(path,4);
        }
        return bitmap;
    }

    @Override
    public String getKey() {
        return null;
    }
}
