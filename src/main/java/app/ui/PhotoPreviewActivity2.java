/*
 * Shows one photo, passed as the intent's data Uri, in a square sized to its view. A hidden info
 * panel gives the photo's path, name and file size. Toolbar items and clickable views both feed
 * handleMenuItem, which toggles the panel, finishes with a done flag, or hands the Uri to editing,
 * sharing or the store. A rectangle ad is created in onCreate and an interstitial is deferred to
 * the first onResume through pendingAdShow; onDestroy tears the ad views down.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.log.Logger;
import app.ads.InterstitialAdManager;
import app.ads.RectAd;
import app.home.ScreenUtils;
import app.util.ContentUtils;
import app.util.FileUtils;
import app.util.FeedbackUtils;
import app.util.PathUtils;
import app.util.ShareUtils;
import app.util.SystemUtils;
import logging.CrashlyticsLog;
import imageloader.ImageLoader;
import collage.CollageUtils;
import app.listener.ProgressHost;

public class PhotoPreviewActivity2 extends AppCompatActivity implements ProgressHost {
    /**
     * Taken from getIntent().getData() in onCreate; a null value finishes the activity before any
     * view is bound.
     */
    protected Uri photoUri;

    private ImageView photoView;
    private ImageView thumbnailView;
    private View infoView;
    /**
     * Tracks whether the info panel is showing so a back press closes it before leaving.
     */
    private boolean infoVisible;
    /**
     * Set once by setupAds and cleared by the first onResume that sees it, so the interstitial is
     * requested at most once per activity instance.
     */
    private boolean pendingAdShow;
    private RectAd adManager;

    /**
     * Shared by the options menu and onBtnClick, so a view id and a menu item id with the same
     * value take the same action; unmatched ids do nothing.
     */
    private void handleMenuItem(int itemId) {
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == ViewIds.photoView) {
            // Reuses the bitmap already loaded into the large view as the panel thumbnail instead
            // of decoding the image again.
            Bitmap bitmap = ((BitmapDrawable) this.photoView.getDrawable()).getBitmap();
            this.thumbnailView.setImageBitmap(bitmap);
            this.infoView.setVisibility(View.VISIBLE);
            this.infoVisible = true;
        } else if (itemId == ViewIds.action_info) {
            hideInfo();
        } else if (itemId == ViewIds.action_done) {
            Intent intent = new Intent();
            // TemplateCollageActivity checks this same extra to finish itself when a result
            // carrying it comes back.
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (itemId == ViewIds.action_star) {
            // The spinner stays until onResume hides it when the user returns from the store.
            showProgress();
            FeedbackUtils.openInStore(this);
        } else if (itemId == ViewIds.action_edit_photo) {
            CollageUtils.editPhoto(this, photoUri);
        } else if (itemId == ViewIds.action_share) {
            ShareUtils.shareMedia(this, photoUri, "image/*");
        }
    }

    private void hideInfo() {
        if (this.infoView != null) {
            this.infoView.setVisibility(View.GONE);
            this.infoVisible = false;
        }
    }

    private void setupAds() {
        adManager = new RectAd(this, findViewById(ViewIds.adContainer), false);
        pendingAdShow = true;
    }

    private void showPendingAd() {
        InterstitialAdManager.showInterstitialAd(this);
    }

    public void showProgress() {
        // Both progress helpers do nothing when the layout has no progress view.
        if (findViewById(ViewIds.viewProgress) != null) {
            findViewById(ViewIds.viewProgress).setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (findViewById(ViewIds.viewProgress) != null) {
            findViewById(ViewIds.viewProgress).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.infoVisible) {
            hideInfo();
        } else {
            super.onBackPressed();
        }
    }

    public void onBtnClick(View view) {
        handleMenuItem(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EditorLayouts.activity_photo_preview);

        setSupportActionBar(findViewById(ViewIds.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.photoUri = getIntent().getData();
        if (this.photoUri == null) {
            CrashlyticsLog.log(" photoUri=null");
            finish();
            return;
        }
        this.photoView = findViewById(ViewIds.photoView);
        this.thumbnailView = findViewById(ViewIds.thumbnailView);
        this.infoView = findViewById(ViewIds.info);

        // The info views are looked up inside infoView, so the info layout must contain pathView
        // and sizeView.
        TextView pathView = this.infoView.findViewById(ViewIds.pathView);
        pathView.setText(PathUtils.getPathFromUri(this.photoUri));
        TextView sizeView = this.infoView.findViewById(ViewIds.sizeView);
        // Decoded once here and captured by the layout callback as the placeholder shown while the
        // photo loads.
        Bitmap placeHolder = BitmapFactory.decodeResource(getResources(), Drawables.placeholderImage);
        sizeView.setText(ContentUtils.INSTANCE.getDisplayName(this.photoUri) + "   " + FileUtils.getFileSizeText(this.photoUri));

        // The loader below receives the screen size as its target dimensions, not the view size.
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);

        this.photoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the sizing and loading run on the first layout pass
                        // only.
                        PhotoPreviewActivity2.this.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int screenWidth = PhotoPreviewActivity2.this.photoView.getWidth();
                        int screenHeight = PhotoPreviewActivity2.this.photoView.getHeight();
                        // The view becomes a square 70 percent of its shorter side; for example
                        // 1080 by 1600 gives 756. Before measuring, a side can be 0, so 500 is
                        // used instead.
                        int w = (int) (Math.min(screenWidth, screenHeight) * 0.7d);
                        if (w == 0) {
                            w = 500;
                        }
                        ViewGroup.LayoutParams params = PhotoPreviewActivity2.this.photoView.getLayoutParams();
                        params.width = w;
                        params.height = w;
                        PhotoPreviewActivity2.this.photoView.setLayoutParams(params);
                        Logger.log("PhotoPreviewActivity", " width:" + screenWidth + " height:" + screenHeight);
                        ImageLoader.load(PhotoPreviewActivity2.this,
                                PhotoPreviewActivity2.this.photoUri,
                                PhotoPreviewActivity2.this.photoView,
                                placeHolder,
                                width,
                                height,
                                0);
                    }
                });
        setupAds();
        // When unlockPremium() is false or there is no ad container, the rating bar is inflated
        // into rateStub; otherwise the ad container is hidden.
        if (!SystemUtils.unlockPremium() || findViewById(ViewIds.adContainer) == null) {
            FeedbackUtils.inflateRatingBar(this, findViewById(ViewIds.rateStub));
        } else {
            findViewById(ViewIds.adContainer).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.mainMenu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The container's child views are removed before the ad manager is destroyed and cleared.
        if (findViewById(ViewIds.adContainer) != null)
            ((ViewGroup) findViewById(ViewIds.adContainer)).removeAllViews();
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleMenuItem(item.getItemId());
        // Returns true for every item, including ones handleMenuItem ignores.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a spinner left visible by the store action.
        hideProgress();
        if (pendingAdShow) {
            pendingAdShow = false;
            showPendingAd();
        }
    }
}
