/*
 * Turns the camera controls into a photo capture screen: it creates the GL camera preview, handles
 * the effect, LUT and navigation buttons, and saves each captured frame. setupOptions reads the
 * launching intent. An IMAGE_CAPTURE request or the done-to-finish extra makes a saved photo end
 * the activity with its uri as the result. Otherwise the saved photo is opened for preview, or
 * drawing resumes, depending on a preference.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.camera3.CameraActivity;
import app.effect.EffectItem;
import app.home.ActivityRegistry;
import app.home.AppPreferences;
import app.ui.SettingsActivity;
import app.ui.ViewIds;
import app.util.BitmapIO;
import app.util.BitmapTransforms;

import java.io.IOException;

public class PhotoCaptureUi extends CameraControls {

    /**
     * Set in setupOptions. When true, a saved photo finishes the activity with RESULT_OK, and a
     * failed save finishes it with RESULT_CANCELED.
     */
    protected boolean finishOnDone;
    /** Where an IMAGE_CAPTURE caller asked for the photo, or null for a new media-store photo. */
    private Uri outputUri;

    public PhotoCaptureUi(CameraActivity activity) {
        super(activity);
    }

    /**
     * A null bitmap skips saving. In every case, the base handler is called afterwards with null.
     */
    @Override
    public void onImageReady(Bitmap data) {
        if (data != null) {
            try {
                // SAVE TO FILE
                Bitmap photo = BitmapTransforms.rotateToNearestRightAngle(data, activity.getOrientation());
                // A requested output uri is written in place. Otherwise a new media-store entry is
                // made, and its uri is what gets returned or previewed.
                Uri uri = outputUri != null ? BitmapIO.writeBitmap(photo, false, outputUri) : BitmapIO.saveBitmapToMediaStore(photo, false);
                if (finishOnDone) {
                    //done to finish, returns OK with uri for the result
                    Intent intent = new Intent();
                    intent.setData(uri);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (AppPreferences.getDefault().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)) {
                    openPreview(uri);
                } else {
                    surfaceView.resumeDrawing();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A caller waiting for the photo is told that none came.
                if (finishOnDone) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        }
        super.onImageReady(null);
    }

    @Override
    public void onSurfaceReady() {
        super.onSurfaceReady();
        onCaptureReady();
        activity.runOnUiThread(() -> showPanelAsync());
    }

    @Override
    public void onItemSelected(int position) {
        // A position past the end of the current list skips the choice here but still reaches the
        // base handler.
        if (position < currentItems.size()) {
            EffectItem selectedItem = currentItems.get(position);
            // Mode 1 is the effect page and mode 2 the LUT page, matching the values passed to
            // showSubMenu below.
            switch (menuMode) {
                case 1:
                    selectedEffect = selectedItem;
                    break;
                case 2:
                    selectedFilter = selectedItem;
                    break;
            }
        }
        super.onItemSelected(position);
    }

    @Override
    protected void createPreviewController() {
        surfaceView = new app.camera2.CameraGLSurfaceView(activity, this, logBuilder);
    }

    @Override
    protected void openSettings() {
        Intent i = new Intent(activity, ActivityRegistry.editorSettingsActivity);
        i.putExtra("INTENT_SETTINGS_MODE", activity.getSettingsMode());
        i.putExtra("INTENT_SETTINGS_TYPE", 2);
        activity.startActivity(i);
    }

    @Override
    protected void setupOptions() {
        super.setupOptions();
        Intent photoIntent = activity.getIntent();
        if (photoIntent != null) {
            if (photoIntent.getExtras() != null) {
                finishOnDone = photoIntent.getExtras().getBoolean("INTENT_DONE_TO_FINISH");
            }
            // A standard IMAGE_CAPTURE request always finishes on done, overriding the extra, and
            // its output extra becomes the write target.
            if (photoIntent.getAction() != null && photoIntent.getAction().equals("android.media.action.IMAGE_CAPTURE")) {
                outputUri = photoIntent.getParcelableExtra("output");
                finishOnDone = true;
            }
        }
    }

    @Override
    public void onActivityPause() {
        hidePanelAsync();
        surfaceView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Random operations are reloaded from settings on each resume, before the preview resumes.
        randomOps = SettingsActivity.loadRandomOps(1, activity);
        surfaceView.onResume();
    }

    @Override
    public void onViewClick(int id) {
        if (id == ViewIds.switchCameraButton) {
            onSwitchCamera();
        } else if (id == ViewIds.resetButton) {
            // Clears the page mode before resetResetting the effect and colour choices.
            menuMode = -1;
            resetSelection();
        } else if (id == ViewIds.effectButton) {
            // The effect page opens only after the menu's hide animation ends, with the current
            // effect preselected.
            hideMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = effectItems;
                    selectedIndex = effectItems.indexOf(selectedEffect);
                    showSubMenu(1);
                }
            });
        } else if (id == ViewIds.lutButton) {
            // The LUT page opens the same way, with the current filter preselected.
            hideMenu(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentItems = filterList;
                    selectedIndex = filterList.indexOf(selectedFilter);
                    showSubMenu(2);
                }
            });
        } else if (id == ViewIds.backButton) {
            activity.onBackPressed();
        } else {
            super.onViewClick(id);
        }
    }
}
