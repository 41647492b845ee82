/*
 * Drives the camera screen end to end under Robolectric. Each test opens the activity through
 * open(), which grants permissions, builds the screen and hands its GL preview a surface and one
 * frame on the test thread. Buttons are then pressed through click(), and the test checks
 * preferences, views, started intents, activity results and saved files. Reflection reads private
 * state of the preview, namely its camera size fields and its overlay's operations array, which
 * the screen fills on another thread, so those checks poll with await. Capture tests draw one more
 * frame after the click before they look for a file or a result.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.CameraTestSupport;
import app.FreshPreferences;
import app.GlTestSupport;
import app.R;
import app.collage.gl.BaseGLSurfaceView;
import app.effect.EffectItem;
import app.home.AppPreferences;
import app.camera2.CameraGLSurfaceView;
import app.camera3.CameraActivity;
import app.photo.HomeActivity;
import app.ui.PhotoPreviewActivity2;
import app.ui.SettingsActivity;
import app.ui.SplashActivity;
import mediastore.MediaStoreProvider;
import overlay.GlFilter;

import static app.GlTestSupport.GL;
import static app.GlTestSupport.find;
import static app.GlTestSupport.entries;
import static app.GlTestSupport.await;
import static app.GlTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen on Robolectric's camera service (a back and a front camera) and its no-op GL. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    /**
     * One Application instance per test, used for the permission grants, the intents and the
     * string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the cameras are in place before any activity is built in the
        // test body.
        CameraTestSupport.addCameras();
    }

    @After
    public void tearDown() throws Exception {
        // Deletes what the captures saved, so the file counts in the capture tests start from zero
        // in each test.
        GlTestSupport.clearMediaFolder();
    }

    /**
     * Grants both permissions the screen checks. The splash test calls this only after a first
     * denial, so it can see the request made again.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * The GL preview is the first child of preview_container, and the cast fails if the layout
     * puts anything else first.
     */
    private static CameraGLSurfaceView preview(Activity camera) {
        return (CameraGLSurfaceView) ((ViewGroup) camera.findViewById(R.id.preview_container)).getChildAt(0);
    }

    /** The camera screen, its preview given a surface and a first frame, as its render thread would. */
    private CameraActivity open(Intent intent) throws Exception {
        // Granted before the activity is built, so its startup already sees camera and media
        // access.
        grant();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CameraGLSurfaceView view = preview(camera);
        // Renderer callbacks are called directly, in the order a render thread would use: created,
        // sized to 400 x 400, then one frame.
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        view.onDrawFrame(GL);
        // Lets the work posted by those callbacks run before the caller goes on.
        idle(0);
        return camera;
    }

    /**
     * Reads a private float of CameraGLSurfaceView by name. If the name is absent,
     * getDeclaredField throws NoSuchFieldException, and if the field is not a float, getFloat
     * throws, so either way the test fails.
     */
    private static float field(Object view, String name) throws Exception {
        Field field = CameraGLSurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(view);
    }

    @Test
    public void homeCameraButtonAsksThroughTheSplashAndOpensTheCameraOnItsPreview() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnCamera).performClick();
        // The home button does not start the camera directly: it starts the splash, which carries
        // the camera class as its SplashScreen extra.
        Intent splashIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class, splashIntent.getSerializableExtra("SplashScreen"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        // Simulates a denial for request code 1. The splash answers by starting the platform's
        // permission request again, which shows up as the next started intent.
        splash.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        idle(200);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity()); // still asking
        // With the permissions now granted, a granted result lets the splash forward to the camera
        // screen.
        grant();
        splash.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        idle(200);
        Intent cameraIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        // Reuses the splash's own intent, so the camera opens with whatever the splash put in it.
        CameraActivity camera = open(cameraIntent);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.capture_button).getVisibility());
        CameraGLSurfaceView view = preview(camera);
        await(() -> field(view, "cameraHeight") > 0); // the camera's preview size came
        assertTrue(field(view, "cameraWidth") > 0);
    }

    /**
     * Routes the click through onBtnClick and then lets 300 ms of posted work and animation pass.
     * The sleep comes first, so two clicks in a row are over 300 ms apart in wall time.
     */
    private static void click(CameraActivity camera, int id) throws Exception {
        Thread.sleep(301); // the click debounce reads the wall clock
        camera.onBtnClick(camera.findViewById(id));
        idle(300);
    }

    /** The preview's operations (effect, colour) once the GL thread has set them. */
    private static EffectItem[] operations(CameraGLSurfaceView view) throws Exception {
        // Reaches two private fields in turn: the overlay held by BaseGLSurfaceView, then that
        // GlFilter's operations array. The array can be null, so callers test for null before
        // indexing.
        Field overlay = BaseGLSurfaceView.class.getDeclaredField("overlay");
        overlay.setAccessible(true);
        Field operations = GlFilter.class.getDeclaredField("operations");
        operations.setAccessible(true);
        return (EffectItem[]) operations.get(overlay.get(view));
    }

    @Test
    public void switchEffectColourResetAndTimerAct() throws Exception {
        CameraActivity camera = open(new Intent(app, CameraActivity.class));
        CameraGLSurfaceView view = preview(camera);
        click(camera, R.id.effect_button);
        // Reads the third entry's text before clicking it, so the check compares with what the
        // list showed rather than a fixed name.
        String effect = ((TextView) entries(camera).getChildAt(2)).getText().toString();
        entries(camera).getChildAt(2).performClick();
        click(camera, R.id.lut_button);
        String colour = ((TextView) entries(camera).getChildAt(1)).getText().toString();
        entries(camera).getChildAt(1).performClick();
        // Waits on the colour, the later of the two picks, and only then checks both slots.
        await(() -> operations(view) != null && colour.equals(operations(view)[1].getName()));
        assertEquals(effect, operations(view)[0].getName());
        assertEquals(colour, operations(view)[1].getName());
        click(camera, R.id.reset_button);
        // After reset, the colour slot is awaited first, because both slots change off the test
        // thread.
        await(() -> operations(view)[1].getKey() == null);
        assertNull(operations(view)[0].getKey()); // "None" and "Original"

        click(camera, R.id.switch_camera_button);
        assertEquals(0, AppPreferences.getDefault().getCameraXId()); // the front camera

        click(camera, R.id.timer_button);
        // The timer list holds four entries, and picking index 1 stores 1 under PREF_TIMER_ID.
        assertEquals(4, entries(camera).getChildCount());
        entries(camera).getChildAt(1).performClick();
        assertEquals(1, AppPreferences.getDefault().getInt("PREF_TIMER_ID", 0));
        // With a timer set, the capture click starts a countdown whose first shown value is "3".
        click(camera, R.id.capture_button);
        TextView countdown = camera.findViewById(R.id.countdown_text);
        await(() -> "3".contentEquals(countdown.getText()));
        assertEquals(View.VISIBLE, countdown.getVisibility());
    }

    @Test
    public void aTouchFocusesAndTheSettingsButtonOpensTheCameraSettings() throws Exception {
        CameraActivity camera = open(new Intent(app, CameraActivity.class));
        View ring = camera.findViewById(R.id.focus_ring);
        assertEquals(View.GONE, ring.getVisibility());
        // A down event at (100, 120) shows the focus ring centred on the touch, so its left margin
        // is x minus half the ring's width. For a 60 px ring that margin would be 70.
        preview(camera).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 120, 0));
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(100 - ring.getLayoutParams().width / 2, ((ViewGroup.MarginLayoutParams) ring.getLayoutParams()).leftMargin);

        click(camera, R.id.btn_more);
        // The settings button opens SettingsActivity with a mode and a type extra, read here as 1
        // and 2.
        Intent settings = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("INTENT_SETTINGS_MODE", 0)); // the camera's random operations
        assertEquals(2, settings.getIntExtra("INTENT_SETTINGS_TYPE", 0));
    }

    @Test
    public void aCaptureAddsThePhotoToTheMediaStoreAndOpensItsPreview() throws Exception {
        // Registers MediaStoreProvider under the "media" authority, so the photo's insert lands in
        // MediaStoreProvider.folder().
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        CameraActivity camera = open(new Intent(app, CameraActivity.class));
        click(camera, R.id.capture_button);
        // One more frame after the click; the started intent and the file are checked only after
        // it.
        preview(camera).onDrawFrame(GL);
        idle(0);
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity2.class.getName(), preview.getComponent().getClassName());
        // Saved photos sit in the root_folder subfolder: exactly one file, and not empty.
        File[] saved = new File(MediaStoreProvider.folder(), app.getString(R.string.root_folder)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // On a normal launch the camera stays open after it starts the preview screen.
        assertFalse(camera.isFinishing());
    }

    @Test
    public void withoutThePhotoAfterCaptureThePreviewGoesOnAndEachCaptureAddsAPhoto() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Set before open(), so the value is in place from the screen's start.
        AppPreferences.getDefault().putBoolean("PREF_SHOW_AFTER_CAPTURE", false);
        CameraActivity camera = open(new Intent(app, CameraActivity.class));
        // Two captures, each followed by its own frame. Two files and no started activity show
        // that each capture saved on its own and the screen never left.
        for (int i = 0; i < 2; i++) {
            click(camera, R.id.capture_button);
            preview(camera).onDrawFrame(GL);
            idle(0);
        }
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(2, new File(MediaStoreProvider.folder(), app.getString(R.string.root_folder)).listFiles().length);
    }

    @Test
    public void anImageCaptureStartReturnsThePhotosUri() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // An IMAGE_CAPTURE intent without an output extra: the result is the content URI of the
        // inserted photo, and the screen finishes.
        CameraActivity camera = open(new Intent("android.media.action.IMAGE_CAPTURE"));
        click(camera, R.id.capture_button);
        preview(camera).onDrawFrame(GL);
        idle(0);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(shadowOf(camera).getResultIntent().getData().toString().startsWith("content://media/"));
    }

    @Test
    public void anImageCaptureWithAnOutputWritesThePhotoThere() throws Exception {
        // With a file URI under the "output" extra, the photo is written to that file and the
        // result data is that same URI. No provider is registered in this test.
        File output = new File(app.getCacheDir(), "asked.jpg");
        CameraActivity camera = open(new Intent("android.media.action.IMAGE_CAPTURE")
                .putExtra("output", Uri.fromFile(output)));
        click(camera, R.id.capture_button);
        preview(camera).onDrawFrame(GL);
        idle(0);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(camera).getResultIntent().getData());
        assertTrue(output.length() > 0);
    }

    @Test
    public void backFirstClosesAnOpenListThenLeaves() throws Exception {
        CameraActivity camera = open(new Intent(app, CameraActivity.class));
        // The first back closes the effect list opened by the click, and only the second one
        // finishes the screen.
        click(camera, R.id.effect_button);
        camera.onBackPressed();
        assertFalse(camera.isFinishing());
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }
}
