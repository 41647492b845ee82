/*
 * Hosts one of three collage editors inside the shared editor activity, choosing it from the
 * INTENT_COLLAGE_TYPE extra before base creation runs. The chosen object is kept both as the base
 * presenter and as a BaseEditor, and picker results are routed to it by request code. Back presses
 * pop fragments first. The editor is then asked whether it may close, and unsaved work is
 * confirmed before finishing. The same collage type also selects the settings mode reported to the
 * base class.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

import app.editor2.BaseEditor;
import app.editor2.FrameEditor;
import app.editor2.LayoutEditor;
import app.editor2.TemplateEditor;
import app.util.SystemUtils;
import dialog.ConfirmDialog;
import editor.EditorActivity;
import collage.CollageUtils;
import model.ImageModel;

public class CollageActivity extends EditorActivity {
    /**
     * Set from the intent in onCreate, default 1; createPresenter, onBackPressed and
     * getSettingsMode all branch on it.
     */
    protected int collageType;
    /**
     * Same object as presenter2, cast so the BaseEditor calls used in result and back handling are
     * reachable.
     */
    protected BaseEditor editor;

    @Override
    protected void createPresenter() {
        // Types 1, 2 and 3 map to the template, frame and layout editors; any other value creates
        // nothing and leaves presenter2 as it was before the two assignments below.
        switch (collageType) {
            case 1:
                presenter2 = new TemplateEditor(this);
                break;
            case 2:
                presenter2 = new FrameEditor(this);
                break;
            case 3:
                presenter2 = new LayoutEditor(this);
                break;
        }
        presenter = presenter2;
        editor = (BaseEditor) presenter2;
    }

    @Override
    protected void onEditorResult(int requestCode, int resultCode, Intent intent) {
        // Non-OK results, such as a cancelled picker, are dropped without reaching the base class.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                ArrayList<ImageModel> list = intent.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
                this.editor.onImagesSelected(CollageUtils.toUris(list));
            } else if (requestCode == 1005) {
                ArrayList<ImageModel> models = intent.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
                // This request must bring back exactly one model; a null, empty or multi-image
                // list shows the error toast instead.
                if (models != null && models.size() == 1) {
                    this.editor.applyImage(models.get(0).uri);
                } else {
                    SystemUtils.showCenteredToast(this, "Error: Uri is empty, Please email us to fix it");
                }
            } else if (requestCode == 1006 || requestCode == 2001) {
                // These two codes return a single Uri in the intent data rather than a model list;
                // a null Uri is ignored.
                Uri data = intent.getData();
                if (data != null) {
                    this.editor.onImageSelected(data);
                }
            } else {
                super.onEditorResult(requestCode, resultCode, intent);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // Type 2 skips all the checks below and leaves back handling to the base class.
        if (this.collageType == 2) {
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (this.editor.canCloseEditor()) {
            if (!this.editor.isSaved()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this, EditorStrings.exit_editor_title,
                        EditorStrings.exit_editor_msg, android.R.string.cancel, android.R.string.ok,
                        Message.obtain(new Handler() {
                            @Override
                            public void handleMessage(Message message) {
                                if (message.arg1 == DialogInterface.BUTTON_POSITIVE) {
                                    CollageActivity.this.finish();
                                }
                            }
                        }));
                confirmDialog.show();
                // Returning here keeps the finish below from running before the user answers.
                return;
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Read before super.onCreate so the type is already set when base-class creation runs.
        this.collageType = getIntent().getIntExtra("INTENT_COLLAGE_TYPE", 1);
        super.onCreate(bundle);
    }

    @Override
    public int getSettingsMode() {
        // The modes 31, 33, 32 and 11 match cases in SettingsActivity's random-ops lookup, where
        // each selects its own arrays and stored key.
        switch (collageType) {
            case 1:
                return 31;
            case 2:
                return 33;
            case 3:
                return 32;
            default:
                return 11;
        }
    }

    @Override
    protected void registerResultLaunchers(SparseArray<ActivityResultLauncher<Intent>> sparseArray) {
        super.registerResultLaunchers(sparseArray);
        // Added after the base launchers so request code 2001, handled alongside 1006 in
        // onEditorResult, has a launcher of its own.
        sparseArray.append(2001, registerResultLauncher(2001));
    }
}
