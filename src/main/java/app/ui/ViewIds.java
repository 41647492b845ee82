package app.ui;

import app.R;

/**
 * View and menu item ids of the app.ui screens.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int adContainer = R.id.adContainer;
    public static final int settingsFragmentContainer = R.id.settingsFragmentContainer;
    public static final int photoView = R.id.photoView;
    public static final int thumbnailView = R.id.thumbnailView;
    public static final int info = R.id.info;
    public static final int pathView = R.id.pathView;
    public static final int sizeView = R.id.sizeView;
    public static final int viewProgress = R.id.viewProgress;
    public static final int rateStub = R.id.rateStub;
    public static final int action_info = R.id.action_info;
    public static final int action_done = R.id.action_done;
    public static final int action_star = R.id.action_star;
    public static final int action_edit_photo = R.id.action_edit_photo;
    public static final int action_share = R.id.action_share;
    // sticker tool (app/textstyle/StickerCategoryFragment.kt)
    public static final int categoryScroll = R.id.categoryScroll;
    public static final int categoryContainer = R.id.categoryContainer;
    public static final int btnBack = R.id.btnBack;
    public static final int btnAll = R.id.btnAll;
    public static final int btnImport = R.id.btnImport;
    public static final int counterText = R.id.counterText;
    public static final int viewPager = R.id.viewPager;

    private ViewIds() {
    }
}
