/*
 * Fills a grid from a shared item list: getView inflates or recycles a tile, sizes it to itemSize
 * and passes MediaFile entries to a BitmapImageLoader for the thumbnail. setItemSize must run
 * before the first media tile is shown.
 */
package app.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import app.R;
import app.media.MediaFile;
import loader.BitmapImageLoader;

/**
 * The gallery's tiles: a square thumbnail of each photo or video, videos marked; any other entry
 * (the ad) is an empty tile.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;
    /**
     * Null until setItemSize runs, and getView calls it for every MediaFile entry.
     */
    private BitmapImageLoader loader;
    private int itemSize;

    public GridAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        loader = new BitmapImageLoader(context, itemSize);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a new view is set up here; a recycled view keeps its zero padding, its hidden
        // remove button and its crop scale.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_selected_media, parent, false);
            view.setPadding(0, 0, 0, 0);
            view.findViewById(R.id.iv_remove).setVisibility(View.GONE);
            ImageView iv = view.findViewById(R.id.iv_thumbnail);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageView iv = view.findViewById(R.id.iv_thumbnail);
        iv.getLayoutParams().width = itemSize;
        iv.getLayoutParams().height = itemSize;
        Object item = items.get(position);
        boolean video = false;
        // Cleared first, so a recycled tile never keeps an old bitmap and a non-media entry stays
        // blank.
        iv.setImageBitmap(null);
        if (item instanceof MediaFile) {
            MediaFile file = (MediaFile) item;
            long id = ContentUris.parseId(file.getUri());
            video = file.getMimeType().startsWith("video/");
            // Videos pass {1, id} and photos pass {0, id, uri string}; the uri string is also the
            // load key.
            loader.load(file.getUri().toString(), video ? new Object[]{1, id}
                    : new Object[]{0, id, file.getUri().toString()}, iv);
        }
        view.findViewById(R.id.iv_video_flag).setVisibility(video ? View.VISIBLE : View.GONE);
        return view;
    }
}
