package app.gallery;

import app.R;

/**
 * View and menu item ids of the gallery and its photo screen.
 */
public final class ViewIds {
    /** Banner container. */
    public static final int a = R.id.adContainer;
    /** Photo menu: delete, edit, share. */
    public static final int b = R.id.action_delete;
    public static final int c = R.id.action_edit_photo;
    public static final int d = R.id.action_share;
    public static final int e = R.id.gridView;
    public static final int g = R.id.view_pager;
    public static final int h = R.id.toolbar;
    public static final int imageView = R.id.imageView;

    private ViewIds() {
    }
}
