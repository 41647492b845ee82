/*
 * Acts on the result message of the confirm dialog built in PermissionUtils.showPermissionDialog,
 * reading the button code from msg.arg1. Negative finishes the activity only when finishOnCancel
 * is set; positive requests the stored permission with PermissionUtils.REQUEST_PERMISSIONS; any
 * other code is ignored.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;

class PermissionResultHandler extends Handler {
    final boolean finishOnCancel;
    final Activity activity;
    final String permission;

    PermissionResultHandler(boolean finishOnCancel, Activity activity, String permission) {
        this.finishOnCancel = finishOnCancel;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (finishOnCancel) {
                    activity.finish();
                    return;
                }
                return;
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity, new String[]{permission}, PermissionUtils.REQUEST_PERMISSIONS);
                return;
        }
    }
}
