package app.media;

import android.net.Uri;

/**
 * A photo or video of the device's media store, as the gallery lists it.
 */
public final class MediaFile {
    /**
     * A content uri ending in the row id, which the gallery reads with parseId.
     */
    private final Uri uri;
    private final String mimeType;
    /** Seconds, as the media store keeps it. */
    private final long dateModified;

    public MediaFile(Uri uri, String mimeType, long dateModified) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.dateModified = dateModified;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * In seconds: multiply by 1000 for a java Date, e.g. 60 becomes 60000.
     */
    public long getDateModified() {
        return dateModified;
    }
}
