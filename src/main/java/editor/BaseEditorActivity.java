/*
 * Provides the shared lifecycle for editor screens. onCreate registers activity-result launchers
 * keyed by request code, sets the content view and finds the busy layer. It then creates the
 * presenter, but only if permissions are granted; otherwise it calls the denial hook. Subclasses
 * supply the layout, permission check, presenter and extra launchers through protected hooks,
 * which do nothing by default. Launched results return through handleActivityResult to
 * onEditorResult, while clicks, pause, resume and memory trimming are passed on to the presenter.
 */
package editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.BannerAd;
import app.ui.ViewIds;

import panel.PanelView;

import app.log.Logger;

import photo.editor.BaseEditorHelper;

public class BaseEditorActivity extends AppCompatActivity {
    /**
     * Null until createPresenter runs, which happens only after permissions are granted, so the
     * lifecycle forwards below check it first.
     */
    protected BaseEditorHelper presenter;
    private BannerAd bannerAd;
    /**
     * Launchers keyed by request code; AndroidX requires registerForActivityResult to run before
     * the activity is started, which is why they are all registered in onCreate.
     */
    private SparseArray<ActivityResultLauncher<Intent>> resultLaunchers;
    private View busyLayer;
    /**
     * Wall-clock time in milliseconds of the last accepted click, used for the 300 ms debounce in
     * onBtnClick.
     */
    private long lastClickTime;

    private void checkPermissionsAndInit() {
        if (hasPermissions()) {
            createPresenter();
        } else {
            onPermissionsDenied();
        }
    }

    protected void createPresenter() {
    }

    protected void setUpContentView() {
    }

    /**
     * Non-OK results, such as a cancelled screen, are dropped here, so onEditorResult overrides
     * see only RESULT_OK.
     */
    private void handleActivityResult(final int requestCode, final ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            onEditorResult(requestCode, result.getResultCode(), result.getData());
        }
    }

    protected boolean hasPermissions() {
        return false;
    }

    /**
     * A request code with no registered launcher is silently ignored; only code 1 is registered by
     * this class.
     */
    public void launchResultRequest(int requestCode, Intent intent) {
        if (resultLaunchers.indexOfKey(requestCode) >= 0) {
            resultLaunchers.get(requestCode).launch(intent);
        }
    }

    /**
     * A code 1 result carrying INTENT_DONE_TO_FINISH set to true makes this activity return the
     * same flag with RESULT_OK and finish, passing the request to close on to its own caller.
     */
    protected void onEditorResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
            Intent result = new Intent();
            result.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    protected void onPermissionsDenied() {
    }

    public void showBusyLayer() {
        runOnUiThread(this::revealBusyLayer);
    }

    public void hideBusyLayer() {
        runOnUiThread(this::concealBusyLayer);
    }

    public void onBtnClick(View view) {
        // Avoid double clicks in quick succession.
        long clickTime = System.currentTimeMillis();
        // Example: clicks at 1000 and 1250 ms differ by 250, so the second is dropped without
        // updating lastClickTime, and a third at 1310 ms is accepted.
        if (clickTime - lastClickTime < 300) {
            return;
        }
        lastClickTime = clickTime;

        // The debounce time is already recorded, so a click rejected because the busy layer is
        // visible still blocks clicks for the next 300 ms.
        if (findViewById(ViewIds.BUSY_LAYER).getVisibility() == View.VISIBLE) {
            Logger.log("BaseEditorAndCameraActivity", "Busy layer showing: return");
            return;
        }

        presenter.handleClick(view.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map must exist before registerResultLaunchers fills it, and the busy layer can only
        // be found after setUpContentView has set the layout.
        resultLaunchers = new SparseArray<>();
        registerResultLaunchers(resultLaunchers);
        setUpContentView();
        busyLayer = findViewById(ViewIds.BUSY_LAYER);
        // Presenter creation runs last, after the content view and busy layer are in place.
        checkPermissionsAndInit();
    }

    @Override
    protected void onDestroy() {
        // Empties the overlay container, which also holds the banner, before the banner is
        // destroyed and its reference cleared.
        if (findViewById(ViewIds.OVERLAY) != null) {
            ((ViewGroup) findViewById(ViewIds.OVERLAY)).removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Init is retried only when permission is now held; calling checkPermissionsAndInit on
        // denial would call onPermissionsDenied again and could re-request in a loop.
        if (hasPermissions()) {
            checkPermissionsAndInit();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log("BaseEditorAndCameraActivity", "onTrimMemory() level:" + level);

        if (presenter != null) {
            presenter.trimMemory(level);
        }
    }

    /**
     * Each launcher captures its own request code, so the shared callback knows which request
     * finished.
     */
    protected ActivityResultLauncher<Intent> registerResultLauncher(final int requestCode) {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> BaseEditorActivity.this.handleActivityResult(requestCode, result));
    }

    public int getSettingsMode() {
        return 11;
    }

    /**
     * Registers code 1 only; subclasses call super and then append their own codes.
     */
    protected void registerResultLaunchers(SparseArray<ActivityResultLauncher<Intent>> resultLaunchers) {
        resultLaunchers.append(1, registerResultLauncher(1));
    }

    /**
     * Toggles only VISIBLE to GONE; runs through runOnUiThread, so hideBusyLayer may be called
     * from any thread.
     */
    private void concealBusyLayer() {
        if (busyLayer != null && busyLayer.getVisibility() == View.VISIBLE) {
            busyLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles only GONE to VISIBLE, so an INVISIBLE layer is left unchanged by both helpers.
     */
    private void revealBusyLayer() {
        if (busyLayer != null && busyLayer.getVisibility() == View.GONE) {
            busyLayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The banner is placed in the overlay container that onDestroy empties.
     */
    public void initBannerAd() {
        bannerAd = new BannerAd(this, (ViewGroup) findViewById(ViewIds.OVERLAY));
    }

    /** Takes an editor panel off the screen. */
    public void detachPanel(View panel) {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    public PanelView getTitleBar() {
        return findViewById(ViewIds.top_bar);
    }
}
