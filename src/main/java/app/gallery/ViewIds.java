package app.gallery;

import app.R;

/**
 * View and menu item ids of the gallery and its photo screen.
 */
public final class ViewIds {
    /** Banner container. */
    public static final int adContainer = R.id.adContainer;
    /** Photo menu: delete, edit, share. */
    public static final int actionDelete = R.id.action_delete;
    public static final int actionEditPhoto = R.id.action_edit_photo;
    public static final int actionShare = R.id.action_share;
    /**
     * Each constant equals the R.id value of the same resource, so either can be used.
     */
    public static final int gridView = R.id.gridView;
    public static final int viewPager = R.id.view_pager;
    public static final int toolbar = R.id.toolbar;
    public static final int imageView = R.id.imageView;

    /**
     * Holds constants only, so it is never instantiated.
     */
    private ViewIds() {
    }
}
