/*
 * Drives CameraGridActivity on the cameras added by CameraTestSupport and the no-op GL proxy, so
 * frames are blank and only their order, count, size and the saved output are checked. open sets
 * the activity up and calls the GL view's surface callbacks itself: created, changed to 400 x 400,
 * then one frame. click waits out the debounce, sends the button to onBtnClick and idles 300 ms.
 * The tests read private state by reflection through field, such as the current layout, the frame
 * index, the captured bitmaps, the frame colour and the background source. tearDown empties the
 * shared media folder after each test.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import app.CameraTestSupport;
import app.FreshPreferences;
import app.GlTestSupport;
import app.R;
import app.camera.gl.CameraGLSurfaceView;
import app.collage.gl.BaseGLSurfaceView;
import app.curves.TileTableBase;
import app.home.AppPreferences;
import app.photo.HomeActivity;
import app.res.CameraGridActivity;
import app.ui.PhotoPreviewActivity2;
import layoutdata.CollageLayouts;
import mediastore.MediaStoreProvider;
import overlay.CollageItem;
import photo.editor.BaseEditorHelper;
import photo.editor.PanelHelper;
import render.FrameRenderer;
import renderer.BackgroundRenderer;

import static app.GlTestSupport.GL;
import static app.GlTestSupport.find;
import static app.GlTestSupport.entries;
import static app.GlTestSupport.await;
import static app.GlTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera grid on Robolectric's camera service and no-op GL: the frames are blank, their order is checked. */
@RunWith(RobolectricTestRunner.class)
public class CameraGridTest {
    /**
     * The stored grid layout index would otherwise carry from one test into the next.
     */
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The cameras must exist and CameraX must have finished listing them before any activity
        // binds a camera.
        CameraTestSupport.addCameras();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() throws Exception {
        // Captures saved by one test would otherwise change the one-file count that
        // capturesFillTheFramesInOrderAndTheFullGridGoesToTheMediaStoreAndThePreview expects.
        GlTestSupport.clearMediaFolder();
    }

    private static CameraGLSurfaceView grid(Activity camera) {
        // The GL view must be the first child of preview_container, or this cast fails.
        return (CameraGLSurfaceView) ((ViewGroup) camera.findViewById(R.id.preview_container)).getChildAt(0);
    }

    private CameraGridActivity open() {
        CameraGridActivity camera = Robolectric.buildActivity(CameraGridActivity.class).setup().get();
        CameraGLSurfaceView view = grid(camera);
        // No GL thread runs these callbacks, so they are called in the order a real surface would
        // use: created, changed, then drawn. idle(0) then runs what the first frame posted to the
        // main looper.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        view.onDrawFrame(GL);
        idle(0);
        return camera;
    }

    private static void click(Activity camera, int id) throws Exception {
        Thread.sleep(301); // the click debounce reads the wall clock
        ((CameraGridActivity) camera).onBtnClick(camera.findViewById(id));
        idle(300);
    }

    private static Object field(Object object, Class<?> owner, String name) throws Exception {
        // getDeclaredField does not search superclasses, so owner must be the class that declares
        // the field. For example, captureUi is read through app.camera3.CameraActivity, not
        // CameraGridActivity.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static TileTableBase layout(CameraGLSurfaceView view) throws Exception {
        return (TileTableBase) field(view, CameraGLSurfaceView.class, "renderSource");
    }

