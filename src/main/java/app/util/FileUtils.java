/*
 * Copies Uri content into other Uris or files and resolves files in the app's cache and external
 * files directories, all using the context from ScreenUtils.instance. copyUri and copyUriToFile
 * open streams and feed them to copyStream, which closes both itself; their errors are printed and
 * sent to CrashlyticsLog instead of being thrown. createCacheFile and clearCache use
 * isExternalStorageAvailable to decide whether the external cache is used, and clearCache removes
 * files older than a day through clearDirectory. getFileSizeText measures a Uri through
 * ContentUtils or File.length and formats the result with FormatUtils.
 */
package app.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.home.ScreenUtils;
import app.log.Logger;
import logging.CrashlyticsLog;

/**
 * A File Utility Class
 */
@SuppressWarnings("WeakerAccess")
public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    /**
     * Deletes only top-level regular files whose last change is more than 86,400,000 ms (24 hours)
     * old; for example a file changed 25 hours ago has an age of 90,000,000 ms and goes, while
     * subdirectories and their contents are left alone.
     */
    private void clearDirectory(File dir) {
        long currentTime = System.currentTimeMillis();
        long maxAge = 86400000L;
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && !(files.length == 0)) {
                for (File file : files) {
                    if (file.isFile() && file.exists() && (currentTime - file.lastModified()) > maxAge) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Every ClipData item's Uri is collected but only the first is returned; the intent's own data
     * Uri is never consulted, so an intent without ClipData yields null, as does a first item that
     * carries no Uri.
     */
    public final Uri getFirstUri(Intent intent) {
        Uri[] uris = null;
        ClipData clipData = intent.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                uris[i] = item.getUri();
            }
        }

        if (uris != null && uris.length > 0) {
            return uris[0];
        }
        return null;
    }

    /**
     * Copies an Uri to another uri
     * @param fromUri Uri
     * @param toUri Uri
     */
    public static void copyUri(Uri fromUri, Uri toUri) {
        // A null source or target makes the call a silent no-op.
        if (fromUri == null || toUri == null) {
            return;
        }
        Context context = ScreenUtils.instance.getContext();
        // openInputStream or openOutputStream may return null, in which case copyStream returns
        // without copying.
        try (InputStream inputStream = context.getContentResolver().openInputStream(fromUri);
             OutputStream outputStream = context.getContentResolver().openOutputStream(toUri)) {
            copyStream(inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsLog.logException(e);
        }
    }

    /**
     * Copies an Uri to a File
     * @param fromUri Uri
     * @param toFile File
     */
    public static void copyUriToFile(Uri fromUri, File toFile) {
        if (fromUri == null || toFile == null) {
            return;
        }
        // The old target is removed before the source is opened, so if opening the source throws,
        // no target file exists afterwards.
        if (toFile.exists()) {
            toFile.delete();
        }
        Context context = ScreenUtils.instance.getContext();
        try (InputStream inputStream = context.getContentResolver().openInputStream(fromUri);
             OutputStream outputStream = new FileOutputStream(toFile)) {
            copyStream(inputStream, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsLog.logException(e);
        }
    }

    /**
     * Copies a stream to another stream
     * @param inputStream InputStream
     * @param outputStream OutputStream
     * @throws IOException
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        // Copies in 4096-byte chunks until read returns -1, then flushes and closes both streams,
        // so callers cannot reuse them; if either stream is null, nothing is copied and the other
        // stream is left open.
        if (inputStream == null || outputStream == null) {
            return;
        }
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    public static File getCacheFile(String fileName) {
        // Always deletes an existing file of that name first.
        return createCacheFile(fileName, true);
    }

    /**
     * Gets the app cache file from external storage if
     * it's available, otherwise from the internal storage
     * @param fileName File name
     * @return File
     */
    public static File createCacheFile(String fileName, boolean deleteFirst) {
        File cacheFile = null;
        Context context = ScreenUtils.instance.getContext();
        // A null cache directory, which getExternalCacheDir can return, or a null fileName yields
        // null.
        File cacheDir = INSTANCE.isExternalStorageAvailable() ?
                context.getExternalCacheDir() :
                context.getCacheDir();
        if (cacheDir != null && fileName != null) {
            cacheDir.mkdirs();
            cacheFile = new File(cacheDir, fileName);
            if (cacheFile.exists() && deleteFirst) {
                cacheFile.delete();
            }
        }
        if (cacheFile != null) {
            // The parent is created again because fileName may hold a subpath: "edits/a.jpg" needs
            // the "edits" folder, which the earlier mkdirs on the cache root does not make.
            File parentFile = cacheFile.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }
        return cacheFile;
    }

    /**
     * Gets a file in the app's external files directory
     * @param dirName Directory name
     * @param fileName File name
     * @param deleteFirst Whether to delete the existing file
     * @return File
     */
    public static File getExternalFile(String dirName, String fileName, boolean deleteFirst) {
        Context context = ScreenUtils.instance.getContext();
        // getExternalFilesDir can return null, and the File constructor then treats fileName as a
        // plain relative path.
        File outputDir  = context.getExternalFilesDir(dirName);
        File outputFile = new File(outputDir, fileName);
        if (outputFile.exists() && deleteFirst) {
            outputFile.delete();
        }
        File parentFile = outputFile.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        return outputFile;
    }

    /**
     * File size as text, such as "2.8 MB"
     * @param fileUri Uri
     * @return File size text
     */
    public static String getFileSizeText(Uri fileUri) {
        // After PathUtils.convertToFileUri the size is read by scheme; any other scheme or a
        // missing path keeps 0, which formats as "0.0 MB".
        fileUri = PathUtils.convertToFileUri(fileUri);
        long fileSizeInBytes = 0L;
        if (ContentUtils.INSTANCE.isContentUri(fileUri)) {
            fileSizeInBytes = ContentUtils.INSTANCE.getFileSize(fileUri, null);
        } else if (ContentUtils.isFileUri(fileUri)) {
            if (fileUri.getPath() != null) {
                String path = fileUri.getPath();
                File file = new File(path);
                fileSizeInBytes = file.length();
            }
        }
        return FormatUtils.formatFileSize(fileSizeInBytes);
    }

    private boolean isExternalStorageAvailable() {
        // Storage counts as available when it is mounted, or when it is not removable, whatever
        // its state.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
    }

    /**
     * Clears the cached files older than one day
     */
    public final void clearCache() {
        Logger.debug("FileUtils", "clearCache()");
        CrashlyticsLog.log("clearCache()");
        try {
            Context context = ScreenUtils.instance.getContext();
            // The external cache is cleared only when storage is available, while the internal
            // cache is always cleared.
            if (isExternalStorageAvailable()) {
                File cacheDir = context.getExternalCacheDir();
                clearDirectory(cacheDir);
            }
            File internalCacheDir = context.getCacheDir();
            clearDirectory(internalCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
