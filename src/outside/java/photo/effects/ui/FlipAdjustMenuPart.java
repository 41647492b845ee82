/*
 * Offers a menu for the selected collage overlay with horizontal and vertical flips, an
 * adjust-level slider and a text-edit action. Each item carries an action code from 207 to 210,
 * which onMenuClick reads back with getDuration. Menu order and code order differ, so the switch
 * keys on the code, not the position. The slider works in 0..1 and maps to an adjust level of 0.3
 * to 1.0, and back again when it opens.
 */
package photo.effects.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;

import editor.EditorActivity;

import overlays.TextOverlay;

import items.CollageItem;

import java.util.ArrayList;

import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

public class FlipAdjustMenuPart extends EditorState {

    /**
     * Kept so action 209 can open the text editor.
     */
    private PhotoEditorHelper helper;

    public FlipAdjustMenuPart(EditorActivity activity, PhotoEditorHelper handler,BaseEditorGLSurfaceView surfaceView) {
        super(activity, handler,surfaceView);
        helper = handler;
    }

    /**
     * Builds the four items on the first call; later calls keep the existing list.
     */
    @Override
    protected void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();

            MediaItemImpl menuItem = new MediaItemImpl(activity.getString(EditorStrings.flipHorizontal), "menus/flip_h.png", 207);
            items.add(menuItem);
            menuItem = new MediaItemImpl(activity.getString(EditorStrings.flipVertical), "menus/flip_v.png", 208);
            items.add(menuItem);
            menuItem = new MediaItemImpl(activity.getString(EditorStrings.adjust), "menus/menu_adjust.png", 210);
            items.add(menuItem);
            menuItem = new MediaItemImpl(activity.getString(EditorStrings.editText), "menus/menu_copy.png", 209);
            items.add(menuItem);
        }
    }

    @Override
    public void setOverlay(CollageItem overlay) {
        super.setOverlay(overlay);

        hideSubMenu();
        setMenuMode(-1);
    }

    @Override
    public void onSeekBarMoved(float value) {
        if (this.overlay != null) {
            float r = 0.3f + value * 0.7f;
            this.overlay.setAdjustLevel(r);
            surfaceView.requestRender();
        }
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) {
            return;
        }

        if (this.overlay != null && surfaceView != null) {
            MediaItem item = items.get(position);

            switch (item.getDuration()) {
                case 207:
                    if(this.overlay!=null) this.overlay.flipHorizontal();
                    surfaceView.requestRender();
                    break;
                case 208:
                    this.overlay.flipVertical();
                    surfaceView.requestRender();
                    break;
                case 209:
                    // The overlay must be a TextOverlay here, or the cast throws.
                    if(this.overlay!=null) helper.showTextEditor(((TextOverlay) this.overlay).getText());
                    break;
                case 210: {
                    hideMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Inverse of onSeekBarMoved, so the slider opens at the overlay's
                            // current level; level 1.0 gives slider 1.
                            float value = (overlay.getAdjustLevel() - 0.3f) / .7f;
                            showSeekBar(210,EditorStrings.adjustLevel, value);
                        }
                    });
                    break;
                }
            }
        }
    }
}
