/*
 * Loads the device's images and videos into one list, sorts it, inserts a loaded native ad near
 * the top and shows the result in a GridView through GridAdapter. The cell size is measured once
 * from the grid's width after the first layout, and only then is the adapter attached. Tapping a
 * cell opens JPEG images in the photo viewer and MP4 videos in the video editor through a result
 * launcher. A static refresh flag, set by other screens through Companion or the static setter,
 * makes the next onResume reload the list.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.Ad;
import app.ads.BannerAd;
import app.ads.NativeAdHelper;
import app.home.ActivityRegistry;
import app.media.MediaFile;
import app.media.MediaRepository;
import app.log.Logger;
import app.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's photos and videos, with an ad placed among them.
 */
public class GalleryActivity2 extends AppCompatActivity {
    private static final String TAG = "GalleryActivity";

    /**
     * List of media-files.
     */
    private List<Object> mediaList;
    private GridView gridView;
    /**
     * Wraps mediaList itself, so edits to the list show only after notifyDataSetChanged.
     */
    private BaseAdapter adapter;

    /**
     * Launcher to get result from video-editor.
     */
    private ActivityResultLauncher<Intent> videoEditorLauncher;

    /**
     * Cell size in pixels. It starts at 0, so the first layout sets it and attaches the adapter
     * unless the measured size is also 0.
     */
    private int itemSize;

    /**
     * Kept so onDestroy can release the last ad fetched by addAdToList.
     */
    private Ad nativeAd;

    private BannerAd adBanner;

    /**
     * The position indexes mediaList directly, so the ad entry and any type other than MP4 or JPEG
     * are ignored.
     */
    private void openMedia(int position) {
        var fileObject = mediaList.get(position);
        if (fileObject instanceof MediaFile) {
            var mediaFile = (MediaFile) fileObject;
            if ("video/mp4".equals(mediaFile.getMimeType())) {
                launchVideoEditor(mediaFile.getUri());
            } else if ("image/jpeg".equals(mediaFile.getMimeType())) {
                Intent intent = new Intent(this, ActivityRegistry.photoViewerActivity);
                intent.setData(mediaFile.getUri());
                startActivity(intent);
            }
        }
    }

    private void launchVideoEditor(Uri videoUri) {
        // The video screen (the videoEditorActivity slot) is not in this build: an empty slot opens nothing.
        if (ActivityRegistry.videoEditorActivity == null) {
            Logger.d(TAG, "launchVideoEditor() no screen for " + videoUri);
            return;
        }
        Intent intent = new Intent(this, ActivityRegistry.videoEditorActivity);
        intent.setData(videoUri);
        // The result arrives at onVideoEditorResult; the launcher must already be registered,
        // which onCreate does before its own call here.
        videoEditorLauncher.launch(intent);
    }

    private void setupAd() {
        adBanner = new BannerAd(this, findViewById(ViewIds.adContainer));
    }

    private static void onVideoEditorResult(ActivityResult activityResult) {
        activityResult.getResultCode();
    }

    /**
     * Static bridge for the click lambda in onCreate; the grid position is used as the mediaList
     * index.
     */
    private static void onItemClick(GalleryActivity2 activity, AdapterView<?> adapterView, View view, int position, long id) {
        activity.openMedia(position);
    }

    /**
     * Loads media-files from device.
     */
    private void loadMedia() {
        // Clearing first keeps repeated refreshes from duplicating files and drops the previous ad
        // before a new one is inserted.
        mediaList.clear();
        mediaList.addAll(MediaRepository.INSTANCE.loadImages(this));
        mediaList.addAll(MediaRepository.INSTANCE.loadVideos(this));

        // Sorting happens before the ad is added, so the ad keeps its fixed slot.
        MediaRepository.INSTANCE.sortMedia(mediaList);

        addAdToList();
    }

    private void refreshMedia() {
        if (PermissionUtils.hasStoragePermission(this)) {
            loadMedia();
            adapter.notifyDataSetChanged();
        } else {
            // Once the permission is granted, onRequestPermissionsResult calls refreshMedia again.
            PermissionUtils.requestStoragePermissions(this, false);
        }
    }

