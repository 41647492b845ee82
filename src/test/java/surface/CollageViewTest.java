/*
 * Drives the collage GL surface views under Robolectric by calling their renderer callbacks and
 * touch handler directly, then checks cell geometry, selection and where photos land. Each test
 * adds its photos, and a layout where it sets one, before surface(), so the cells are laid out for
 * a 400 x 400 view. Cell rectangles are in view coordinates centred on zero (-200 to 200), while
 * taps use pixel coordinates from the top left. The layout views are built with a do-nothing
 * callback proxy and a fresh StringBuilder.
 */
package surface;

import app.GlTestSupport;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;


import app.FreshPreferences;
import app.collage.gl.BaseCollageGLSurfaceView;
import app.collage.listener.CollageCallbacks;
import app.curves.CurveMediumContrast;
import app.effect.EffectItem;
import editoritems.TemplateItem;
import layoutdata.CollageLayouts;
import overlay.CollageItem;
import shape.path.GridCollageModel;

import static app.GlTestSupport.GL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The collage views with Robolectric's no-op GL: the test drives the renderer callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CollageViewTest {
    @Rule
    public FreshPreferences prefs = new FreshPreferences();


    /**
     * A dynamic proxy stands in for every callback: each call does nothing and returns null, so no
     * hand-written implementation is needed.
     */
    private final CollageCallbacks listener = (CollageCallbacks) Proxy.newProxyInstance(
            CollageCallbacks.class.getClassLoader(), new Class[]{CollageCallbacks.class}, (p, m, a) -> null);

    /**
     * Wraps the PNG file that GlTestSupport.png writes, of the given pixel size, in a file uri.
     */
    private Uri image(String name, int w, int h) throws Exception {
        return Uri.fromFile(GlTestSupport.png(name, w, h));
    }

    /**
     * Creation must come before the size change, as on a real surface; the 400 x 400 size is what
     * every geometry assertion below is computed from.
     */
    private static void surface(BaseCollageGLSurfaceView view) {
        view.onSurfaceCreated(GL, null);
        view.onSurfaceChanged(GL, 400, 400);
    }

    /**
     * A down and an up at the same point, both at event time 0, make a tap.
     */
    private static void tap(BaseCollageGLSurfaceView view, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RectF cell(CollageItem item) {
        return ((TemplateItem) item).getCell();
    }

    @Test
    public void everyGridLayoutForNPhotosCutsTheViewIntoNCells() {
        for (int n = 1; n <= 6; n++) {
            List<EffectItem> layouts = CollageLayouts.createLayouts(n);
            // For one photo only one layout is required; from two photos on, at least two.
            assertTrue(layouts.size() >= Math.min(n, 2));
            for (EffectItem layout : layouts) {
                LayoutGLSurfaceView view = new LayoutGLSurfaceView(RuntimeEnvironment.getApplication(), listener,
                        new StringBuilder());
                view.setBorderWidth(0);
                // An array of n nulls gives n overlays with no photo, which is why every one of
                // them counts as empty.
                view.addOverlays(new Uri[n]);
                view.setModel((GridCollageModel) layout, false);
                surface(view);
                assertEquals(n, view.getOverlays().size());
                assertEquals(n, view.getNumOfEmptyOverlays());
                // Layouts with a shape skip the rectangle checks, which apply only to shapeless
                // layouts.
                if (((GridCollageModel) layout).getShape() != null) {
                    continue;
                }
                // With no border the cells must lie inside the view, not overlap by more than 0.01
                // in both directions, and add up to 400 x 400 = 160000 within 1.
                float area = 0;
                for (int i = 0; i < n; i++) {
                    RectF a = cell(view.getOverlays().get(i));
                    assertTrue(a.left >= -200 && a.top >= -200 && a.right <= 200 && a.bottom <= 200);
                    area += a.width() * a.height();
                    for (int j = 0; j < i; j++) {
                        // RectF.intersect overwrites its receiver with the intersection, so a copy
                        // keeps the stored cell intact.
                        RectF b = new RectF(cell(view.getOverlays().get(j)));
                        assertFalse(b.intersect(a) && b.width() > 0.01f && b.height() > 0.01f);
                    }
                }
                assertEquals(400f * 400f, area, 1f);
            }
        }
        // Templates: the ones with as many cells as photos come first.
        assertEquals(3, ((app.curves.TileTableBase) CollageLayouts.createTemplates(3).get(0)).getTileCount());
    }

    @Test
    public void aTapPicksTheCellUnderItAndPickedPhotosGoToThatCellOrTheEmptyOnes() throws Exception {
        TemplateGLSurfaceView view = new TemplateGLSurfaceView(RuntimeEnvironment.getApplication(), listener,
                new StringBuilder());
        // Three bands, a third of the view high each; two photos for three cells.
        view.setLayout(new CurveMediumContrast());
        view.addOverlays(image("a.png", 40, 20), image("b.png", 20, 40));
        surface(view);
        List<CollageItem> items = view.getOverlays();
        assertEquals(3, items.size());
        // Three cells and two photos leave one cell empty.
        assertEquals(1, view.getNumOfEmptyOverlays());
        // A photo covers its cell: the 20 x 40 photo in the 392 x 129 band is 392 wide.
        assertEquals(392f, items.get(1).getWidth() * items.get(1).getScale(), 1f);

        // y = 350 lies below two thirds of 400 (266.7), so the tap lands in the bottom band.
        tap(view, 200, 350);
        assertSame(items.get(2), view.getSelectedOverlay());
        // The bottom band starts at 0.666 x 400 + 2 = 268.4 px, which as a fraction of the height
        // is about 0.671.
        assertEquals((0.666f * 400 + 2) / 400, view.getViewPort().top, 0.001f);
        Uri c = image("c.png", 30, 30);
        // The picked photo fills the selected empty cell, so the empty count drops from 1 to 0.
        view.setOverlayUri(c);
        assertEquals(c, items.get(2).getSource());
        assertEquals(0, view.getNumOfEmptyOverlays());

        // y = 200 is in the middle band, so this picks the second cell and replaces its photo.
        tap(view, 200, 200);
        assertSame(items.get(1), view.getSelectedOverlay());
        view.setOverlayUri(c);
        assertEquals(c, items.get(1).getSource());

        // Photos that change places change cells; the one at the top now lies in the top band.
        view.swapOverlays(0, 2);
        assertTrue(cell(items.get(0)).contains(0, -150));
        assertTrue(items.get(0).containsPoint(0, -150));
        assertFalse(items.get(2).containsPoint(0, -150));
    }

    @Test
    public void theBorderWidthSetsTheGapsAndTheRadiusRoundsTheCorners() {
        TemplateGLSurfaceView view = new TemplateGLSurfaceView(RuntimeEnvironment.getApplication(), listener,
                new StringBuilder());
        view.setLayout(new CurveMediumContrast());
        view.addOverlays(new Uri[3]);
        surface(view);
        List<CollageItem> items = view.getOverlays();

        view.setBorderWidth(0);
        // With no border the first band starts at the view's left edge and the bands touch.
        assertEquals(-200f, cell(items.get(0)).left, 0.01f);
        assertEquals(cell(items.get(0)).bottom, cell(items.get(1)).top, 0.5f);

        // 5 % of 400: a 20 px margin and 20 px between the bands.
        view.setBorderWidth(0.05f);
        assertEquals(-180f, cell(items.get(0)).left, 0.01f);
        assertEquals(-180f, cell(items.get(0)).top, 0.01f);
        assertEquals(20f, cell(items.get(1)).top - cell(items.get(0)).bottom, 0.5f);
        // (-178, -178) is 2 px inside the cell's top-left corner, so it counts while the corner is
        // square.
        assertTrue(items.get(0).containsPoint(-178, -178));

        view.setBorderRadius(0.05f);
        // Rounding removes that corner point, while one 20 px inside along both axes is still
        // covered.
        assertFalse(items.get(0).containsPoint(-178, -178));
        assertTrue(items.get(0).containsPoint(-160, -160));
    }

    @Test
    public void frameTakesPhotosUpToItsLimitAndReplacesTheTouchedOne() throws Exception {
        FrameGLSurfaceView view = new FrameGLSurfaceView(RuntimeEnvironment.getApplication(), listener,
                new StringBuilder());
        Uri a = image("a.png", 40, 40);
        view.addOverlays(a, image("b.png", 40, 40));
        surface(view);
        // The frame counts its empty slots against MAX_PHOTOS, and it holds one blur background op
        // for each of the two photos.
        assertEquals(FrameGLSurfaceView.MAX_PHOTOS - 2, view.getNumOfEmptyOverlays());
        assertEquals(2, view.getBlurBgOps().size());

        // The second photo lies in the middle of the top row.
        tap(view, 200, 80);
        CollageItem second = view.getOverlays().get(1);
        assertSame(second, view.getSelectedOverlay());
        Uri c = image("c.png", 40, 40);
        view.replaceImage(c);
        assertEquals(c, second.getSource());
        // Only the selected overlay's source changes; the first photo keeps its uri.
        assertEquals(a, view.getOverlays().get(0).getSource());

        // With the selection cleared, setImageUris adds the photo instead of replacing one, so the
        // overlay list grows from two to three.
        view.setCurOverlayId(-1);
        view.setImageUris(new Uri[]{c});
        assertEquals(3, view.getOverlays().size());
    }
}
