/*
 * Loads one media type from the media store off the main thread, then shows it in a three-column
 * grid whose cells are a third of the screen wide. Taps go through onItemClick into select, which
 * marks the model, appends it to selectedImages and redraws; deselectImage and clearSelection undo
 * that, and getSelectedImages hands out the live list. newInstance must be used so that mediaType,
 * singleSelect and callback are set before onCreate starts the query. addImages feeds a picked uri
 * through the same tap path.
 */
package app.picker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.home.ScreenUtils;
import loader.BitmapImageLoader;
import model.ImageModel;

/**
 * One page of the media picker: a grid of the device's photos, videos or GIFs from the media store,
 * newest first. In single-select mode a tap picks the item at once; otherwise the callback decides
 * whether a tap adds the item to the selection.
 */
public class MultiPhotoSelectorFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Supplied through newInstance and used on every tap: onSelectionDone only in single-select
     * mode, and canSelectImage as the gate in multi-select mode, which also receives this page's
     * loader.
     */
    public interface SelectionCallback {
        void onSelectionDone();

        boolean canSelectImage(ImageModel imageModel, BitmapImageLoader loader);
    }

    private static final int COLUMNS = 3;
    /** ImageModel type of the page: 0 photo, 1 video, 2 GIF. */
    private int mediaType;
    private boolean singleSelect;
    private SelectionCallback callback;
    private BitmapImageLoader loader;
    private int cellSize;
    /**
     * Grid contents in display order. The list is changed only on the main thread, because the
     * background query hands its results over through a posted runnable.
     */
    private final List<ImageModel> images = new ArrayList<>();
    /**
     * Picks in tap order. The same model can be added more than once, since select does not check
     * for it.
     */
    private final List<ImageModel> selectedImages = new ArrayList<>();
    private final GridAdapter adapter = new GridAdapter();

    public static MultiPhotoSelectorFragment newInstance(int mediaType, boolean singleSelect, SelectionCallback callback) {
        MultiPhotoSelectorFragment fragment = new MultiPhotoSelectorFragment();
        fragment.mediaType = mediaType;
        fragment.singleSelect = singleSelect;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cell side in pixels, also given to the loader: a 1080-pixel-wide screen gives 1080 / 3 =
        // 360.
        cellSize = ScreenUtils.getScreenWidth(requireContext()) / COLUMNS;
        loader = new BitmapImageLoader(requireContext(), cellSize);
        ContentResolver resolver = requireContext().getContentResolver();
        Handler handler = new Handler(Looper.getMainLooper());
        // The query runs on the shared AsyncTask pool. The resolver and handler are captured
        // first, so the worker needs no fragment context.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<ImageModel> found = query(resolver);
            handler.post(() -> {
                images.addAll(found);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private List<ImageModel> query(ContentResolver resolver) {
        List<ImageModel> found = new ArrayList<>();
        Uri collection = mediaType == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_MODIFIED};
        // the GIF page lists only GIFs, the others everything but GIFs
        String selection = MediaStore.MediaColumns.MIME_TYPE + (mediaType == 2 ? " = ?" : " != ?");
        // Results come newest first by modification time. A null cursor yields an empty list, and
        // try-with-resources skips closing a null resource.
        try (Cursor cursor = resolver.query(collection, projection, selection, new String[]{"image/gif"},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes 0, 1 and 2 follow the projection order: id, data path,
                // modification time.
                found.add(new ImageModel(cursor.getLong(0), mediaType, cursor.getString(1), cursor.getLong(2)));
            }
        }
        return found;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageModel model = images.get(position);
        if (singleSelect) {
            // one item at a time: a tap replaces a pick that a tap during a forward left behind
            clearSelection();
            select(model);
            callback.onSelectionDone();
        } else if (callback.canSelectImage(model, loader)) {
            select(model);
        }
    }

    private void select(ImageModel model) {
        model.selected = true;
        selectedImages.add(model);
        adapter.notifyDataSetChanged();
    }

    public List<ImageModel> getSelectedImages() {
        return selectedImages;
    }

    public void deselectImage(ImageModel model) {
        if (selectedImages.remove(model)) {
            // remove drops only the first copy, so the flag stays set while a duplicate of the
            // model is still selected.
            model.selected = selectedImages.contains(model);
            adapter.notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        for (ImageModel model : selectedImages) {
            model.selected = false;
        }
        selectedImages.clear();
        adapter.notifyDataSetChanged();
    }

    /** The grid has no inner levels, so back always leaves the page. */
    public boolean canGoBack() {
        return true;
    }

    /** Puts an item picked outside the grid (a uri) first in the grid and selects it like a tap. */
    public void addImages(int mode, Uri uri) {
        // The uri's hash serves as the id, and the current time in seconds serves as the
        // modification time, the same unit the media store column holds.
        ImageModel model = new ImageModel(uri.hashCode(), mediaType, uri.toString(), System.currentTimeMillis() / 1000);
        model.uri = uri;
        images.add(0, model);
        adapter.notifyDataSetChanged();
        // Position 0 is the model just inserted. In multi-select mode canSelectImage can still
        // refuse it, which leaves it shown but unselected.
        onItemClick(null, null, 0, 0);
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageModel getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return images.get(position).id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Size, scale type and the hidden remove button are set once per inflated cell;
            // recycled views keep them.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_media, parent, false);
                view.findViewById(R.id.iv_remove).setVisibility(View.GONE);
                ImageView iv = view.findViewById(R.id.iv_thumbnail);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.getLayoutParams().width = cellSize;
                iv.getLayoutParams().height = cellSize;
            }
            ImageModel model = images.get(position);
            ImageView iv = view.findViewById(R.id.iv_thumbnail);
            // The thumbnail is keyed by the id. Videos pass their id alone; other items pass their
            // id and path.
            loader.load(String.valueOf(model.id), model.type == 1 ? new Object[]{1, model.id}
                    : new Object[]{0, model.id, model.path()}, iv);
            // selected items are dimmed
            iv.setAlpha(model.selected ? 0.4f : 1f);
            // The video flag is set on every bind, so a recycled cell does not keep the previous
            // item's flag.
            view.findViewById(R.id.iv_video_flag).setVisibility(model.type == 1 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