    private void addAdToList() {
        nativeAd = NativeAdHelper.getNativeAd();
        if (nativeAd != null && nativeAd.isLoaded()) {
            // Example: an empty list puts the ad at 0; with three files it goes to index 1, after
            // the first file.
            int position = mediaList.size() == 0 ? 0 : 1;
            mediaList.add(position, nativeAd);
        }
    }

    /**
     * Static so it outlives this instance and can be set without a reference to it; onResume
     * clears it after reloading.
     */
    private static boolean shouldRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityLayouts.gallery);
        // Registration has to happen here, before the possible launch at the end of onCreate.
        videoEditorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), GalleryActivity2::onVideoEditorResult
        );

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        gridView = findViewById(ViewIds.gridView);
        gridView.setNestedScrollingEnabled(true);
        mediaList = new ArrayList<>();
        adapter = new GridAdapter(this, mediaList);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the size is computed only on the first layout
                // pass.
                getGridView(GalleryActivity2.this).getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                var itemSpacing = getResources().getDimensionPixelOffset(Dimens.itemSpacing);
                // Example: a width of 1080 px with 4 px spacing gives (1080 - 4) / 2 = 538 px per
                // cell.
                var itemSize = (getGridView(GalleryActivity2.this).getWidth() - itemSpacing) / 2;
                Logger.d(TAG, "onGlobalLayout() itemSize:" + itemSize);
                if (getItemSize(GalleryActivity2.this) != itemSize) {
                    setItemSize(GalleryActivity2.this, itemSize);
                    // updateColumns is also what first attaches the adapter, so the grid stays
                    // empty until this runs.
                    updateColumns(itemSize);
                }
            }
        });

        gridView.setOnItemClickListener((adapterView, view, position, id) -> onItemClick(GalleryActivity2.this, adapterView, view, position, id));

        // Media is loaded now, while the adapter is not yet on the grid; the items appear once the
        // layout listener attaches it.
        refreshMedia();
        setupAd();

        //Launch video-editor of Intent received, once: a recreated screen has saved state.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            // The URI is read from the intent's data, but only intents that also carry extras
            // reach this point.
            Uri videoUri = getIntent().getData();
            if (videoUri != null) {
                launchVideoEditor(videoUri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        NativeAdHelper.destroyNativeAd(nativeAd);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the Up button closes the screen; every item is reported as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are ignored; the permission is checked directly.
        if (PermissionUtils.hasStoragePermission(this)) {
            refreshMedia();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume() shouldRefresh:" + shouldRefresh);
        if (shouldRefresh) {
            refreshMedia();
            adapter.notifyDataSetChanged();
            // Cleared after one reload, so later resumes skip the reload until another screen sets
            // the flag again.
            shouldRefresh = false;
        }
    }

    /**
     * Exposes the same flag setter as the static setShouldRefresh, for callers using
     * GalleryActivity2.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void setShouldRefresh(boolean shouldRefresh) {
            GalleryActivity2.shouldRefresh = shouldRefresh;
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * These static accessors let the anonymous layout listener read and write this instance's
     * fields.
     */
    public static final int getItemSize(GalleryActivity2 activity) {
        return activity.itemSize;
    }

    public static final GridView getGridView(GalleryActivity2 activity) {
        return activity.gridView;
    }

    public static final void setItemSize(GalleryActivity2 activity, int size) {
        activity.itemSize = size;
    }

    public static final void setShouldRefresh(boolean shouldRefresh) {
        GalleryActivity2.shouldRefresh = shouldRefresh;
    }

    /**
     * Passes the size to GridAdapter, then sets the adapter again so the grid rebuilds its cells;
     * the cast relies on onCreate creating a GridAdapter.
     */
    protected final void updateColumns(int size) {
        ((GridAdapter) adapter).setItemSize(size);
        gridView.setAdapter(adapter);
    }
}
