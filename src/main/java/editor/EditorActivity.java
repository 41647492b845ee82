/*
 * Provides the photo editor screen on top of the base lifecycle. It uses the editor layout and
 * requires storage permission, requesting it when missing. It creates a PhotoEditorHelper, stored
 * in both the base presenter field and a typed field. OK results for codes 1001, 1002, 1004 and
 * 1006 give the helper a replacement, cropped or edited image URI, and other codes fall through to
 * the base finish handling. Back presses pop fragments first, then let the helper cancel its
 * current step, asking for confirmation before leaving.
 */
package editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;

import app.util.PermissionUtils;
import app.util.SystemUtils;

import app.ui.EditorLayouts;
import app.ui.EditorStrings;

import dialog.ConfirmDialog;

import java.util.List;

import photo.editor.PhotoEditorHelper;

import model.ImageModel;

public class EditorActivity extends BaseEditorActivity {

    /**
     * Same object as presenter but typed for PhotoEditorHelper-only calls; null until storage
     * permission is granted, hence the null checks below.
     */
    protected PhotoEditorHelper presenter2;

    @Override
    protected void createPresenter() {
        presenter = presenter2 = new PhotoEditorHelper(this);
    }

    @Override
    protected void setUpContentView() {
        setContentView(EditorLayouts.EDITOR);
    }

    @Override
    protected boolean hasPermissions() {
        return PermissionUtils.hasStoragePermission(this);
    }

    @Override
    protected void onEditorResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    // Code 1001 takes the picked image URI directly from the result data.
                    Uri uri = data.getData();
                    presenter2.replaceImageUri(uri);
                    break;
                }
                case 1002: {
                    // Code 1002 expects exactly one ImageModel; a missing extra, an empty list or
                    // several items shows a toast and keeps the current image.
                    List<ImageModel> list = data.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
                    if (list != null && list.size() == 1) {
                        ImageModel model = list.get(0);
                        presenter2.replaceImageUri(model.uri);
                    } else {
                        SystemUtils.showCenteredToast(this, "Error: Uri is empty, Please email us to fix it");
                    }
                    break;
                }
                case 1004: {
                    Uri fileUri = data.getData();
                    // Code 1004 hands the cropped file URI to the helper.
                    presenter2.loadCroppedImage(fileUri);
                    break;
                }
                case 1006: {
                    Uri editedFileUri = data.getData();
                    // Code 1006 hands the externally edited file URI to the helper.
                    presenter2.loadEditedImage(editedFileUri);
                    break;
                }
                default:
                    // Codes 1, 1003 and 1005 arrive here; the base acts only on code 1 with the
                    // finish flag.
                    super.onEditorResult(requestCode, resultCode, data);

            }
        }
    }

    @Override
    protected void onPermissionsDenied() {
        PermissionUtils.requestStoragePermissions(this, true);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped one per press before the editor itself reacts.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            if (presenter2 != null) {
                // When cancelCurrentHelper returns false the back press ends here; when true a
                // confirmation dialog decides whether to leave.
                if (presenter2.cancelCurrentHelper()) {
                    Message msg = Message.obtain(new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            // The dialog posts this message with the pressed button in arg1; only
                            // BUTTON_POSITIVE finishes the activity.
                            if (message.arg1 == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
                    new ConfirmDialog(
                            this,
                            EditorStrings.TITLE,
                            EditorStrings.MESSAGE,
                            android.R.string.cancel,
                            android.R.string.ok,
                            msg
                    ).show();
                }
            } else {
                // Without a helper, because permission was never granted, default back handling
                // applies.
                super.onBackPressed();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad center cycles the helper's touch mode and consumes the event; before the helper
        // exists, the key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && presenter2 != null) {
            presenter2.cycleTouchMode();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void registerResultLaunchers(SparseArray<ActivityResultLauncher<Intent>> resultLaunchers) {
        // super registers code 1 first, then the editor's own codes are added.
        super.registerResultLaunchers(resultLaunchers);
        resultLaunchers.append(1002, registerResultLauncher(1002));
        resultLaunchers.append(1001, registerResultLauncher(1001));
        resultLaunchers.append(1003, registerResultLauncher(1003));
        resultLaunchers.append(1004, registerResultLauncher(1004));
        resultLaunchers.append(1006, registerResultLauncher(1006));
        resultLaunchers.append(1005, registerResultLauncher(1005));
    }
}
