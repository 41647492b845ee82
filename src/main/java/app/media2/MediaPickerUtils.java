/*
 * Turns a picked media Uri into one that can be opened directly. isAccessible judges a Uri by its
 * scheme and, for content Uris, by its authority. getAccessibleUri returns a Uri judged readable
 * unchanged, and copies any other into a cache file whose file Uri it returns instead. A single
 * shared instance is exposed.
 */
package app.media2;

import android.net.Uri;

import app.log.Logger;
import app.util.FileUtils;

import kotlin.text.StringsKt;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPickerUtils {
    public static final MediaPickerUtils instance = new MediaPickerUtils();

    private MediaPickerUtils() {
    }

    /**
     * A null input is returned as null without logging; resType 0 gives the cache file a .jpg
     * suffix and any other value gives .mp4.
     */
    public final Uri getAccessibleUri(Uri pathUri, int resType) {
        Uri uri = pathUri;
        if (uri != null) {
            Logger.log("MediaPickerUtils", uri.toString());
            String fileSuffix = resType == 0 ? ".jpg" : ".mp4";

            // Copy content that can't be read directly into a cache file
            if (!this.isAccessible(uri)) {
                // The name is built from uri.hashCode(), so picking the same Uri again reuses the
                // same cache file name.
                File cacheFile = FileUtils.createCacheFile("download_" + uri.hashCode() + fileSuffix, true);
                Logger.log("MediaPickerUtils", "cacheFile:" + cacheFile.getAbsolutePath());
                FileUtils.copyUriToFile(uri, cacheFile);
                uri = Uri.fromFile(cacheFile);
            }
        }

        return uri;
    }

    public final boolean isAccessible(Uri pathUri) {
        boolean accessible = false;
        Logger.log("MediaPickerUtils", "pathUri:" + pathUri);
        if (pathUri != null) {
            if (Intrinsics.areEqual("file", pathUri.getScheme())) {
                accessible = true;
            } else if (Intrinsics.areEqual("content", pathUri.getScheme())) {
                String authority = pathUri.getAuthority();
                Logger.log("MediaPickerUtils", "authority:" + authority);
                if (authority != null) {
                    // Matching is case-sensitive: exactly "content", anything starting with either
                    // platform provider prefix, or one fixed cache authority; every other
                    // authority, and every scheme besides file and content, counts as not
                    // accessible.
                    accessible = Intrinsics.areEqual(authority, "content")
                            || StringsKt.startsWith(authority, "com.android.providers", false)
                            || StringsKt.startsWith(authority, "com.android.externalstorage.documents", false)
                            || Intrinsics.areEqual(authority, "com.dropbox.android.FileCache");
                }
            }
        }

        Logger.log("MediaPickerUtils", "isAccessible:" + accessible);
        return accessible;
    }
}
