/*
 * Exercises the gallery grid and the full-screen photo screen. Each test runs against three JPEGs
 * written into the MediaStoreProvider folder before it and removed after it. Tests grant or
 * withhold the image permission and open the gallery from home or directly. They run pending
 * main-looper work through grid() before reading the adapter, then follow started intents into
 * PhotoActivity2 to check paging, delete and share. The files' modification times set the order,
 * so 30.jpg is tile 0 unless a newer file is added.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import app.FreshPreferences;
import app.R;
import app.media.MediaFile;
import app.photo.HomeActivity;
import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();
    /**
     * The folder the provider serves. setUp writes into it and tearDown empties it.
     */
    private final File dir = MediaStoreProvider.folder();

    /** Three photos in the media store stand-in: 10.jpg (oldest) to 30.jpg, each as wide as its name. */
    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        dir.mkdirs();
        // w takes the values 10, 20 and 30. Each image is w x 8 pixels and is stamped 10,000,000
        // to 30,000,000 ms, so 30.jpg is the newest.
        for (int w = 10; w <= 30; w += 10) {
            File file = new File(dir, w + ".jpg");
            ImageIO.write(new BufferedImage(w, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
            file.setLastModified(w * 1_000_000L);
        }
    }

    /** The test's files go, so a later test of the same folder sees only its own. */
    @After
    public void tearDown() {
        // Deletes the files in the folder but not the folder itself.
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private GridView grid(Activity gallery) {
        // Idles the main looper first, so posted work such as filling the adapter has run before
        // the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.findViewById(R.id.gridView);
    }

    /** Opens the newest photo of the gallery in the photo screen. */
    private Activity openNewest(Activity gallery) {
        // Clicks position 0, the newest tile, then builds the photo screen from the very intent
        // the gallery started, with the same extras.
        grid(gallery).performItemClick(null, 0, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity2.class.getName(), next.getComponent().getClassName());
        Activity photo = Robolectric.buildActivity(PhotoActivity2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    @Test
    public void homeGalleryButtonShowsThePhotosAsTiles() {
        grant();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity2.class.getName(), next.getComponent().getClassName());
        GridView grid = grid(Robolectric.buildActivity(GalleryActivity2.class, next).setup().get());
        // All three photos become tiles, addressed by content URIs under external/images/media.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(((MediaFile) grid.getAdapter().getItem(0)).getUri().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void withoutPermissionTheGalleryAsksFirst() {
        Activity gallery = Robolectric.buildActivity(GalleryActivity2.class).setup().get();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        // Before the grant, the grid stays empty.
        assertEquals(0, grid(gallery).getAdapter().getCount());
        grant();
        // The arrays passed are empty, so the three tiles come from the grant made on the line
        // before, not from the reported results.
        gallery.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(3, grid(gallery).getAdapter().getCount());
    }

    @Test
    public void tappingAPhotoShowsItFullScreen() {
        grant();
        Activity photo = openNewest(Robolectric.buildActivity(GalleryActivity2.class).setup().get());
        ViewPager pager = photo.findViewById(R.id.view_pager);
        // instantiateItem returns the page's fragment, whose root view is the ImageView.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ImageView image = (ImageView) page.requireView();
        // An intrinsic width of 30 px identifies 30.jpg.
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
        assertEquals(pager.getWidth(), image.getWidth());
        // the pages follow the grid: newest first
        assertEquals(0, pager.getCurrentItem());
        Fragment next = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        // Page 1 holds 20.jpg, the next one down in time.
        assertEquals(20, ((ImageView) next.requireView()).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void deleteAfterConfirmLeavesTwoTilesOnResume() {
        grant();
        ActivityController<GalleryActivity2> gallery = Robolectric.buildActivity(GalleryActivity2.class).setup();
        Activity photo = openNewest(gallery.get());
        // Delete asks first, and the dialog's positive button confirms.
        shadowOf(photo).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.isFinishing());
        assertFalse(new File(dir, "30.jpg").exists());
        // Pausing and resuming the gallery reloads the grid, which now lacks 30.jpg.
        gallery.pause().resume();
        assertEquals(2, grid(gallery.get()).getAdapter().getCount());
    }

    @Test
    public void shareStartsAChooserWithThePhoto() {
        grant();
        Activity gallery = Robolectric.buildActivity(GalleryActivity2.class).setup().get();
        // The URI is taken from tile 0 before that tile is opened, to compare with the share's
        // stream extra.
        Uri uri = ((MediaFile) grid(gallery).getAdapter().getItem(0)).getUri();
        Activity photo = openNewest(gallery);
        shadowOf(photo).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is
        // the tile's URI.
        assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tappingAVideoOpensNothingWhileItsScreenIsMissing() throws Exception {
        grant();
        // With video permission as well, a one-byte mp4 stamped 40,000,000 ms, newer than any
        // photo, becomes tile 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[]{1});
        video.setLastModified(40 * 1_000_000L);
        Activity gallery = Robolectric.buildActivity(GalleryActivity2.class).setup().get();
        GridView grid = grid(gallery);
        assertEquals("video/mp4", ((MediaFile) grid.getAdapter().getItem(0)).getMimeType());
        grid.performItemClick(null, 0, 0);
        // No activity starts for the video tile.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
