package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.util.ContentUtils;

/**
 * Reads the device's photos and mp4 videos from the media store for the gallery.
 */
public final class MediaRepository {
    public static final MediaRepository INSTANCE = new MediaRepository();

    private MediaRepository() {
    }

    /** Every photo of the media store, newest first (as sortMedia orders the gallery). */
    public List<MediaFile> loadImages(Context context) {
        // Only photos come sorted by the query. Videos come unsorted, so a merged list needs
        // sortMedia.
        return load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, false,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    /** The mp4 videos of the media store. */
    public List<MediaFile> loadVideos(Context context) {
        return load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.MIME_TYPE + " = ?", new String[]{"video/mp4"}, true, null);
    }

    /** Newest first. The list holds MediaFile entries only (the gallery adds its ad after the sort). */
    public void sortMedia(List<Object> media) {
        // Every entry is cast to MediaFile, so any other entry throws. Comparing b before a gives
        // descending order.
        media.sort((a, b) -> Long.compare(((MediaFile) b).getDateModified(), ((MediaFile) a).getDateModified()));
    }

    private List<MediaFile> load(Context context, Uri collection, String selection, String[] args, boolean isVideo,
                                 String sortOrder) {
        List<MediaFile> files = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_MODIFIED};
        // query may return null, hence the check below; try-with-resources skips close on a null
        // cursor.
        try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, args, sortOrder)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 id, 1 mime type, 2 date.
                files.add(new MediaFile(ContentUtils.getMediaUri(cursor.getLong(0), isVideo),
                        cursor.getString(1), cursor.getLong(2)));
            }
        }
        return files;
    }
}
