/*
 * Shows the device's images full screen in a ViewPager, one PhotoFragment per image URI, with a
 * depth transition between pages. onCreate loads the image URIs, opens the pager on the URI from
 * the intent, and keeps currentUri in step with the selected page. The toolbar menu acts on
 * currentUri. Delete asks for confirmation and, on success, flags GalleryActivity2 to reload and
 * closes. Share sends the URI as an image.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.BannerAd;
import app.home.ScreenUtils;
import app.media.MediaRepository;
import app.photo.PhotoFragment;
import dialog.ConfirmDialog;
import app.util.ContentUtils;
import app.log.Logger;
import app.listener.ProgressHost;
import app.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's photos full screen in a pager.
 */
public class PhotoActivity2 extends AppCompatActivity implements ProgressHost {
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Target of the menu actions. It can stay null, or keep the intent's URI, when no images load.
     */
    private Uri currentUri;
    /**
     * Kept in loadImages order; a pager position is an index into this list.
     */
    private List<Uri> uris = new ArrayList<>();
    private int currentPosition;
    private ViewPager viewPager;
    /**
     * Set to 1, or 2 on small screens, and passed to every fragment the adapter creates.
     */
    private int sampleSize;

    private BannerAd adBanner;

    /**
     * Adapter to create a pager adapter for {@link ViewPager}.
     */
    private final class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment with the URI as a string and the sample size in its
            // arguments.
            Uri uri = uris.get(position);
            PhotoFragment fragment = new PhotoFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_PATH", String.valueOf(uri));
            bundle.putInt("BUNDLE_IN_SAMPLE_SIZE", sampleSize);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            ((PhotoFragment) object).update();
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // The page count follows the list.
            return uris.size();
        }
    }

    @SuppressLint("HandlerLeak")
    private void confirmDelete() {
        // The handler reads the chosen button from arg1; only BUTTON_POSITIVE leads to a delete.
        Message message = Message.obtain(new Handler() {
            @Override
            public void handleMessage(Message response) {
                if (response.arg1 == DialogInterface.BUTTON_POSITIVE) {
                    // A failed delete leaves the screen open and the gallery flag unset.
                    if (ContentUtils.deleteMedia(currentUri)) {
                        GalleryActivity2.Companion.setShouldRefresh(true);
                        finish();
                    }
                }
            }
        });

        new ConfirmDialog(PhotoActivity2.this,
                Strings.deleteTitle, Strings.deleteMessage,
                android.R.string.cancel, android.R.string.ok,
                message).show();
    }

    public final void onBtnClick(View view) {
        if (uris.size() == 0) {
            return;
        }
        if (currentUri != null) {
            view.getId();
        } else {
            Logger.e("PhotoActivity", "photoFile is NULL.");
        }
    }

    private void setupAd() {
        adBanner = new BannerAd(this, findViewById(ViewIds.adContainer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ActivityLayouts.photo);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Example: on a small screen, 2 is passed as the fragments' sample size.
        sampleSize = ScreenUtils.Companion.isSmallScreen(this) ? 2 : 1;

        currentUri = getIntent().getData();
        var mediaFiles = MediaRepository.INSTANCE.loadImages(this);
        for (var mediaFile : mediaFiles) {
            uris.add(mediaFile.getUri());
        }

        // Example: if the intent's URI is not among the loaded images, indexOf gives -1 and the
        // pager starts at page 0.
        currentPosition = uris.indexOf(currentUri);
        if (currentPosition == -1) {
            currentPosition = 0;
        }

        viewPager = findViewById(ViewIds.viewPager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("PhotoActivity", "onPageSelected() position:" + position);
                // Guards against a position past the end of the list.
                if (position < uris.size()) {
                    currentUri = uris.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        Logger.d("PhotoActivity", "position:" + currentPosition + " files size:" + uris.size());

        viewPager.setCurrentItem(currentPosition);
        // Set directly because selecting the starting page, such as page 0 on a fresh pager, does
        // not fire onPageSelected. With an empty list, currentUri keeps the intent's URI.
        if (currentPosition < uris.size()) {
            currentUri = uris.get(currentPosition);
        }
        // The first argument asks the pager to draw pages in reverse order while transforming
        // them.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        setupAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(Menus.photoMenu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // Up always closes; the other actions need a current URI and otherwise only log.
        if (itemId == android.R.id.home) {
            finish();
        } else if (currentUri != null) {
            if (itemId == ViewIds.actionDelete) {
                confirmDelete();
            } else if (itemId == ViewIds.actionEditPhoto) {
                editImage(this, currentUri);
            } else if (itemId == ViewIds.actionShare) {
                // Shares with the generic image MIME type rather than the file's own type.
                ShareUtils.shareMedia(this, currentUri, "image/*");
            }
        } else {
            Logger.e("PhotoActivity", "photoFile is NULL.");
        }

        return true;
    }

    protected void editImage(Activity activity, Uri uri) {
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("PhotoActivity", "onResume");
        refresh();
    }

    @Override
    public void onAdClosed() {
    }

    /** This screen has no progress view, so sharing shows none. */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final int getSampleSize(PhotoActivity2 activity) {
        return activity.sampleSize;
    }

    protected final Uri getCurrentUri() {
        return currentUri;
    }

    protected final void setCurrentUri(Uri uri) {
        currentUri = uri;
    }

    /**
     * getUris hands out the live list, so changes to it alter the pager's page count.
     */
    protected final List<Uri> getUris() {
        return uris;
    }
}
