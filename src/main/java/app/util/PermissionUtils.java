/*
 * Checks and requests runtime permissions for media storage and the camera, choosing the media
 * permission name by platform level in getMediaPermission. Each public request method returns
 * early when everything is granted; otherwise it checks rationales in a fixed order, media first.
 * The first rationale that applies shows a ConfirmDialog whose OK message drives
 * PermissionResultHandler to request that one permission. When none applies, all needed
 * permissions are requested at once. Either way, results reach the activity under
 * REQUEST_PERMISSIONS.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.home.StringRes;
import dialog.ConfirmDialog;
import app.log.Logger;

/**
 * Gallery Permission Utility
 */
public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    /**
     * Package-private so PermissionResultHandler requests under the same code as the direct
     * requests here.
     */
    static final int REQUEST_PERMISSIONS = 1;
    /**
     * These types only select different permissions on Android 13 and later; below that all three
     * map to the same storage permission.
     */
    private static final int MEDIA_TYPE_IMAGE = 0;
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_AUDIO = 2;

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission(Context context) {
        return INSTANCE.hasMediaPermission(context);
    }

    public static boolean hasCapturePermissions(Context context) {
        return INSTANCE.hasMediaPermission(context) && INSTANCE.hasCameraPermission(context);
    }

    public static boolean hasMediaAndVideoPermissions(Context context) {
        // Below Android 13 both checks ask about the same permission, so this amounts to a single
        // storage check.
        return INSTANCE.hasMediaPermission(context) && INSTANCE.hasVideoPermission(context);
    }

    private boolean hasMediaPermission(Context context) {
        return isPermissionGranted(context, getMediaPermission(MEDIA_TYPE_IMAGE));
    }

    private boolean hasVideoPermission(Context context) {
        return isPermissionGranted(context, getMediaPermission(MEDIA_TYPE_VIDEO));
    }

    private boolean hasCameraPermission(Context context) {
        return isPermissionGranted(context, Manifest.permission.CAMERA);
    }

    private boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldShowCameraRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
    }

    private boolean shouldShowMediaRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, getMediaPermission(MEDIA_TYPE_IMAGE));
    }

    private boolean shouldShowVideoRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, getMediaPermission(MEDIA_TYPE_VIDEO));
    }

    public static void requestStoragePermissions(Activity activity, boolean finishOnCancel) {
        if (hasStoragePermission(activity)) {
            return;
        }
        PermissionUtils permissionUtils = INSTANCE;
        // Only the media permission is needed here, so a rationale leads to the dialog and
        // otherwise the system prompt is shown directly.
        if (permissionUtils.shouldShowMediaRationale(activity)) {
            permissionUtils.requestMediaPermission(activity, finishOnCancel);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permissionUtils.getMediaPermission(MEDIA_TYPE_IMAGE)}, REQUEST_PERMISSIONS);
        }
    }

    public static void requestMediaAndVideoPermissions(Activity activity, boolean finishOnCancel) {
        if (hasMediaAndVideoPermissions(activity)) {
            return;
        }
        PermissionUtils permissionUtils = INSTANCE;
        // At most one dialog is shown and it requests one permission, so if media is granted
        // through it, video stays missing until this method runs again.
        if (permissionUtils.shouldShowMediaRationale(activity)) {
            permissionUtils.requestMediaPermission(activity, finishOnCancel);
        } else if (permissionUtils.shouldShowVideoRationale(activity)) {
            permissionUtils.requestVideoPermission(activity, finishOnCancel);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permissionUtils.getMediaPermission(MEDIA_TYPE_IMAGE), permissionUtils.getMediaPermission(MEDIA_TYPE_VIDEO)}, REQUEST_PERMISSIONS);
        }
    }

    public static void requestCapturePermissions(Activity activity, boolean finishOnCancel) {
        if (hasCapturePermissions(activity)) {
            return;
        }
        PermissionUtils permissionUtils = INSTANCE;
        if (permissionUtils.shouldShowMediaRationale(activity)) {
            permissionUtils.requestMediaPermission(activity, finishOnCancel);
        } else if (permissionUtils.shouldShowCameraRationale(activity)) {
            permissionUtils.requestCameraPermission(activity, finishOnCancel);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permissionUtils.getMediaPermission(MEDIA_TYPE_IMAGE), Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
        }
    }

    private void requestMediaPermission(Activity activity, boolean finishOnCancel) {
        int msgId;
        int titleId;
        // The dialog wording follows the same levels as getMediaPermission: media wording on 13+,
        // read-storage wording from Q, write-storage wording before that.
        if (AppInfo.INSTANCE.isAndroid13OrLater()) {
            titleId = StringRes.media_permission_title;
            msgId = StringRes.media_permission_message;
        } else if (AppInfo.INSTANCE.isAndroidQOrLater()) {
            titleId = StringRes.read_storage_permission_title;
            msgId = StringRes.read_storage_permission_message;
        } else {
            titleId = StringRes.write_storage_permission_title;
            msgId = StringRes.write_storage_permission_message;
        }
        showPermissionDialog(activity, finishOnCancel, getMediaPermission(MEDIA_TYPE_IMAGE),
                titleId,
                msgId);
    }

    private void requestVideoPermission(Activity activity, boolean finishOnCancel) {
        // Below Android 13 the video rationale check asks about the same permission as the media
        // check that just returned false, so this dialog is reached on 13+, where the media
        // wording fits.
        showPermissionDialog(activity, finishOnCancel, getMediaPermission(MEDIA_TYPE_VIDEO),
                StringRes.media_permission_title,
                StringRes.media_permission_message);
    }

    private void requestCameraPermission(Activity activity, boolean finishOnCancel) {
        showPermissionDialog(activity, finishOnCancel, Manifest.permission.CAMERA,
                StringRes.camera_permission_title,
                StringRes.camera_permission_message);
    }

    private void showPermissionDialog(Activity activity, boolean finishOnCancel, String permission, int titleId, int msgId) {
        // The handler carries finishOnCancel, the activity and the permission, so the dialog only
        // needs the OK message targeted at it.
        Handler handler = new PermissionResultHandler(finishOnCancel, activity, permission);
        Message okMsg = Message.obtain(handler);
        ConfirmDialog dialog = new ConfirmDialog(activity, titleId, msgId, android.R.string.cancel, android.R.string.ok, okMsg);
        dialog.show();
    }

    /**
     * Gets the required permission based on media type
     * @param mediaType Media type: image, video or audio
     * @return Permission name, or an empty string for an unknown media type
     */
    private String getMediaPermission(int mediaType) {
        String permission;
        // Before Android 13 the media type is ignored: Q and later need read access, while older
        // levels ask for write access, which also grants read.
        if (!AppInfo.INSTANCE.isAndroid13OrLater()) {
            permission = AppInfo.INSTANCE.isAndroidQOrLater() ?
                    Manifest.permission.READ_EXTERNAL_STORAGE :
                    Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            switch (mediaType) {
                case MEDIA_TYPE_IMAGE:
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                    break;
                case MEDIA_TYPE_VIDEO:
                    permission = Manifest.permission.READ_MEDIA_VIDEO;
                    break;
                case MEDIA_TYPE_AUDIO:
                    permission = Manifest.permission.READ_MEDIA_AUDIO;
                    break;
                default:
                    Logger.error("FileUtils", "Not valid mediaType:{" + mediaType + "}");
                    permission = "";
                    break;
            }
        }
        return permission;
    }
}
