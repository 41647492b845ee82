package helper;

import android.net.Uri;

import java.util.ArrayList;

import app.background.BlurBackground;
import app.collage.gl.BaseCollageGLSurfaceView;
import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import app.media.MediaItemImpl;
import app.ui.EditorStrings;
import editor.EditorActivity;
import photo.editor.PhotoEditorHelper;
import photo.editor.helper.CascadeController;

/**
 * The collage editors' background helper (menu code 8): its panel lists the collage's photos as
 * blurred backgrounds, and last an entry that picks a photo (request 1005) for the background.
 * The chosen background goes to the GL view.
 */
public class CropHelper extends CascadeController {
    /**
     * Always the last item; it is told apart by identity.
     */
    private final EffectItem photoEntry;
    private EffectItem background;

    public CropHelper(EditorActivity activity, PhotoEditorHelper controller, BaseEditorGLSurfaceView surface) {
        super(activity, controller, surface);
        photoEntry = new MediaItemImpl(activity.getString(EditorStrings.photoBackground), "menus/menu_add.png", 0);
    }

    /** A photo picked for the background (request 1005). */
    public void setImage(Uri image) {
        background = new BlurBackground(image);
        applyCascade();
    }

    /** Lists the backgrounds of the photos that the collage holds now, then the photo entry. */
    public void resetCrop() {
        // A new list each time, so adding the entry leaves the view's own list unchanged. The
        // surface must be a BaseCollageGLSurfaceView.
        items = new ArrayList<>(((BaseCollageGLSurfaceView) surfaceView).getBlurBgOps());
        items.add(photoEntry);
    }

    @Override
    public void applyCascade() {
        // Nothing goes to the view before a background is chosen.
        if (background != null) {
            surfaceView.updateBackground(background, 0);
        }
    }

    /** One of the photos' backgrounds, at random; none while the collage has no photo. */
    @Override
    public void randomize() {
        resetCrop();
        // With no photo in the collage, only the entry is listed.
        if (items.size() > 1) {
            // size - 1 leaves out the photo entry: 3 photos plus the entry give an index from 0 to
            // 2.
            background = items.get((int) (Math.random() * (items.size() - 1)));
            applyCascade();
        }
    }

    @Override
    public void show() {
        resetCrop();
        super.show();
        // indexOf gives -1 while the background is not in the list.
        setItems(items.indexOf(background), items);
    }

    @Override
    public void onIndexChanged(int index) {
        // Picking a photo leaves the background and the marked item as they were; setImage
        // receives the result.
        if (items.get(index) == photoEntry) {
            pickPhoto(1005);
            return;
        }
        background = items.get(index);
        setItems(index, items);
        applyCascade();
    }
}