    @Test
    public void homeButtonOpensTheGridOnItsDefaultLayoutAndTheLayoutPageChangesIt() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnCameraGrid).performClick();
        // The home button starts an intent that carries CameraGridActivity as a Serializable extra
        // named "SplashScreen", not as its component.
        assertEquals(CameraGridActivity.class, shadowOf(home).getNextStartedActivity().getSerializableExtra("SplashScreen"));

        CameraGridActivity camera = open();
        CameraGLSurfaceView view = grid(camera);
        assertEquals(View.GONE, camera.findViewById(R.id.lut_button).getVisibility()); // the grid passes no colour
        int layouts = CollageLayouts.getLayouts().size();
        // Index 27 is the default layout, also the default read for PREF_COLLAGE_CAMERA_GRID_ID
        // below, so at least 28 layouts are required.
        assertTrue(layouts > 27);
        assertTrue(CollageLayouts.getLayouts().get(27).getClass().isInstance(layout(view)));
        click(camera, R.id.layout_button);
        // The layout page lists one entry for each layout.
        assertEquals(layouts, entries(camera).getChildCount());
        entries(camera).getChildAt(3).performClick();
        // Choosing entry 3 both stores index 3 and swaps the view's render source to layout 3's
        // class.
        assertEquals(3, AppPreferences.getDefault().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27));
        assertEquals(CollageLayouts.getLayouts().get(3).getClass(), layout(view).getClass());
    }

    @Test
    public void theFramePageSetsTheBorderWidthAndColour() throws Exception {
        CameraGridActivity camera = open();
        CameraGLSurfaceView view = grid(camera);
        click(camera, R.id.frame_options_button);
        assertEquals(4, entries(camera).getChildCount()); // width, corners, colour, texture
        entries(camera).getChildAt(0).performClick();
        idle(300);
        SeekBar slider = find(camera.findViewById(R.id.options_panel), SeekBar.class);
        slider.setProgress(50);
        // Slider progress 50 gives a border width of 0.5f / 20 = 0.025.
        assertEquals(0.5f / 20, view.getBorderWidth(), 1e-6);

        // Back closes the width page, so the frame page can be opened again for the colour entry.
        camera.onBackPressed();
        idle(300);
        click(camera, R.id.frame_options_button);
        entries(camera).getChildAt(2).performClick();
        idle(300);
        Object menu = field(camera, app.camera3.CameraActivity.class, "captureUi");
        // The colour page's swatches are the first child of the panel's option area, which is read
        // through PanelHelper, the class that declares it.
        FrameLayout option = (FrameLayout) field(menu, PanelHelper.class, "optionArea");
        ((LinearLayout) option.getChildAt(0)).getChildAt(1).performClick(); // the black swatch
        float[] colour = (float[]) field(field(view, CameraGLSurfaceView.class, "renderer"), FrameRenderer.class, "color");
        // Red, green and blue summing to exactly 0 means all three are 0; alpha is not checked.
        assertEquals(0f, colour[0] + colour[1] + colour[2], 0f);
        assertEquals(1, rows(camera.getWindow().getDecorView())); // two option views opened, one controls row
    }

    private static int rows(View view) {
        // Each view in the tree whose id is options_bar adds 1 to the count.
        int rows = view.getId() == R.id.options_bar ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows += rows(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    @Test
    public void capturesFillTheFramesInOrderAndTheFullGridGoesToTheMediaStoreAndThePreview() throws Exception {
        // The provider is registered before opening, so the finished grid is saved through the
        // media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        CameraGridActivity camera = open();
        CameraGLSurfaceView view = grid(camera);
        // Each frame after the capture click advances frameIndex by one. With 4 tiles, for
        // example, draws 1 to 3 leave it at 1, 2 and 3, and the fourth draw completes the grid.
        int tiles = layout(view).getTileCount();
        click(camera, R.id.capture_button);
        for (int frame = 1; frame < tiles; frame++) {
            view.onDrawFrame(GL);
            idle(0);
            assertEquals(frame, field(view, CameraGLSurfaceView.class, "frameIndex"));
        }
        view.onDrawFrame(GL);
        idle(0);
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        // The saved grid is the one file in the root_folder subfolder of the media folder.
        File[] saved = new File(MediaStoreProvider.folder(), app.getString(R.string.root_folder)).listFiles();
        assertEquals(1, saved.length);
        // After saving, frameIndex is back at 0, ready for the next grid.
        assertEquals(0, field(view, CameraGLSurfaceView.class, "frameIndex"));
    }

    @Test
    public void theSettingsAndRandomOperationsAreMode3s() throws Exception {
        // One random operation, "10", is enabled before the screen opens.
        AppPreferences.getDefault().putStringSet("PREF_SETTINGS_RANDOM_OPS3", Set.of("10"));
        CameraGridActivity camera = open();
        Object menu = field(camera, app.camera3.CameraActivity.class, "captureUi");
        ((BaseEditorHelper) menu).applyEnabledModes();
        int index = AppPreferences.getDefault().getInt("PREF_COLLAGE_CAMERA_GRID_ID", -1);
        assertNotEquals(-1, index);
        assertEquals(CollageLayouts.getLayouts().get(index).getClass(), layout(grid(camera)).getClass());
        click(camera, R.id.btn_more);
        // The more button opens settings with INTENT_SETTINGS_MODE 3; the default of 0 would show
        // the extra is missing.
        assertEquals(3, shadowOf(camera).getNextStartedActivity().getIntExtra("INTENT_SETTINGS_MODE", 0));
    }

    @Test
    public void aTextureShowsItsPictureInThePageAndBehindTheFrames() throws Exception {
        CameraGridActivity camera = open();
        CameraGLSurfaceView view = grid(camera);
        click(camera, R.id.frame_options_button);
        // Entry 3 is the texture entry, the last of the four on the frame page.
        entries(camera).getChildAt(3).performClick();
        idle(300);
        TextView texture = (TextView) entries(camera).getChildAt(1);
        assertEquals("", texture.getText().toString());
        // The texture entry has no text and shows its picture as the top compound drawable.
        assertNotNull(texture.getCompoundDrawables()[1]);
        texture.performClick();
        BackgroundRenderer background = (BackgroundRenderer) field(view, BaseGLSurfaceView.class, "background");
        // The GL thread sets the background's source, so the test polls until it is non-null
        // before drawing.
        await(() -> field(background, CollageItem.class, "source") != null); // the GL thread sets it
        view.onDrawFrame(GL);
        // The frame drawn after the source is set is the one that loads it.
        assertTrue(background.isLoaded());
    }

    @Test
    public void eachFrameIsCapturedFromItsTileOfThePreviewSurface() throws Exception {
        AppPreferences.getDefault().putInt("PREF_COLLAGE_CAMERA_GRID_ID", 10); // three columns
        CameraGridActivity camera = open(); // a 400 x 400 preview on a 320 x 470 display
        CameraGLSurfaceView view = grid(camera);
        click(camera, R.id.capture_button);
        // The two draws after the capture click produce exactly two captured frames, which is what
        // the size check below then expects.
        view.onDrawFrame(GL);
        view.onDrawFrame(GL);
        for (Object frame : (List<?>) field(view, CameraGLSurfaceView.class, "bitmaps")) {
            assertEquals(128, ((Bitmap) frame).getWidth(), 2); // (400 - 4 borders of 4) / 3
            // The height is 400 - 2 borders of 4 = 392, within 2 px, since each of the three
            // columns spans the whole height.
            assertEquals(392, ((Bitmap) frame).getHeight(), 2);
        }
        assertEquals(2, ((List<?>) field(view, CameraGLSurfaceView.class, "bitmaps")).size());
        TileTableBase rows = (TileTableBase) CollageLayouts.createLayouts(2).get(1); // one over the other
        assertTrue(rows.getTileRect(0).top > rows.getTileRect(1).top); // GL counts y from the bottom
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi") // 320 px wide
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theControlsLabelsShowWholeOnOneLine() {
        CameraGridActivity camera = open();
        for (int id : new int[]{R.id.effect_button, R.id.filter_button, R.id.layout_button, R.id.frame_options_button, R.id.capture_button}) {
            TextView label = (TextView) camera.findViewById(id);
            // Each control label is laid out on a single line at this 320 px width.
            assertEquals(1, label.getLineCount());
            // a label given just its text's width loses the edge of its last letter
            assertTrue(label.getLayout().getWidth() > label.getPaint().measureText(label.getText().toString()));
        }
    }
}
