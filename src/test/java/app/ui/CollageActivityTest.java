/*
 * Robolectric tests of the collage editor and of the photo picker that opens it. Photos are small
 * PNG files passed as ImageModel lists under INTENT_IMAGE_MODELS, and INTENT_COLLAGE_TYPE chooses
 * the editor's GL view. open() builds the activity and then drives the surface-created,
 * surface-changed and draw-frame callbacks on a 400 by 400 surface. Tests tap options-panel
 * entries by label, touch cells, and read back overlays, cells and, by reflection, each filter's
 * operations array, waiting with await() where the GL thread writes that state. setUp grants media
 * read permissions first, and tearDown clears the media folder after each test.
 */
package app.ui;

import app.GlTestSupport;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import adapter.MediaPagerAdapter;
import app.FreshPreferences;
import app.R;
import app.collage.gl.BaseCollageGLSurfaceView;
import app.collage.gl.BaseGLSurfaceView;
import app.effect.EffectItem;
import app.multiselect.MultiPhotoVideoSelectorActivity2;
import app.overlay.FrameOverlay;
import editoritems.TemplateItem;
import mediastore.MediaStoreProvider;
import model.ImageModel;
import overlay.CollageItem;
import overlay.GlFilter;
import surface.FrameGLSurfaceView;
import surface.LayoutGLSurfaceView;
import surface.TemplateGLSurfaceView;

