/*
 * Tests the mirror editor screen from the home entry through menu navigation to save and leave.
 * open() passes one 40 x 40 PNG as an ImageModel extra, builds the activity and drives the
 * MirrorRenderer's callbacks once. Helpers then use reflection to reach the base editor's overlays
 * and the GlFilter operations arrays of the photo and of the frame layer. They wait with await,
 * because the renderer updates these off the test thread. The photo's operations are read by
 * position, with slot 0 holding the effect and slot 2 a filter from the more-edit page, while the
 * mirror and the effect trade places as the half switch changes.
 */
package app.gallery2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.FreshPreferences;
import app.GlTestSupport;
import app.R;
import app.collage.gl.BaseEditorGLSurfaceView;
import app.effect.EffectItem;
import app.home.AppPreferences;
import app.mirror.LRMirror;
import app.mirror.MirrorSpec;
import app.mirror3.MirrorRenderer;
import app.overlay.FrameOverlay;
import app.photo.HomeActivity;
import app.ui.PhotoPreviewActivity2;
import app.ui.SettingsActivity;
import mediastore.MediaStoreProvider;
import model.ImageModel;
import overlay.CollageItem;
import overlay.GlFilter;

import static app.GlTestSupport.GL;
import static app.GlTestSupport.find;
import static app.GlTestSupport.entries;
import static app.GlTestSupport.await;
import static app.GlTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mirror editor (app.gallery2.PhotoActivity2 with HomePresenter), on Robolectric's no-op GL. */
@RunWith(RobolectricTestRunner.class)
public class MirrorEditorTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both media permissions are granted before each test, ahead of any activity build.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void tearDown() throws Exception {
        // Clears saved output, so the save test counts only its own file.
        GlTestSupport.clearMediaFolder();
    }

    /** The mirror editor on a photo, its GL view given a square surface and a first frame. */
    private PhotoActivity2 open() throws Exception {
        ImageModel model = new ImageModel();
        model.uri = Uri.fromFile(GlTestSupport.png("photo.png", 40, 40));
        // The photo goes in as a one-element ArrayList of ImageModel under INTENT_IMAGE_MODELS,
        // and INTENT_PBO_RENDER is passed false.
        Intent intent = new Intent(app, PhotoActivity2.class).putExtra("INTENT_PBO_RENDER", false)
                .putParcelableArrayListExtra("INTENT_IMAGE_MODELS", new ArrayList<>(List.of(model)));
        PhotoActivity2 editor = Robolectric.buildActivity(PhotoActivity2.class, intent).setup().get();
        MirrorRenderer view = glView(editor);
        // Renderer callbacks in render-thread order: created, sized to a 400 x 400 square, then
        // one frame.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        view.onDrawFrame(GL);
        idle(0);
        return editor;
    }

    private static MirrorRenderer glView(Activity editor) {
        // The MirrorRenderer is the first child of preview_container.
        return (MirrorRenderer) ((ViewGroup) editor.findViewById(R.id.preview_container)).getChildAt(0);
    }

    private static CollageItem photo(MirrorRenderer view) throws Exception {
        // The base photo is element 0 of the private overlays list in BaseEditorGLSurfaceView.
        Field overlays = BaseEditorGLSurfaceView.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        return (CollageItem) ((List<?>) overlays.get(view)).get(0);
    }

    /** The operations that the photo is drawn with, once the GL thread has set them. */
    private static List<EffectItem> operations(MirrorRenderer view) throws Exception {
        Object photo = photo(view);
        Field operations = GlFilter.class.getDeclaredField("operations");
        operations.setAccessible(true);
        // Waits until the photo's operations array is set, then returns it as a fixed-size list
        // view.
        await(() -> operations.get(photo) != null);
        EffectItem[] ops = (EffectItem[]) operations.get(photo);
        // The null branch returns an empty list rather than null.
        return ops == null ? List.of() : Arrays.asList(ops);
    }

    private static String name(EffectItem operation) {
        // Returns null for an empty slot, so await conditions can compare names without a null
        // check.
        return operation == null ? null : operation.getName();
    }

    /** Taps the main menu's entry with this text, and lets its animation end. */
    private static void tapEntry(Activity editor, int text) {
        // Compares each entry's text with the string resource and clicks the first match. If none
        // matches, the test fails with the text it looked for.
        ViewGroup entries = entries(editor);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (editor.getString(text).contentEquals(((TextView) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no entry " + editor.getString(text));
    }

    @Test
    public void homeMirrorEntryPicksOnePhotoAndTheEditorOpensOnItWithTheDefaultMirror() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMirror).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // The home entry starts a photo pick limited to one photo, naming PhotoActivity2 as the
        // screen to forward to.
        assertEquals("ACTION_PICK_PHOTO", pick.getAction());
        assertEquals(1, pick.getIntExtra("INTENT_PICK_MAX_NUM", 0));
        assertEquals(PhotoActivity2.class, pick.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));

        // The picker is not run; open() supplies the picked photo itself.
        MirrorRenderer view = glView(open());
        List<EffectItem> ops = operations(view);
        assertTrue(ops.get(1) instanceof LRMirror); // half effect on: the effect first, then the mirror
        // The source is the file URI of photo.png in the cache directory, as written by
        // GlTestSupport.png.
        assertEquals(Uri.fromFile(new File(app.getCacheDir(), "photo.png")), photo(view).getSource());
    }

    private static List<String> texts(ViewGroup entries) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            texts.add(((TextView) entries.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void everyMenuEntryOpensItsPageOrTool() throws Exception {
        PhotoActivity2 editor = open();
        // The menu texts are captured once, and indexOf finds each name's position in the freshly
        // read entries.
        List<String> menu = texts(entries(editor));
        assertEquals(app.getString(MenuStringIds.MIRROR), menu.get(0));
        for (String name : menu) {
            ViewGroup entries = entries(editor);
            entries.getChildAt(menu.indexOf(name)).performClick();
            idle(300);
            Intent started = shadowOf(editor).getNextStartedActivity();
            boolean page = !menu.equals(texts(entries(editor)));
            boolean tool = ((ViewGroup) editor.findViewById(R.id.fragment_container)).getChildCount() > 0;
            // An entry passes if it changes the entry list (a page), fills fragment_container (a
            // tool) or starts an activity.
            assertTrue(name, page || tool || started != null);
            if (name.equals(app.getString(MenuStringIds.MIRROR))) {
                assertNotNull(find(editor.findViewById(R.id.options_panel), SeekBar.class)); // the cascade slider
            } else if (name.equals(app.getString(MenuStringIds.RANDOM))) {
                assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(51, started.getIntExtra("INTENT_SETTINGS_MODE", 0));
            }
            // Pages and tools are closed with back, while an entry that only started an activity
            // is left as is. Either way the main menu must then read exactly as before.
            if (page || tool) {
                editor.onBackPressed();
                idle(300);
            }
            assertEquals(name, menu, texts(entries(editor)));
        }
    }

    @Test
    public void aPickedMirrorOrEffectReachesTheRendererAndTheHalfSwitchIsKept() throws Exception {
        PhotoActivity2 editor = open();
        MirrorRenderer view = glView(editor);
        tapEntry(editor, MenuStringIds.MIRROR);
        // The mirror page's second entry is picked, and its text must become the name of slot 1, a
        // MirrorSpec.
        String mirror = ((TextView) entries(editor).getChildAt(1)).getText().toString();
        entries(editor).getChildAt(1).performClick();
        await(() -> mirror.equals(name(operations(view).get(1))));
        assertTrue(operations(view).get(1) instanceof MirrorSpec);
        assertEquals(mirror, operations(view).get(1).getName());
        editor.onBackPressed();
        idle(300);

        tapEntry(editor, MenuStringIds.EFFECT);
        // The effect page's third entry goes to slot 0.
        String name = ((TextView) entries(editor).getChildAt(2)).getText().toString();
        entries(editor).getChildAt(2).performClick();
        await(() -> name.equals(name(operations(view).get(0))));
        EffectItem effect = operations(view).get(0);
        assertEquals(name, effect.getName());
        editor.onBackPressed();
        idle(300);

        tapEntry(editor, MenuStringIds.MIRROR);
        // The half switch in the options panel starts checked. Clicking it stores false under
        // PREF_EFFECT_HALF and moves the same effect instance to slot 1.
        CheckBox half = find(editor.findViewById(R.id.options_panel), CheckBox.class);
        assertTrue(half.isChecked());
        half.performClick();
        assertFalse(AppPreferences.getDefault().getBoolean("PREF_EFFECT_HALF", true));
        await(() -> operations(view).get(1) == effect);
        assertSame(effect, operations(view).get(1)); // the mirror first, then the effect over all of it
    }

    @Test
    public void aFrameAndAFilterFromMoreEditJoinTheMirrorAndTheEffect() throws Exception {
        PhotoActivity2 editor = open();
        MirrorRenderer view = glView(editor);
        // frameLayer is a private GlFilter of MirrorRenderer, kept apart from the photo's own
        // operations.
        Field layer = MirrorRenderer.class.getDeclaredField("frameLayer"), operations = GlFilter.class.getDeclaredField("operations");
        layer.setAccessible(true);
        operations.setAccessible(true);
        Object frameLayer = layer.get(view);
        tapEntry(editor, MenuStringIds.FRAME);
        entries(editor).getChildAt(0).performClick();
        // The chosen frame lands in slot 0 of the frame layer's array, not in the photo's.
        await(() -> operations.get(frameLayer) != null && ((EffectItem[]) operations.get(frameLayer))[0] != null);
        EffectItem frame = ((EffectItem[]) operations.get(frameLayer))[0];
        assertTrue(frame instanceof FrameOverlay);
        editor.onBackPressed();
        idle(300);

        tapEntry(editor, MenuStringIds.MORE_EDIT);
        // The more-edit filter goes to slot 2 of the photo. The mirror stays at 1, the effect at 0
        // is still "None", and the frame layer keeps the same frame instance.
        String filter = ((TextView) entries(editor).getChildAt(1)).getText().toString();
        entries(editor).getChildAt(1).performClick();
        await(() -> filter.equals(name(operations(view).get(2))));
        assertEquals(filter, name(operations(view).get(2)));
        assertTrue(operations(view).get(1) instanceof MirrorSpec);
        assertEquals("None", name(operations(view).get(0))); // the effect
        assertSame(frame, ((EffectItem[]) operations.get(frameLayer))[0]);
    }

    @Test
    public void saveAddsThePhotoToTheMediaStoreAndOpensItsPreview() throws Exception {
        // Registers the provider, so the save's insert lands in MediaStoreProvider.folder().
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        PhotoActivity2 editor = open();
        // Save goes through onBtnClick, and the frame drawn after it comes before the checks on
        // the started preview and the file.
        editor.onBtnClick(editor.findViewById(R.id.btn_save));
        idle(300);
        glView(editor).onDrawFrame(GL);
        idle(0);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        File[] saved = new File(MediaStoreProvider.folder(), app.getString(R.string.root_folder)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        editor.onBackPressed(); // it asks also after a save, in words that hold then too
        // The dialog's message view, from the platform id android.R.id.message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertFalse(message.getText().toString().contains("not saved"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PhotoActivity2 editor = open();
        // Back shows a confirmation dialog, and the screen finishes only after the positive
        // button.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(editor.isFinishing());
    }
}
