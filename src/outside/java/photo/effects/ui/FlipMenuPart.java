/*
 * Gives the selected collage overlay a three-item menu: flip horizontally, flip vertically and an
 * adjust-level slider. Items carry action codes 207 to 209, read back with getDuration, and here
 * code 209 is the slider. The slider's 0..1 range maps to an adjust level from 0.3 to 1.0.
 */
package photo.effects.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.gl.BaseEditorGLSurfaceView;
import app.media.MediaItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;

import editor.EditorActivity;

import items.CollageItem;

import java.util.ArrayList;

import photo.editor.EditorState;
import photo.editor.PhotoEditorHelper;

public class FlipMenuPart extends EditorState {
    public FlipMenuPart(EditorActivity activity, PhotoEditorHelper handler,BaseEditorGLSurfaceView surfaceView) {
        super(activity, handler,surfaceView);
    }

    @Override
    protected void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();

            MediaItemImpl menuItem = new MediaItemImpl(activity.getString(EditorStrings.flipHorizontal), "menus/flip_h.png", 207);
            items.add(menuItem);
            menuItem = new MediaItemImpl(activity.getString(EditorStrings.flipVertical), "menus/flip_v.png", 208);
            items.add(menuItem);
            menuItem = new MediaItemImpl(activity.getString(EditorStrings.adjust), "menus/menu_adjust.png", 209);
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
            // Any open sub menu is closed before the chosen action runs.
            hideSubMenu();

            switch (item.getDuration()) {
                case 207:
                    if(this.overlay!=null) this.overlay.flipHorizontal();
                    surfaceView.requestRender();
                    break;
                case 208:
                    this.overlay.flipVertical();
                    surfaceView.requestRender();
                    break;
                case 209: {
                    // The slider appears only after the menu's hide animation ends.
                    hideMenu(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // This is the inverse of onSeekBarMoved, so level 0.65 gives slider
                            // 0.5.
                            float value = (overlay.getAdjustLevel() - 0.3f) / .7f;
                            showSeekBar(209,EditorStrings.adjustLevel, value);
                        }
                    });
                    break;
                }
            }
        }
    }
}
