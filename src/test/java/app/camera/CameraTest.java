package app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.CameraTestSupport;
import app.FreshPreferences;
import app.GlTestSupport;
import app.R;
import app.camera2.CameraGLSurfaceView;
import app.camera3.CameraActivity;
import app.photo.HomeActivity;
import app.ui.SplashActivity;

import static app.GlTestSupport.GL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen on Robolectric's camera service (a back and a front camera) and its no-op GL. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CameraTestSupport.addCameras();
    }

    @After
    public void tearDown() throws Exception {
        GlTestSupport.clearMediaFolder();
    }

    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to 10 s, idling the main looper, for CameraX to make the condition true. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static CameraGLSurfaceView preview(Activity camera) {
        return (CameraGLSurfaceView) ((ViewGroup) camera.findViewById(R.id.preview_container)).getChildAt(0);
    }

    /** The camera screen, its preview given a surface and a first frame, as its render thread would. */
    private CameraActivity open(Intent intent) throws Exception {
        grant();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CameraGLSurfaceView view = preview(camera);
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
        view.onDrawFrame(GL);
        idle(0);
        return camera;
    }

    private static float field(Object view, String name) throws Exception {
        Field field = CameraGLSurfaceView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(view);
    }

    @Test
    public void homeCameraButtonAsksThroughTheSplashAndOpensTheCameraOnItsPreview() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnCamera).performClick();
        Intent splashIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraActivity.class, splashIntent.getSerializableExtra("SplashScreen"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        splash.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        idle(200);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity()); // still asking
        grant();
        splash.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        idle(200);
        Intent cameraIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        CameraActivity camera = open(cameraIntent);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.capture_button).getVisibility());
        CameraGLSurfaceView view = preview(camera);
        await(() -> field(view, "surfaceHeight2") > 0); // the camera's preview size came
        assertTrue(field(view, "surfaceWidth2") > 0);
    }
}
