/*
 * Robolectric tests of the photo editor: each builds EditorActivity from an intent carrying
 * ImageModel photos, gives its GL view a 400 x 400 surface and a first frame, then drives buttons,
 * handles, touches and activity results. A sticker added through the GL view becomes selected and
 * moves the editor's handles in from their parked negative X, and back, delete and scale act on
 * that selection. Saving acts on the next drawn frame: it then either writes the out path and
 * finishes with that file's URI, or adds a photo to the media store and opens its preview.
 */
package editor;

import app.GlTestSupport;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import adapter.MediaPagerAdapter;
import app.FreshPreferences;
import app.R;
import app.collage.gl.BaseEditorGLSurfaceView;
import app.multiselect.MultiPhotoVideoSelectorActivity2;
import app.photo.HomeActivity;
import app.ui.PhotoPreviewActivity2;
import mediastore.MediaStoreProvider;
import model.ImageModel;
import overlay.CollageItem;
import photo.editor.PhotoEditorHelper;
import photo.editor.helper.StickerHelper;

import static app.GlTestSupport.GL;
import static app.GlTestSupport.await;
import static app.GlTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor, with Robolectric's no-op GL: the tests drive the GL view's renderer callbacks. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before each test so that the editor and picker start without permission
        // requests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** The media store folder is shared by the tests of one run: the photos made here go. */
    @After
    public void tearDown() throws Exception {
        GlTestSupport.clearMediaFolder();
    }

    private File png(String name) throws Exception {
        // Every photo these tests make is 40 x 40.
        return GlTestSupport.png(name, 40, 40);
    }

    private Intent photoIntent() throws Exception {
        ImageModel model = new ImageModel();
        model.uri = Uri.fromFile(png("photo.png"));
        // A mutable ArrayList is needed, since putParcelableArrayListExtra takes one.
        ArrayList<ImageModel> models = new ArrayList<>(List.of(model));
        return new Intent(app, EditorActivity.class).putParcelableArrayListExtra("INTENT_IMAGE_MODELS", models);
    }

    private static BaseEditorGLSurfaceView glView(Activity editor) {
        return (BaseEditorGLSurfaceView) ((ViewGroup) editor.findViewById(R.id.preview_container)).getChildAt(0);
    }

    /** Gives the GL view a square surface and its first frame, as its render thread would. */
    private static BaseEditorGLSurfaceView ready(EditorActivity editor) {
        BaseEditorGLSurfaceView view = glView(editor);
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        view.onDrawFrame(GL);
        idle(0);
        return view;
    }

    /** Adds a sticker, which the GL thread loads and selects; the editor then shows its handles. */
    private View selectNewSticker(EditorActivity editor, BaseEditorGLSurfaceView view) throws Exception {
        View scaleHandle = editor.findViewById(R.id.overlay_scale_handle);
        assertTrue("handles parked", scaleHandle.getX() < 0);
        view.addStickerFiles(new String[]{png("sticker.png").getPath()});
        // The sticker is loaded off the main thread, so the test waits until the handles move into
        // view.
        await(() -> scaleHandle.getX() >= 0);
        assertTrue("handles shown", scaleHandle.getX() >= 0);
        // currentHelper is private and is read by reflection; it shows that the editor switched to
        // the sticker tools.
        Field helper = PhotoEditorHelper.class.getDeclaredField("currentHelper");
        helper.setAccessible(true);
        assertTrue("the sticker's tools", helper.get(editor.presenter2) instanceof StickerHelper);
        return scaleHandle;
    }

    @Test
    public void homeEditorEntryPicksOnePhotoAndTheEditorOpensOnIt() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.folder().mkdirs();
        // A blank 40 x 40 PNG in the provider's folder gives the picker one photo to list.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB), "png", new File(MediaStoreProvider.folder(), "a.png"));

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnEditor).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("ACTION_PICK_PHOTO", pick.getAction());
        assertEquals(1, pick.getIntExtra("INTENT_PICK_MAX_NUM", 0));
        // The pick intent names the editor as the activity to forward to, so the picker starts it
        // directly instead of returning a result.
        assertEquals(EditorActivity.class, pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));

        Activity picker = Robolectric.buildActivity(MultiPhotoVideoSelectorActivity2.class, pick).setup().get();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // Page 1 of the pager holds the photo grid, whose adapter fills later, hence the wait.
        GridView grid = (GridView) ((MediaPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        List<ImageModel> models = edit.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(1, models.size());

        // The editor's GL view holds the photo: a touch in the middle picks it.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);
        // 200, 200 is the middle of the 400 x 400 surface, which the single photo covers.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        assertEquals(models.get(0).uri, view.getSelectedOverlay().getSource());
    }

    @Test
    public void backFirstDropsTheSelectedStickerThenAsksBeforeLeaving() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, photoIntent()).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);
        View scaleHandle = selectNewSticker(editor, view);

        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue("handles parked", scaleHandle.getX() < 0);

        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms leaving, after which the editor finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theDeleteHandleRemovesTheSelectedSticker() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, photoIntent()).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);
        selectNewSticker(editor, view);
        // The photo is not counted as a sticker, so the count is one after a single add.
        assertEquals(1, view.getStickerCount());
        editor.findViewById(R.id.overlay_delete_handle)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, view.getStickerCount());
    }

    @Test
    public void theScaleHandleTurnsAndScalesTheStickerButNotToThreeTimes() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, photoIntent()).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);
        View handle = selectNewSticker(editor, view);
        CollageItem sticker = view.getSelectedOverlay();
        float scale = sticker.getScale();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The sticker's X and Y are offsets from the view's middle, so cx, cy is the sticker's
        // centre in screen coordinates, the frame in which the handle's events are given.
        float cx = at[0] + view.getWidth() / 2 + sticker.getX(), cy = at[1] + view.getHeight() / 2 + sticker.getY();

        // Twice as far from the middle, a quarter turn on: twice the size, turned 90 degrees.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 20, cy, 0));
        // Down 20 px right of the centre, then a move to 40 px below it: the distance doubles and
        // the angle goes from 0 to 90 degrees, with screen Y growing downward.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, cy + 40, 0));
        // The distance ratio 40 / 20 multiplies the starting scale, giving 2 * scale.
        assertEquals(2 * scale, sticker.getScale(), 0.001f);
        assertEquals(Math.PI / 2, sticker.getRotation(), 0.001);
        // A move that would reach three times the start is dropped whole.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx - 20 * 3.5f / scale, cy, 0));
        // Scale and rotation stay as they were after the first move, so the refused move changed
        // neither.
        assertEquals(2 * scale, sticker.getScale(), 0.001f);
        assertEquals(Math.PI / 2, sticker.getRotation(), 0.001);
    }

    @Test
    public void anAddedPhotoReplacesThePhotoOnlyWhenExactlyOneComesBack() throws Exception {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, photoIntent()).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);
        editor.onBtnClick(editor.findViewById(R.id.btn_add_photo));
        idle(300);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The single-photo editor's add button asks for one photo.
        assertEquals(1, pick.getIntExtra("INTENT_PICK_MAX_NUM", 0));

        ImageModel other = new ImageModel();
        other.uri = Uri.fromFile(png("other.png"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("INTENT_IMAGE_MODELS", new ArrayList<>(List.of(other, other))));
        // A result with two models is refused with this toast.
        assertEquals("Error: Uri is empty, Please email us to fix it", ShadowToast.getTextOfLatestToast());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("INTENT_IMAGE_MODELS", new ArrayList<>(List.of(other))));
        // A frame is drawn so that the replacement photo is on the surface before the touch picks
        // it in the middle.
        view.onDrawFrame(GL);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        assertEquals(other.uri, view.getSelectedOverlay().getSource());
    }

    @Test
    public void saveWritesTheOutPathAndFinishesWithIt() throws Exception {
        File out = new File(app.getCacheDir(), "out/edited.jpg");
        // With an out path and the done flag, save writes to that path and finishes instead of
        // opening the preview.
        Intent intent = photoIntent().putExtra("INTENT_OUT_PATH", out.getPath())
                .putExtra("INTENT_DONE_TO_FINISH", true).putExtra("INTENT_PBO_RENDER", false);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);

        editor.onBtnClick(editor.findViewById(R.id.btn_save));
        idle(300);
        // The click alone only requests the save, and nothing is written until a frame is drawn.
        assertFalse(editor.isFinishing());
        // The frame after the request is captured and saved.
        view.onDrawFrame(GL);
        idle(0);
        assertTrue(out.length() > 0);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(Uri.fromFile(out), shadowOf(editor).getResultIntent().getData());
    }

    @Test
    public void saveWithoutAnOutPathAddsAPhotoToTheMediaStoreAndOpensItsPreview() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Intent intent = photoIntent().putExtra("INTENT_PBO_RENDER", false);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        BaseEditorGLSurfaceView view = ready(editor);

        editor.onBtnClick(editor.findViewById(R.id.btn_save));
        idle(300);
        view.onDrawFrame(GL);
        idle(0);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        // With no out path, the photo is inserted through the media provider and the preview opens
        // on its content URI.
        assertTrue(preview.getData().toString().startsWith("content://media/"));
        // The file lands in the app's root folder inside the provider's folder, one file for the
        // one save.
        File[] saved = new File(MediaStoreProvider.folder(), app.getString(R.string.root_folder)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The editor stays open behind the preview.
        assertFalse(editor.isFinishing());
    }
}
