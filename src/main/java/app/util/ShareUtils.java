package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.home.StringRes;
import logging.CrashlyticsLog;
import app.listener.ProgressHost;

/**
 * Shares the file or content Uri
 */
public final class ShareUtils {
    public static final ShareUtils INSTANCE = new ShareUtils();

    private ShareUtils() {
    }

    private Uri getShareUri(Activity activity, File photoFile) {
        PackageInfo packageInfo = SystemUtils.getPackageInfo(activity);
        String filePath = photoFile.getPath();
        // The authority is the package name plus a suffix chosen by where the file lives.
        String providerName = packageInfo.packageName + getProviderAuthority(activity, filePath);
        return FileProvider.getUriForFile(activity, providerName, photoFile);
    }

    /**
     * Returns the file provider authority based on a filepath. This is so that a call
     * to FileProvider can be made based on the file path. Files can be in internal or
     * external storage.
     * @param context this application's context
     * @param filePath the file path used to get the file provider's authority name
     * @return authority string based on what storage the file it's saved in
     */
    private String getProviderAuthority(Context context, String filePath) {
        File filesDir = new File(context.getFilesDir(), context.getString(StringRes.root_folder));
        String fileProvider = ".external_provider";
        // A file under filesDir/root folder uses the files provider; anything else, or a missing
        // folder, uses the external provider.
        if (filesDir.exists()) {
            String parentPath = filesDir.getPath();
            // A plain prefix test, so a sibling folder whose name starts with the same text also
            // matches.
            if (filePath.startsWith(parentPath)) {
                fileProvider = ".files_provider";
            }
        }
        return fileProvider;
    }

    public static void shareMedia(Activity activity, Uri mediaUri, String mime) {
        // The activity must implement ProgressHost, or this cast throws.
        ProgressHost progressHost = (ProgressHost) activity;
        progressHost.showProgress();
        if (ContentUtils.isFileUri(mediaUri)) {
            String path = mediaUri.getPath();
            mediaUri = INSTANCE.getShareUri(activity, new File(path));
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mime);
            shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsLog.logException(e);
            // Progress is hidden here only on failure; on success it stays visible.
            progressHost.hideProgress();
            String errorMessage = "Error to share the photo.";
            SystemUtils.showCenteredToast(activity, errorMessage);
        }
    }
}
