/*
 * Tests the multi-select picker against MediaStoreProvider, which setUp seeds with four one-byte
 * files whose modification times grow with their position in the list. Each test opens
 * MultiPhotoVideoSelectorActivity2 with an action, a minimum, a maximum and sometimes a screen to
 * forward to. It then waits for one page's grid to fill and taps grid positions. Finally it reads
 * back the done button's "count / max" text, the latest toast, the selected strip, or the
 * INTENT_IMAGE_MODELS list of the result or started intent. Results are compared by bare file
 * name, so the folder's location never enters an assertion.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adapter.MediaPagerAdapter;
import app.multiselect.MultiPhotoVideoSelectorActivity2;
import app.photo.HomeActivity;
import mediastore.MediaStoreProvider;
import model.ImageModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The picker is exercised with both media read permissions already held, so every test
        // starts past any permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File dir = MediaStoreProvider.folder();
        dir.mkdirs();
        // The pages split these files by type: d.mp4 on page 0, a.jpg and b.png on page 1, and
        // c.gif on page 2, as mixPickerListsTheStandInFolderOnThreeTabs asserts.
        String[] names = {"a.jpg", "b.png", "c.gif", "d.mp4"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            Files.write(file.toPath(), new byte[]{1});
            // The files get modification times of 1,000,000 ms for a.jpg, 2,000,000 for b.png,
            // 3,000,000 for c.gif and 4,000,000 for d.mp4. This fixes every order checked below:
            // the photo grid lists b.png at position 0 and a.jpg at position 1.
            file.setLastModified(1_000_000L * (i + 1));
        }
    }

    /**
     * Builds the picker and takes it through create, start and resume. A non-null forward is
     * stored as a Class extra, which is Serializable; with null the extra is absent and the picker
     * returns its result to the caller.
     */
    private Activity open(String action, int min, int max, Class<?> forward) {
        Intent intent = new Intent(action).putExtra("INTENT_PICK_MIN_NUM", min).putExtra("INTENT_PICK_MAX_NUM", max);
        if (forward != null) {
            intent.putExtra("ACTION_FORWARD_ACTIVITY", forward);
        }
        return Robolectric.buildActivity(MultiPhotoVideoSelectorActivity2.class, intent).setup().get();
    }

    /** The grid of a page (0 video, 1 photo, 2 GIF) once its media store query has come back. */
    private GridView grid(Activity activity, int page) throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The page fragment's root view must itself be the GridView, or this cast fails.
        GridView grid = (GridView) ((MediaPagerAdapter) pager.getAdapter()).getFragment(page).getView();
        // The query result arrives from another thread, so this polls and idles the main looper
        // until the adapter has an item. If nothing arrives in 30 s the wait ends anyway, and an
        // empty grid is returned for the assertions to fail on.
        GlTestSupport.await(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    private List<String> names(List<ImageModel> models) {
        List<String> names = new ArrayList<>();
        for (ImageModel model : models) {
            names.add(new File(model.path()).getName());
        }
        return names;
    }

    private List<String> gridNames(GridView grid) {
        List<ImageModel> models = new ArrayList<>();
        // Items are read in adapter order, position 0 first, so the list is the grid's visible
        // order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            models.add((ImageModel) grid.getAdapter().getItem(i));
        }
        return names(models);
    }

    private void tap(GridView grid, int... positions) {
        for (int position : positions) {
            // The click goes to the grid's item click listener with a null view and id 0, as a tap
            // would. Positions are handled one by one in argument order, and a repeated position
            // is clicked again.
            grid.performItemClick(null, position, 0);
        }
    }

    private String doneText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.btn_done)).getText().toString();
    }

    @Test
    public void homeCollageEntryOpensTheCollagePicker() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Robolectric only records the started intent. That intent is passed on to build the
        // picker, so the picker runs with exactly what the home screen sent.
        home.findViewById(R.id.btnCollage).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MultiPhotoVideoSelectorActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_PICK_COLLAGE", next.getAction());
        Activity picker = Robolectric.buildActivity(MultiPhotoVideoSelectorActivity2.class, next).setup().get();
        assertEquals(List.of("b.png", "a.jpg"), gridNames(grid(picker, 1)));
        picker.findViewById(R.id.btn_collage_auto).performClick();
        // With nothing selected, the auto-collage button is refused with the minimum hint
        // formatted with 1.
        assertEquals(app.getString(R.string.min_pick_hint, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mixPickerListsTheStandInFolderOnThreeTabs() throws Exception {
        // Minimum 0 and maximum 15, with no forward target, so only the tabs and grids are
        // exercised.
        Activity picker = open("ACTION_PICK_MIX", 0, 15, null);
        assertEquals(3, ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(List.of("d.mp4"), gridNames(grid(picker, 0)));
        assertEquals(List.of("b.png", "a.jpg"), gridNames(grid(picker, 1)));
        assertEquals(List.of("c.gif"), gridNames(grid(picker, 2)));
    }

    @Test
    public void pickingTwoAndDoneReturnsBothOldestFirst() throws Exception {
        Activity picker = open("ACTION_PICK_PHOTO", 2, 15, null);
        // The taps select b.png (position 0) and then a.jpg (position 1). The result below lists
        // a.jpg first, so it follows file age, not tap order.
        tap(grid(picker, 1), 0, 1);
        assertEquals("2 / 15", doneText(picker));
        picker.findViewById(R.id.btn_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ImageModel> models = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(List.of("a.jpg", "b.png"), names(models));
        // Each returned model carries a media store content URI, not only a file path.
        assertTrue(models.get(0).uri.toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void singlePickForwardsTheItemToTheTargetScreen() throws Exception {
        // With minimum and maximum both 1 and a forward target, a single tap leaves the picker by
        // starting the target instead of finishing with a result.
        Intent intent = new Intent("ACTION_PICK_PHOTO").putExtra("INTENT_PICK_MIN_NUM", 1).putExtra("INTENT_PICK_MAX_NUM", 1)
                .putExtra("ACTION_FORWARD_ACTIVITY", HomeActivity.class);
        // The controller is kept so the test can drive the picker's lifecycle around the forwarded
        // screen.
        ActivityController<MultiPhotoVideoSelectorActivity2> controller = Robolectric.buildActivity(MultiPhotoVideoSelectorActivity2.class, intent).setup();
        Activity picker = controller.get();
        // Position 1 is a.jpg, the older photo.
        tap(grid(picker, 1), 1);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        List<ImageModel> models = next.getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(List.of("a.jpg"), names(models));
        // a second tap on it while it is forwarded is not kept: back in the picker, another tap forwards that photo
        tap(grid(picker, 1), 1);
        // The picker is paused and stopped before the cancelled result arrives, as it would be
        // while another screen covers it. The restart, start and resume steps then bring it back
        // to the front.
        controller.pause().stop();
        shadowOf(picker).receiveResult(next, Activity.RESULT_CANCELED, null);
        controller.restart().start().resume();
        // Position 0 is b.png. Only b.png is forwarded, so neither earlier tap stayed selected.
        tap(grid(picker, 1), 0);
        models = shadowOf(picker).getNextStartedActivity().getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(List.of("b.png"), names(models));
    }

    @Test
    public void doneBelowTheMinimumShowsTheHintAndStays() throws Exception {
        Activity picker = open("ACTION_PICK_PHOTO", 2, 15, null);
        // Only one photo is picked against a minimum of 2.
        tap(grid(picker, 1), 0);
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(app.getString(R.string.min_pick_hint, 2), ShadowToast.getTextOfLatestToast());
        // The picker is not finishing, so no result was set.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void tapPastTheMaximumIsRefusedWithTheHint() throws Exception {
        Activity picker = open("ACTION_PICK_PHOTO", 0, 2, null);
        // With the maximum of 2 reached, a third tap, on position 0 again, is refused with the
        // maximum hint. It does not remove b.png, so the count and the strip both stay at 2.
        tap(grid(picker, 1), 0, 1, 0);
        assertEquals(app.getString(R.string.max_pick_hint, 2), ShadowToast.getTextOfLatestToast());
        assertEquals("2 / 2", doneText(picker));
        assertEquals(2, ((ViewGroup) picker.findViewById(R.id.selected_container)).getChildCount());
    }

    @Test
    public void tappingAStripItemRemovesItFromTheResult() throws Exception {
        Activity picker = open("ACTION_PICK_PHOTO", 0, 15, null);
        tap(grid(picker, 1), 0, 1);
        ViewGroup strip = picker.findViewById(R.id.selected_container);
        // Strip child 0 is b.png, the first tap. Its remove icon drops it from the selection,
        // leaving a.jpg.
        strip.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        assertEquals("1 / 15", doneText(picker));
        picker.findViewById(R.id.btn_done).performClick();
        List<ImageModel> models = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("INTENT_IMAGE_MODELS");
        assertEquals(List.of("a.jpg"), names(models));
    }
}
