/*
 * Immutable MediaItem built from a name, path and duration. The path serves as the description,
 * while key, category and tags return null, the index is 0, and the preview is always null because
 * no constructor sets a thumbnail.
 */
package app.media;

import android.graphics.Bitmap;

/**
 * Simple implementation of {@link MediaItem}.
 */
public class MediaItemImpl implements MediaItem {
    private final String name;
    private final String path;
    private final int duration;
    private final Bitmap thumbnail;

    public MediaItemImpl(String name, String path, int duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.thumbnail = null;
    }

    @Override
    public String getDescription() {
        return path;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public int getDuration() {
        // Returned as given; the constructor checks neither unit nor range.
        return duration;
    }

    @Override
    public String[] getTags() {
        return null;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Bitmap getPreview() {
        return thumbnail;
    }
}
