package app.gallery;

import app.R;

/**
 * Layouts of the gallery (a) and of its photo screen (b).
 */
public final class FileNameGenerator {
    public static final int a = R.layout.activity_gallery;
    public static final int b = R.layout.activity_photo;

    private FileNameGenerator() {
    }
}
