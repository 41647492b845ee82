package app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreProvider;

/** What the GL view and editor tests share: a GL that does nothing, test photos, a cleared media folder. */
public final class GlTestSupport {
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class[]{GL10.class}, (proxy, method, args) -> null);

    private GlTestSupport() {
    }

    /** A w x h png in the app's cache folder. */
    public static File png(String name, int w, int h) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    /** The media store folder is shared by the tests of one run: the photos a test made there go. */
    public static void clearMediaFolder() throws IOException {
        try (Stream<Path> files = Files.walk(MediaStoreProvider.folder().toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }
}