import static app.GlTestSupport.GL;
import static app.GlTestSupport.entries;
import static app.GlTestSupport.await;
import static app.GlTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage editor, with Robolectric's no-op GL: the tests drive the GL view's renderer callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted up front, so neither the editor nor the picker stops to ask for media access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() throws Exception {
        GlTestSupport.clearMediaFolder();
    }

    private Uri png(String name) throws Exception {
        // Every test photo is a 40 by 40 PNG.
        return Uri.fromFile(GlTestSupport.png(name, 40, 40));
    }

    /** The collage editor of the type on the photos (null: an empty cell), its GL view given a square surface. */
    private CollageActivity open(Intent intent) {
        CollageActivity editor = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        BaseCollageGLSurfaceView view = glView(editor);
        // No EGL config is passed, because the no-op GL never uses one.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        // One drawn frame lets the editor place its overlays on the surface before the test reads
        // them.
        view.onDrawFrame(GL);
        idle(0);
        return editor;
    }

    /**
     * Each photo becomes an ImageModel in order; a null photo gives a model with a null uri, which
     * stands for an empty cell.
     */
    private Intent intent(int type, Uri... photos) {
        ArrayList<ImageModel> models = new ArrayList<>();
        for (Uri photo : photos) {
            ImageModel model = new ImageModel();
            model.uri = photo;
            models.add(model);
        }
        return new Intent(app, CollageActivity.class).putExtra("INTENT_COLLAGE_TYPE", type)
                .putExtra("INTENT_TEMPLATE_INDEX", 0).putParcelableArrayListExtra("INTENT_IMAGE_MODELS", models);
    }

    private static BaseCollageGLSurfaceView glView(Activity editor) {
        // The GL view is the first child of the preview container.
        return (BaseCollageGLSurfaceView) ((ViewGroup) editor.findViewById(R.id.preview_container)).getChildAt(0);
    }

    /**
     * Lists each overlay's source in overlay order; an empty cell contributes its null source.
     */
    private static List<Uri> photos(BaseCollageGLSurfaceView view) {
        List<Uri> uris = new ArrayList<>();
        for (CollageItem item : view.getOverlays()) {
            uris.add(item.getSource());
        }
        return uris;
    }

    /** Taps the options panel's entry with this text, and lets its animation end. */
    private static void tapEntry(Activity editor, int text) {
        // Finds the entry by its displayed label anywhere inside the options panel; a missing
        // label makes entry null and the click throws.
        View entry = find(editor.findViewById(R.id.options_panel), editor.getString(text));
        entry.performClick();
        idle(300);
    }

    /**
     * The same depth-first label search as the home tests, but returning any matching TextView as
     * a View.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickerGridButtonOpensTheGridCollageOnTheTwoPhotos() throws Exception {
        // Registers the media provider under the "media" authority, so the picker can list the
        // files written below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.folder().mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            // Two blank 40 by 40 RGB images give the picker exactly two items to show.
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(MediaStoreProvider.folder(), name));
        }
        // Lets the picker accept between 1 and 15 photos.
        Intent pick = new Intent("ACTION_PICK_COLLAGE").putExtra("INTENT_PICK_MIN_NUM", 1).putExtra("INTENT_PICK_MAX_NUM", 15);
        Activity picker = Robolectric.buildActivity(MultiPhotoVideoSelectorActivity2.class, pick).setup().get();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        // Page 1 of the pager holds the photo grid.
        GridView grid = (GridView) ((MediaPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        // The grid fills in the background, so clicks wait until both items are there.
        await(() -> grid.getAdapter().getCount() >= 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        picker.findViewById(R.id.btn_collage_auto).performClick();

        // The auto-collage button starts the editor for a result.
        Intent collage = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CollageActivity.class.getName(), collage.getComponent().getClassName());
        // Two photos through this button give type 3, which the next check shows opens a
        // LayoutGLSurfaceView.
        assertEquals(3, collage.getIntExtra("INTENT_COLLAGE_TYPE", 0));
        List<ImageModel> models = collage.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        CollageActivity editor = open(collage);
        BaseCollageGLSurfaceView view = glView(editor);
        assertTrue(view instanceof LayoutGLSurfaceView);
        assertEquals(Arrays.asList(models.get(0).uri, models.get(1).uri), photos(view));
        for (CollageItem cell : view.getOverlays()) {
            // Each cell got a real size once the surface was set up.
            assertTrue(((TemplateItem) cell).getCell().width() > 0);
        }
    }

    @Test
    public void theTypePicksTheEditor() throws Exception {
        Uri a = png("a.png");
        // Type 1 gives a template view and type 2 a frame view.
        assertTrue(glView(open(intent(1, a))) instanceof TemplateGLSurfaceView);
        assertTrue(glView(open(intent(2, a))) instanceof FrameGLSurfaceView);
    }

    @Test
    public void backAsksFirstUntilTheCollageIsSaved() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // INTENT_PBO_RENDER is set to false for this run.
        CollageActivity editor = open(intent(3, png("a.png"), png("b.png")).putExtra("INTENT_PBO_RENDER", false));
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Declining in the dialog keeps the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(editor.isFinishing());

        editor.onBtnClick(editor.findViewById(R.id.btn_save));
        idle(300);
        // Saving completes on a drawn frame, so one is drawn by hand here.
        glView(editor).onDrawFrame(GL);
        idle(0);
        editor.onBackPressed();
        // Once the collage is saved, back shows no new dialog and just finishes.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theAddButtonPicksForTheEmptyCellsAndTheResultFillsThem() throws Exception {
        Uri a = png("a.png"), b = png("b.png");
        // A null second photo leaves at least one cell empty for the add button to fill.
        CollageActivity editor = open(intent(1, a, null));
        BaseCollageGLSurfaceView view = glView(editor);
        View add = editor.findViewById(R.id.add_overlay_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        editor.onBtnClick(add);
        idle(300);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        int empty = view.getNumOfEmptyOverlays();
        assertTrue(empty > 0);
        // The picker is asked for exactly as many photos as there are empty cells.
        assertEquals(empty, pick.getIntExtra("INTENT_PICK_MAX_NUM", 0));

        ImageModel model = new ImageModel();
        model.uri = b;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("INTENT_IMAGE_MODELS", new ArrayList<>(List.of(model))));
        // The returned photo fills the first empty cell, right after the existing one.
        assertEquals(Arrays.asList(a, b), photos(view).subList(0, 2));
        assertEquals(empty - 1, view.getNumOfEmptyOverlays());
    }

    @Test
    public void theTappedCellIsOutlinedWhereTheGlViewShowsIt() throws Exception {
        CollageActivity editor = open(intent(1, png("a.png"), png("b.png")));
        TemplateGLSurfaceView view = (TemplateGLSurfaceView) glView(editor);
        RectF cell = ((TemplateItem) view.getOverlays().get(1)).getCell();
        // Adds 200, half of the 400 px surface open() set up, to each centre coordinate, the
        // offset the tests use to turn cell coordinates into view pixels.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX() + 200, cell.centerY() + 200, 0));
        idle(0);
        ViewGroup root = editor.findViewById(R.id.editor_root);
        // The outline frame is the editor root's last child.
        View frame = root.getChildAt(root.getChildCount() - 1);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(at[1] > 0); // below the top bar
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The viewport is in fractions of the view, so a left of 0.1 on a 400 px view puts the
        // frame 40 px right of the view's window position, within 1 px.
        assertEquals(at[0] + view.getViewPort().left * view.getWidth(), frame.getX(), 1);
        assertEquals(at[1] + view.getViewPort().top * view.getHeight(), frame.getY(), 1);
    }

    @Test
    public void theBackgroundAndLayoutEntriesShowWhatTheyOffer() throws Exception {
        CollageActivity editor = open(intent(3, png("a.png"), png("b.png")));
        tapEntry(editor, EditorStrings.bgTexture);
        ViewGroup entries = entries(editor);
        // Index 1 of getCompoundDrawables is the top drawable, the entry's picture.
        assertEquals(3, entries.getChildCount()); // the two photos blurred, and a photo to pick
        List<Rect> sizes = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView entry = (TextView) entries.getChildAt(i);
            // Each entry shows either a label or a picture.
            assertTrue(entry.getText().length() > 0 || entry.getCompoundDrawables()[1] != null);
            if (entry.getCompoundDrawables()[1] != null) {
                sizes.add(entry.getCompoundDrawables()[1].getBounds());
            }
        }
        // Back leaves the background submenu, so the layout entry can be found in the main panel
        // again.
        editor.onBackPressed();
        idle(300);
        tapEntry(editor, EditorStrings.layout);
        List<Bitmap> previews = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            Drawable picture = ((TextView) entries.getChildAt(i)).getCompoundDrawables()[1];
            // Every layout preview has the same bounds as the first background picture.
            assertEquals(sizes.get(0), picture.getBounds()); // every picture gets one size
            Bitmap preview = ((BitmapDrawable) picture).getBitmap();
            for (Bitmap other : previews) {
                // sameAs compares pixels, so no two layout previews may look alike.
                assertFalse(preview.sameAs(other));
            }
            previews.add(preview);
        }
        assertTrue(previews.size() > 1);
    }

    @Test
    public void aPickedEffectGoesToThePhotos() throws Exception {
        CollageActivity editor = open(intent(3, png("a.png"), png("b.png")));
        tapEntry(editor, EditorStrings.effect);
        ViewGroup entries = entries(editor);
        assertTrue(entries.getChildCount() > 1);
        // Takes the second entry so the pick is a real effect rather than whatever sits first.
        TextView effect = (TextView) entries.getChildAt(1);
        effect.performClick();
        // operations is a private field, so it is read by reflection.
        Field operations = GlFilter.class.getDeclaredField("operations");
        operations.setAccessible(true);
        CollageItem photo = glView(editor).getOverlays().get(0);
        await(() -> effect.getText().toString().equals(firstName(operations.get(photo)))); // the GL thread sets the operations
        // The photo's first operation now carries the picked effect's name.
        assertEquals(effect.getText().toString(), firstName(operations.get(photo)));
    }

    @Test
    public void theFramePageListsTheShippedFramesAndThePickedOneIsTheBackground() throws Exception {
        CollageActivity editor = open(intent(2, png("a.png")));
        // The background layer is a private field of the GL view, read by reflection like the
        // filters' operations.
        Field operations = GlFilter.class.getDeclaredField("operations"), layer = BaseGLSurfaceView.class.getDeclaredField("background");
        operations.setAccessible(true);
        layer.setAccessible(true);
        Object background = layer.get(glView(editor));
        await(() -> operations.get(background) != null); // the GL thread sets the operations
        EffectItem first = ((EffectItem[]) operations.get(background))[0];
        // Before any pick, the background's first operation is already a frame.
        assertTrue(first instanceof FrameOverlay);
        tapEntry(editor, EditorStrings.frame);
        ViewGroup entries = entries(editor);
        // The page has one entry for each file in the textures/frames assets folder.
        assertEquals(app.getAssets().list("textures/frames").length, entries.getChildCount());
        TextView other = (TextView) entries.getChildAt(1);
        // Frame entries carry a picture and no label.
        assertEquals("", other.getText().toString());
        assertTrue(other.getCompoundDrawables()[1] != null);
        other.performClick();
        // Waits until the GL thread has replaced the first frame.
        await(() -> ((EffectItem[]) operations.get(background))[0] != first);
        assertTrue(((EffectItem[]) operations.get(background))[0] instanceof FrameOverlay);
        assertNotEquals(first, ((EffectItem[]) operations.get(background))[0]);
    }

    @Test
    public void theStickerToolOpensClosesAndOpensAgain() throws Exception {
        CollageActivity editor = open(intent(3, png("a.png"), png("b.png")));
        // A second round shows the tool opens again after it has been closed.
        for (int i = 0; i < 2; i++) {
            tapEntry(editor, EditorStrings.sticker);
            // The sticker tool is added under the tag stickerFrag.
            assertTrue(editor.getSupportFragmentManager().findFragmentByTag("stickerFrag").isAdded());
            // Pops it synchronously, so the next round starts with the tool gone.
            editor.getSupportFragmentManager().popBackStackImmediate();
            idle(300);
        }
    }

    @Test
    public void theBorderSliderWidensTheGapBetweenTheCells() throws Exception {
        CollageActivity editor = open(intent(3, png("a.png"), png("b.png")));
        BaseCollageGLSurfaceView view = glView(editor);
        // The first cell's width before the border changes, kept to compare against after.
        float width = ((TemplateItem) view.getOverlays().get(0)).getCell().width();
        tapEntry(editor, EditorStrings.borderAdjust);
        ViewGroup entries = entries(editor);
        assertEquals(0, entries.getChildCount()); // the main menu's entries go while the sliders show
        // Finds the first SeekBar inside the options panel.
        SeekBar slider = GlTestSupport.find(editor.findViewById(R.id.options_panel), SeekBar.class);
        slider.setProgress(100);
        // Progress 100 gives a border width of 0.05.
        assertEquals(0.05f, view.getBorderWidth(), 1e-6);
        // A wider border changes the cell width by more than 1.
        assertNotEquals(width, ((TemplateItem) view.getOverlays().get(0)).getCell().width(), 1);
    }

    @Test
    public void aTappedPhotoListsTheFiltersAndThePickedOneGoesToItAlone() throws Exception {
        CollageActivity editor = open(intent(3, png("a.png"), png("b.png")));
        BaseCollageGLSurfaceView view = glView(editor);
        CollageItem first = view.getOverlays().get(0), second = view.getOverlays().get(1);
        RectF cell = ((TemplateItem) second).getCell();
        // Touches the second cell's centre, shifted by 200 as in the outline test, to select that
        // photo.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX() + 200, cell.centerY() + 200, 0));
        idle(0);
        assertSame(second, view.getSelectedOverlay());
        // Selecting a photo fills the entries with its filters.
        ViewGroup filters = entries(editor);
        TextView filter = (TextView) filters.getChildAt(1);
        filter.performClick();

        Field operations = GlFilter.class.getDeclaredField("operations");
        operations.setAccessible(true);
        String name = filter.getText().toString();
        await(() -> name.equals(firstName(operations.get(second))));
        assertEquals(name, firstName(operations.get(second)));
        // Only the tapped photo gets the filter; the first photo's first operation keeps another
        // name.
        assertNotEquals(name, firstName(operations.get(first)));
    }

    /**
     * Returns the name of the first operation, or null when the array is null or empty, which
     * covers a filter the GL thread has not yet set.
     */
    private static String firstName(Object operations) {
        EffectItem[] items = (EffectItem[]) operations;
        return items == null || items.length == 0 ? null : items[0].getName();
    }
}
