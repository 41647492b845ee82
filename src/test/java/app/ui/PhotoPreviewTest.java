/*
 * Robolectric tests of the photo preview screen: each builds PhotoPreviewActivity2 from an intent
 * whose data is a photo's URI, lets the main looper run what setup posted, then reads the shown
 * bitmap, path and size texts, or the intent and result that a menu item produces. Photos come
 * either as a PNG that start() writes under the app's files folder or as an entry added through a
 * media store provider registered under the "media" authority, and the media folder is cleared
 * after every test.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import app.FreshPreferences;
import app.GlTestSupport;
import app.R;
import app.home.ActivityRegistry;
import app.util.BitmapIO;
import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();
    private File file;

    /** A 300 x 200 photo of noise (about 0.18 MB) in the app's folder, opened as the editors do. */
    private Activity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The photo goes in the app's root folder under getFilesDir; the share test expects the
        // file provider path to mirror this folder.
        file = new File(app.getFilesDir(), app.getString(R.string.root_folder) + "/photo.png");
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the noise, and so the PNG's byte size, the same on every run, and
        // noise keeps the PNG from compressing small.
        Random random = new Random(1);
        for (int i = 0; i < 300 * 200; i++) image.setRGB(i % 300, i / 300, random.nextInt());
        ImageIO.write(image, "png", file);
        Intent intent = new Intent(app, ActivityRegistry.previewActivity).setData(Uri.fromFile(file));
        Activity activity = Robolectric.buildActivity(PhotoPreviewActivity2.class, intent).setup().get();
        // setup() runs create, start and resume; idling the main looper afterwards runs the tasks
        // those posted, so the views hold their content before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The media store stand-in, keeping the cursors that it hands out. */
    public static class KeptCursorsProvider extends MediaStoreProvider {
        /**
         * Static, so the test reaches the cursors of whatever provider instance Robolectric
         * creates; it is shared across tests and cleared where it is used.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @After
    public void tearDown() throws Exception {
        GlTestSupport.clearMediaFolder();
    }

    @Test
    public void aMediaStorePhotoShowsItsNameAndLeavesNoCursorOpen() throws Exception {
        Robolectric.setupContentProvider(KeptCursorsProvider.class, "media");
        KeptCursorsProvider.cursors.clear();
        Uri uri = BitmapIO.saveBitmapToMediaStore(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), false);
        Activity a = Robolectric.buildActivity(PhotoPreviewActivity2.class, new Intent().setData(uri)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String size = ((TextView) a.findViewById(R.id.sizeView)).getText().toString();
        // The text is the file name, three spaces and the size: a 30 x 20 bitmap is far below a
        // tenth of a megabyte, hence 0.0 MB, and the name may end in .jpg or .jpeg.
        assertTrue(size, size.matches("\\S+\\.jpe?g   0\\.0 MB"));
        for (Cursor cursor : KeptCursorsProvider.cursors) {
            // Every cursor handed out while the screen loaded must be closed by the time its text
            // is shown.
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void showsThePhotoWithItsPathAndSize() throws Exception {
        Activity a = start();
        assertEquals(300, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.photoView)).getDrawable()).getBitmap().getWidth());
        assertEquals(file.getPath(), ((TextView) a.findViewById(R.id.pathView)).getText().toString());
        // The file of about 0.18 MB shows as 0.1 MB, because the size keeps one decimal and drops
        // the rest instead of rounding.
        assertTrue(((TextView) a.findViewById(R.id.sizeView)).getText().toString().endsWith(" 0.1 MB"));
        assertNotNull(a.findViewById(R.id.rating_bar));
    }

    @Test
    public void shareStartsAChooserWithTheContentUri() throws Exception {
        Activity a = start();
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing uses the files provider's content URI, not the file URI: the path after files/
        // mirrors the folder under getFilesDir, and the URI rides as EXTRA_STREAM in the intent
        // that the chooser wraps.
        assertEquals("content://app.photo.files_provider/files/PhotoCollage/photo.png", uri.toString());
    }

    @Test
    public void doneReturnsTheResult() throws Exception {
        Activity a = start();
        shadowOf(a).clickMenuItem(R.id.action_done);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Done finishes with RESULT_OK and sets INTENT_DONE_TO_FINISH, the flag that the template
        // picker test shows a caller acting on.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
    }
}
