/*
 * Tests BaseEditorGLSurfaceView on its own, without an activity. The test builds the view with a
 * callback listener that appends events to a list and releases a semaphore for each added item. It
 * calls the renderer callbacks itself and sends the view multi-pointer touch events made by
 * touch(). The tests cover picking and raising items, dragging, pinch-and-turn gestures, and
 * holding back frames and captures until the surface has the ratio the view accepts.
 */
package app.collage.gl;

import app.GlTestSupport;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;


import app.FreshPreferences;
import app.collage.listener.CollageCallbacks;
import overlay.CollageItem;

import static app.GlTestSupport.GL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The editor's GL view with Robolectric's no-op GL: the test drives the renderer callbacks. */
@RunWith(RobolectricTestRunner.class)
public class EditorGLViewTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();


    /**
     * A CopyOnWriteArrayList lets listener calls from another thread append while the test reads
     * the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Starts with no permits. Each onItemAdded releases one, and sticker() takes one for each file
     * it adds.
     */
    private final Semaphore added = new Semaphore(0);
    /**
     * Set by onImageReady; it stays null until a capture delivers a frame.
     */
    private Bitmap captured;

    private final CollageCallbacks listener = new CollageCallbacks() {
        public void onCancel() { }
        public void onSurfaceCreated() { }
        public void onFirstFrame() { events.add("firstFrame"); }
        public void onSurfaceChanged(boolean changed) { events.add("surfaceChanged"); }
        public void onImageReady(Bitmap bitmap) { captured = bitmap; }
        public void onItemRemoved(CollageItem item) { }
        public void onItemSelected(CollageItem item) { }
        public void onItemAdded(CollageItem item) { added.release(); }
        public void onClear() { }
    };

    /**
     * JUnit builds a new test instance for each test, so each test gets its own view. The
     * StringBuilder argument is passed in empty.
     */
    private final BaseEditorGLSurfaceView view =
            new BaseEditorGLSurfaceView(RuntimeEnvironment.getApplication(), listener, new StringBuilder());

    /**
     * Absolute path of a w x h picture made by GlTestSupport.png under this name.
     */
    private String image(String name, int w, int h) throws Exception {
        return GlTestSupport.png(name, w, h).getAbsolutePath();
    }

    /** Adds a sticker: it loads on the GL thread and is selected once loaded. */
    private CollageItem sticker(String path) throws Exception {
        view.addStickerFiles(new String[]{path});
        // Fails after 10 seconds if no onItemAdded arrives. drainPermits then drops any extra
        // release, so the next sticker waits for its own.
        assertTrue("sticker loaded", added.tryAcquire(10, TimeUnit.SECONDS));
        added.drainPermits();
        return view.getSelectedOverlay();
    }

    /**
     * Builds one MotionEvent with one pointer for each (x, y) pair, with ids 0 to n-1. Four floats
     * make two pointers, and an odd trailing value is dropped by the integer division.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Goes straight to onTouchEvent. The action is used as given, so a pointer index must
        // already be shifted into it by the caller.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Creates and sizes the surface without drawing a frame.
     */
    private void surface(int w, int h) {
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, w, h);
    }

    @Test
    public void touchPicksTheTopItemUnderTheFingerRaisesItAndDragsIt() throws Exception {
        surface(400, 400);
        // Square pictures fit the 400 px view and start at half: 200 x 200 around the middle.
        CollageItem lower = sticker(image("a.png", 50, 50));
        CollageItem upper = sticker(image("b.png", 80, 80));

        // A down at the middle lies on both stickers, and the one added last is chosen.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        assertSame(upper, view.getSelectedOverlay());
        touch(MotionEvent.ACTION_MOVE, 350, 200);
        touch(MotionEvent.ACTION_UP, 350, 200);
        // The drag's 150 px move to the right shows in getX.
        assertEquals(150f, upper.getX(), 0.01f);

        // The middle is now only on the lower one, which is picked and raised above the other.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        assertSame(lower, view.getSelectedOverlay());
        // The picked item moves to the end of textAndStickerOverlays, the top of the order.
        assertEquals(List.of(upper, lower), view.textAndStickerOverlays);
        touch(MotionEvent.ACTION_UP, 200, 200);

        // The upper item, 200 px wide and moved 150 px, now spans about 250 to 450 in x, while the
        // lower one spans 100 to 300. At x 330 only the upper one is hit, so it is picked and
        // raised again.
        touch(MotionEvent.ACTION_DOWN, 330, 200);
        assertSame(upper, view.getSelectedOverlay());
        assertEquals(List.of(lower, upper), view.textAndStickerOverlays);
    }

    @Test
    public void pinchAndTwistScaleAndTurnTheItemAndItsHitArea() throws Exception {
        surface(400, 400);
        // 200 x 100 fits the view as 400 x 200 and shows at half: 200 wide, 100 tall.
        CollageItem item = sticker(image("wide.png", 200, 100));
        assertFalse(item.containsPoint(0, 150));

        touch(MotionEvent.ACTION_DOWN, 150, 200);
        // The second finger goes down at (250, 200) with pointer index 1 shifted into the action,
        // leaving the fingers 100 px apart on a horizontal line.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200);
        // Fingers twice as far apart, turned a quarter clockwise about the same middle.
        touch(MotionEvent.ACTION_MOVE, 200, 100, 200, 300);

        // The finger distance goes from 100 to 200, doubling the starting half scale to 1. The
        // line between the fingers turns from horizontal to vertical, a quarter turn.
        assertEquals(1f, item.getScale(), 0.001f);
        assertEquals(Math.PI / 2, item.getRotation(), 0.001);
        // The hit area turns and grows with the item: a point 150 out along one axis is now
        // inside, while one 150 out along the other is not.
        assertTrue(item.containsPoint(0, 150));
        assertFalse(item.containsPoint(150, 0));
    }

    @Test
    public void framesWaitForAnAcceptedSizeThenTheBasePhotoFitsAndACaptureDeliversTheFrame() throws Exception {
        // The photo is queued before the surface exists, and a capture is requested before any
        // size is set.
        view.addOverlays(Uri.fromFile(new File(image("photo.png", 300, 150))));
        view.onSurfaceCreated(GL, null);
        view.requestToCapture(false);

        // 400 x 300 is not the 1:1 ratio asked for: no size, no frames.
        view.onSurfaceChanged(GL, 400, 300);
        view.onDrawFrame(GL);
        view.onDrawFrame(GL);
        // Only onFirstFrame fired. The refused size sent no surfaceChanged, and the two draws
        // delivered no capture.
        assertEquals(List.of("firstFrame"), events);
        assertEquals(null, captured);

        // The 400 x 400 square is accepted, and the 300 x 150 photo fits by width: scaled by 4/3
        // it becomes 400 x 200.
        view.onSurfaceChanged(GL, 400, 400);
        CollageItem photo = view.overlays.get(0);
        assertEquals(400f, photo.getWidth(), 0.01f);
        assertEquals(200f, photo.getHeight(), 0.01f);
        // The pending capture is delivered at the next frame, at the surface's size.
        view.onDrawFrame(GL);
        assertEquals(400, captured.getWidth());
        assertEquals(400, captured.getHeight());

        // Once the ratio was met, later sizes are taken, and the photo fits the new one.
        view.onSurfaceChanged(GL, 200, 300);
        assertEquals(200f, photo.getWidth(), 0.01f);
        assertEquals(100f, photo.getHeight(), 0.01f);
        // Both accepted sizes were reported, and the refused one was not.
        assertEquals(List.of("firstFrame", "surfaceChanged", "surfaceChanged"), events);
    }
}
