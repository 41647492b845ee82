/*
 * Collects the view and menu item ids of the app.ui screens, the sticker tool, the photo and
 * collage editors and the camera screens, grouped by screen. Each field equals one R.id value.
 * Some ids appear under more than one name, so a lookup by any of those names finds the same view.
 */
package app.ui;

import app.R;

/**
 * View and menu item ids of the app.ui screens.
 */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int adContainer = R.id.adContainer;
    public static final int frameContentMain = R.id.frameContentMain;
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

    // photo editor (editor.*, photo.editor.*)
    public static final int editor_root = R.id.editor_root;
    /**
     * editor_root, editorRoot and editorView below all hold R.id.editor_root, so the photo and
     * collage editors find the same root view whichever name they use.
     */
    public static final int editorRoot = R.id.editor_root;
    /**
     * BUSY_LAYER maps to busy_layer and OVERLAY to ad_overlay; the field names do not echo the
     * resource names.
     */
    public static final int BUSY_LAYER = R.id.busy_layer;
    public static final int OVERLAY = R.id.ad_overlay;
    public static final int top_bar = R.id.top_bar;
    public static final int preview_container = R.id.preview_container;
    public static final int options_panel = R.id.options_panel;
    public static final int drawing_view = R.id.drawing_view;
    public static final int overlay_scale_handle = R.id.overlay_scale_handle;
    public static final int overlay_delete_handle = R.id.overlay_delete_handle;
    public static final int fragment_container = R.id.fragment_container;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_extra = R.id.btn_extra;
    public static final int btn_add_photo = R.id.btn_add_photo;
    public static final int btn_add_photo_alt = R.id.btn_add_photo_alt;
    public static final int btn_more = R.id.btn_more;
    public static final int premium_badge = R.id.premium_badge;
    public static final int firstAnimatedTab = R.id.first_animated_tab;
    public static final int secondAnimatedTab = R.id.second_animated_tab;
    // collage editor (app.editor2.*)
    public static final int editorView = R.id.editor_root;
    public static final int addOverlayButton = R.id.add_overlay_button;
    public static final int hintView = R.id.hint_view;
    // camera (app.camera.PhotoCaptureUi)
    public static final int switchCameraButton = R.id.switch_camera_button;
    public static final int resetButton = R.id.reset_button;
    public static final int effectButton = R.id.effect_button;
    public static final int lutButton = R.id.lut_button;
    public static final int backButton = R.id.back_button;
    // camera grid (app.collage.CameraGridMenu)
    public static final int layoutButton = R.id.layout_button;
    public static final int frameOptionsButton = R.id.frame_options_button;
    public static final int layoutControls = R.id.layout_controls;

    private ViewIds() {
    }
}
