package app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/** What the GL view, editor and camera tests share: a GL that does nothing, test photos, a cleared media folder, the panel's views. */
public final class GlTestSupport {
    /**
     * Every call returns null, so void GL calls do nothing; a method with a primitive result would
     * throw NullPointerException on unboxing the null.
     */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class[]{GL10.class}, (proxy, method, args) -> null);

    private GlTestSupport() {
    }

    /** A w x h png in the app's cache folder. */
    public static void idle(long ms) {
        // Runs main-looper tasks due within ms of fake time; it does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits up to 30 s, idling the main looper, for another thread (GL, CameraX, a loader) to make the condition true. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so a true one returns at once; after 3000
        // rounds of 10 ms it returns without throwing, and the caller's next check fails.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            // Lets what the other thread posted to the main thread run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static File png(String name, int w, int h) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A new ARGB image is fully transparent; the same name overwrites the file.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    /** The media store folder is shared by the tests of one run: the photos a test made there go. */
    public static void clearMediaFolder() throws IOException {
        try (Stream<Path> files = Files.walk(MediaStoreProvider.folder().toPath())) {
            // Reverse order deletes files before their folders; the walk includes the media folder
            // itself, and failed deletes are ignored.
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    /** The first view of the type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The entries of the options panel's list. */
    public static ViewGroup entries(Activity screen) {
        // Throws NullPointerException when the panel holds no HorizontalScrollView.
        return (ViewGroup) find(screen.findViewById(app.R.id.options_panel), HorizontalScrollView.class).getChildAt(0);
    }
}
