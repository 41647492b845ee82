package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;

import app.home.ScreenUtils;
import app.home.StringRes;
import app.log.Logger;
import logging.CrashlyticsLog;

/**
 * ContentResolver File Util
 */
public final class ContentUtils {
    /**
     * Shared instance behind a private constructor; isContentUri, getDisplayName, getFileSize,
     * createMediaUri and scanAddedFile are instance methods, so static callers such as deleteMedia
     * reach them through INSTANCE.
     */
    public static final ContentUtils INSTANCE = new ContentUtils();

    private ContentUtils() {
    }

    private static void logScanResult(String path, Uri uri) {
        Logger.debug("ContentUtils", "Finished scanning " + path + " New row: " + uri);
    }

    /**
     * Builds the content:// style media uri of a media id
     *
     * @param mediaId Media id
     * @param isVideo  True if it's video
     * @return Uri
     */
    public static Uri getMediaUri(long mediaId, boolean isVideo) {
        // The id becomes the last path segment of the external Images or Video collection Uri, so
        // id 42 with isVideo true gives the video collection Uri followed by "/42".
        Uri uri;
        if (isVideo) {
            uri = Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        } else {
            uri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        }
        return uri;
    }

    /**
     * Create the Uri for a new File
     *
     * @param mimeType Mime type
     * @param extension File extension
     * @param isPending True if it's pending
     * @return Uri
     */
    public final Uri createMediaUri(String mimeType, String extension, boolean isPending) {
        Context context = ScreenUtils.instance.getContext();
        ContentResolver resolver = context.getContentResolver();
        String rootFolder = context.getString(StringRes.root_folder);
        String displayName = DateUtils.INSTANCE.formatTimestamp();
        Uri mediaUri;
        // Before Android Q the file is addressed directly by path; mkdir creates only the last
        // folder level, so DCIM itself must already exist for the folder to be made.
        if (!AppInfo.INSTANCE.isAndroidQOrLater()) {
            String imageDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + rootFolder;
            File file = new File(imageDir);
            if (!file.exists()) {
                file.mkdir();
            }
            // Only the Uri is built here and no file is written, and it is a file Uri, which
            // scanAddedFile can later pass to the media scanner.
            mediaUri = Uri.fromFile(new File(imageDir, displayName + extension));
        } else {
            // From Q on the name has no extension, since the mime type describes the format and
            // the extension argument is only used on the pre-Q branch; DATE_ADDED is in seconds
            // while DATE_TAKEN is in milliseconds, as those MediaStore columns expect.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // With isPending set, the new row stays hidden from other apps until IS_PENDING is set
            // back to 0, which this class never does.
            values.put(MediaStore.Images.Media.IS_PENDING, isPending ? 1 : 0);
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + rootFolder);
            // A null mime type falls through to the unsupported case
            switch (mimeType == null ? "" : mimeType) {
                // JPEG and PNG rows go to the Images collection, MP4 to the Video collection, and
                // every other type throws; insert may return null, which is then logged and
                // returned as is.
                case "image/jpeg":
                case "image/png":
                    Uri collection =
                            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    mediaUri = resolver.insert(collection, values);
                    break;
                case "video/mp4":
                    Uri videoCollection =
                            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                    mediaUri = resolver.insert(videoCollection, values);
                    break;
                default:
                    throw new RuntimeException(mimeType + " not supported.");
            }
        }
        Logger.debug("ContentUtils", "createMediaUri() mediaUri:" + mediaUri);
        return mediaUri;
    }

    public static boolean isFileUri(Uri uri) {
        // True only for the "file" scheme; a null Uri gives false rather than throwing.
        return uri != null && "file".equals(uri.getScheme());
    }

    /**
     * Gets the file size in bytes
     *
     * @param uri a content:// type uri
     * @param msg Receives the error message, if any
     * @return The file size
     */
    public final long getFileSize(Uri uri, StringBuilder msg) {
        // The size comes from the descriptor's stat size; a null descriptor or any exception
        // leaves 0, and on failure the exception message is also appended to msg when it is given.
        long fileSizeInBytes = 0L;
        Context context = ScreenUtils.instance.getContext();
        try (ParcelFileDescriptor fileDescriptor =
                     context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (fileDescriptor != null) {
                fileSizeInBytes = fileDescriptor.getStatSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (msg != null) {
                msg.append(e.getMessage());
            }
            CrashlyticsLog.logException(e);
        }
        return fileSizeInBytes;
    }

    public final void scanAddedFile(Uri mediaUri) {
        try {
            // Content Uris are skipped, since rows made through MediaStore need no scan; only file
            // paths are handed to the scanner.
            if (!isFileUri(mediaUri)) {
                return;
            }
            String filePath = mediaUri.getPath();
            Context context = ScreenUtils.instance.getContext();
            Logger.debug("ContentUtils", "scanAddedFile() path:" + filePath);
            // Passing null mime types lets the scanner infer the type from the file extension; the
            // scan runs asynchronously and its callback only logs the result.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    (path, uri) -> logScanResult(path, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for a content:// type uri
     *
     * @param mediaUri Uri
     * @return True if it's a content uri
     */
    public boolean isContentUri(Uri mediaUri) {
        // Unlike isFileUri this is an instance method, so static code calls it through INSTANCE.
        return mediaUri != null && "content".equals(mediaUri.getScheme());
    }

    /**
     * @param mediaUri a content:// type uri
     * @return Display name
     */
    public String getDisplayName(Uri mediaUri) {
        if (mediaUri != null) {
            try {
                Context context = ScreenUtils.instance.getContext();
                // A null projection returns every column and the first row's DISPLAY_NAME is read;
                // if that column is absent, getColumnIndex gives -1, getString throws, and the
                // outer catch turns that into null.
                Cursor cursor =
                        context.getContentResolver().query(mediaUri, null, null, null, null);
                if (cursor != null) {
                    // The result of moveToFirst is not checked, so an empty cursor ends in the
                    // catch block and yields null. The cursor is closed either way.
                    try {
                        cursor.moveToFirst();
                        return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Deletes using a file uri or content uri
     *
     * @param mediaUri Uri
     */
    public static boolean deleteMedia(Uri mediaUri) {
        // Content Uris are deleted through the resolver and count as deleted only when at least
        // one row goes; file Uris use File.delete; any other scheme or a null path returns false.
        boolean deleted = false;
        if (mediaUri != null) {
            try {
                if (INSTANCE.isContentUri(mediaUri)) {
                    Context context = ScreenUtils.instance.getContext();
                    int row = context.getContentResolver().delete(mediaUri, null, null);
                    Logger.debug("ContentUtils", "deleteMedia() row:" + row);
                    return row > 0;
                }
                if (!isFileUri(mediaUri) || mediaUri.getPath() == null) {
                    return false;
                }
                String path = mediaUri.getPath();
                File file = new File(path);
                if (!file.delete()) {
                    return false;
                }
                deleted = true;
                Logger.debug("ContentUtils", "deleteMedia() file.delete():true");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the storage permission state is recorded alongside the exception in
                // the crash log.
                Context context = ScreenUtils.instance.getContext();
                CrashlyticsLog.log("isPhotoEditorPermissionsGranted:" +
                        PermissionUtils.hasStoragePermission(context));
                CrashlyticsLog.logException(e);
            }
        }
        return deleted;
    }
}
