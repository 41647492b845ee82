/*
 * Robolectric tests of the template picker and the collage editor it starts. A tap on a grid entry
 * yields a CollageActivity intent that carries the collage type, one empty ImageModel per template
 * cell and the template's index, and the tests resolve that index back through CollageLayouts. The
 * editor test drives the GL view's renderer callbacks by hand, fills the empty cells from a faked
 * pick result and saves through to the preview screen. Other tests cover the layout preview
 * pictures, the media permission flow and how the picker finishes.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.FreshPreferences;
import app.GlTestSupport;
import app.R;
import app.collage.gl.BaseCollageGLSurfaceView;
import app.curves.TileTableBase;
import app.photo.HomeActivity;
import layoutdata.CollageLayouts;
import mediastore.MediaStoreProvider;
import model.ImageModel;
import overlay.CollageItem;
import shape.path.GridCollageModel;
import surface.TemplateGLSurfaceView;

import static app.GlTestSupport.GL;
import static app.GlTestSupport.await;
import static app.GlTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The template picker (EditorFactory) and the collage editor that it starts. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePickerTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        GlTestSupport.clearMediaFolder();
    }

    private void grant() {
        // Without this grant a tap asks for permission instead of starting the editor, as
        // aDeniedPermissionAsksAgainOnTheNextTap shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static GridView list(Activity picker) {
        return (GridView) ((ViewGroup) picker.findViewById(R.id.frameContentMain)).getChildAt(0);
    }

    /** Taps entry position of the list: the collage editor's intent that it starts, or null. */
    private static Intent tap(Activity picker, int position) {
        // With a null view, the item click listener still receives the position; the started
        // intent is then taken from the shadow's queue.
        list(picker).performItemClick(null, position, 0);
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void homeTemplatesButtonListsTheTemplatesAndATapStartsTheCollageEditor() {
        grant();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnTemplates).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditorFactory.class.getName(), next.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(EditorFactory.class, next).setup().get();
        GridView list = list(picker);

        TileTableBase template = (TileTableBase) list.getAdapter().getItem(0);
        Intent collage = tap(picker, 0);
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // Entry 0 is a template and opens collage type 1; the grid layout at the end of the list
        // opens type 3.
        assertEquals(1, collage.getIntExtra("INTENT_COLLAGE_TYPE", 0));
        List<ImageModel> models = collage.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(template.getTileCount(), models.size());
        // The models hold no photo yet: there is one for each cell.
        assertNull(models.get(0).uri);
        // the index is the template's place in the list that the editor builds for that many photos
        int index = collage.getIntExtra("INTENT_TEMPLATE_INDEX", -1);
        assertEquals(template.getClass(), CollageLayouts.createTemplates(models.size()).get(index).getClass());

        // The last adapter entry is a GridCollageModel rather than a TileTableBase template.
        int last = list.getAdapter().getCount() - 1;
        GridCollageModel grid = (GridCollageModel) list.getAdapter().getItem(last);
        Intent gridCollage = tap(picker, last);
        assertEquals(3, gridCollage.getIntExtra("INTENT_COLLAGE_TYPE", 0));
        // For a grid, the index points into createLayouts for that tile count, and the two entries
        // are compared by their cells.
        assertTrue(grid.sameCells((GridCollageModel) CollageLayouts.createLayouts(grid.getTileCount())
                .get(gridCollage.getIntExtra("INTENT_TEMPLATE_INDEX", -1))));
    }

    @Test
    public void theEditorOpensOnTheTemplateWithEmptyCellsThatAddedPhotosFillAndSaves() throws Exception {
        grant();
        // The save at the end inserts into the media store, so the provider must be registered
        // under the media authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Activity picker = Robolectric.buildActivity(EditorFactory.class).setup().get();
        TileTableBase template = (TileTableBase) list(picker).getAdapter().getItem(1);
        // The PBO render extra is set to false here, as in each save test in these files.
        Intent intent = tap(picker, 1).putExtra("INTENT_PBO_RENDER", false);
        CollageActivity editor = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        TemplateGLSurfaceView view = (TemplateGLSurfaceView) ((ViewGroup) editor.findViewById(R.id.preview_container)).getChildAt(0);
        // The surface, its 400 x 400 size and a first frame are fed in by hand, since
        // Robolectric's GL runs no render thread.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        view.onDrawFrame(GL);
        idle(0);
        int cells = template.getTileCount();
        // A fresh template has every cell empty, with one overlay per cell.
        assertEquals(cells, view.getNumOfEmptyOverlays());
        assertEquals(cells, view.getOverlays().size());

        editor.onBtnClick(editor.findViewById(R.id.add_overlay_button));
        idle(300);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The add button asks for at most as many photos as there are cells.
        assertEquals(cells, pick.getIntExtra("INTENT_PICK_MAX_NUM", 0));
        ArrayList<ImageModel> photos = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            ImageModel photo = new ImageModel();
            photo.uri = Uri.fromFile(GlTestSupport.png(i + ".png", 40, 40));
            photos.add(photo);
        }
        // The faked pick result fills the cells in order, so the first photo lands in the first
        // overlay.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("INTENT_IMAGE_MODELS", photos));
        assertEquals(0, view.getNumOfEmptyOverlays());
        CollageItem first = view.getOverlays().get(0);
        assertEquals(photos.get(0).uri, first.getSource());

        Thread.sleep(301); // the editor's click debounce reads the wall clock
        editor.onBtnClick(editor.findViewById(R.id.btn_save));
        idle(300);
        // Save takes effect only on the next drawn frame; after it, the preview screen is started.
        view.onDrawFrame(GL);
        idle(0);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
    }

    /**
     * NATIVE graphics make getPixel return the pixels the preview really drew.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyLayoutPictureShowsTheEdgesOfItsCells() {
        for (app.effect.EffectItem layout : CollageLayouts.getLayouts()) {
            Bitmap preview = layout.getPreview();
            // mid is both the middle column and the middle row; for a 100 px preview, i runs from
            // 5 to 94, giving 90 samples on each line and 180 in all.
            int edges = 0, mid = preview.getWidth() / 2;
            for (int i = 5; i < preview.getWidth() - 5; i++) {
                edges += (preview.getPixel(mid, i) != Color.WHITE ? 1 : 0) + (preview.getPixel(i, mid) != Color.WHITE ? 1 : 0);
            }
            // Only a one-cell layout may show no inner edge.
            assertTrue(layout.getClass().getSimpleName(), ((TileTableBase) layout).getTileCount() == 1 || edges > 0);
        }
    }

    @Test
    public void aDeniedPermissionAsksAgainOnTheNextTap() {
        Activity picker = Robolectric.buildActivity(EditorFactory.class).setup().get();
        // Without a grant, the tap requests READ_MEDIA_IMAGES instead of starting the editor.
        list(picker).performItemClick(null, 0, 0);
        Object asked = shadowOf(picker).getLastRequestedPermission();
        // A denial with request code 1 is fed in; the next tap must make a new request rather than
        // stay silent.
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        list(picker).performItemClick(null, 0, 0);
        assertNotSame(asked, shadowOf(picker).getLastRequestedPermission());
        grant();
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next;
        // Requests are queued as started intents without a component, and the loop skips past them
        // to the editor's intent.
        while ((next = shadowOf(picker).getNextStartedActivity()) != null && next.getComponent() == null) {
            // the permission requests
        }
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theEditorsDoneClosesThePickerAndSoDoesTheUpArrow() {
        grant();
        Activity picker = Robolectric.buildActivity(EditorFactory.class).setup().get();
        Intent collage = tap(picker, 0);
        // The editor's result with INTENT_DONE_TO_FINISH closes the picker, and the picker copies
        // the flag into its own result.
        shadowOf(picker).receiveResult(collage, Activity.RESULT_OK, new Intent().putExtra("INTENT_DONE_TO_FINISH", true));
        assertTrue(picker.isFinishing());
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));

        Activity other = Robolectric.buildActivity(EditorFactory.class).setup().get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }
}
