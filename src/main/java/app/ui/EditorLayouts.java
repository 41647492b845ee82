/*
 * Gives the app.ui screens their layout resource ids under one class. Each field equals its
 * R.layout value, and EDITOR is the activity_editor layout under a different name, so code using
 * either name inflates the same file.
 */
package app.ui;

import app.R;

/**
 * Layouts of the app.ui screens.
 */
public final class EditorLayouts {
    public static final int activity_splash = R.layout.activity_splash;
    public static final int activity_splash_collage = R.layout.activity_splash_collage;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int activity_template = R.layout.activity_template;
    public static final int activity_photo_preview = R.layout.activity_photo_preview;
    public static final int EDITOR = R.layout.activity_editor;
    public static final int adjust_header = R.layout.adjust_header;
    public static final int stickerCategory = R.layout.fragment_sticker_category;
    public static final int stickerGrid = R.layout.sticker_grid;

    private EditorLayouts() {
    }
}
