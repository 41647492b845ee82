package app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.m0_2;

import app.gallery.Ids;
import app.gallery.Layouts;
import app.gallery.ViewIds;
import app.home.ScreenUtils;
import app.image.ImageLoader;
import app.log.Logger;
import app.util.BitmapTransforms;
import wa.g_2;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Displays one image from the argument path in a zoomable view, scaled to the screen size.
 */
public final class PhotoFragment extends m0_2 {
    public static final Companion Companion = new Companion(null);

    private BitmapFactory.Options decodeOptions;
    private Uri imageUri;

    private ImageViewTouch imageView;
    private Bitmap bitmap;

    @Override
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);

        // A missing size key reads as 0, and BitmapFactory treats an inSampleSize of 1 or less as
        // full size.
        String path = P1().getString("BUNDLE_PATH");
        int sampleSize = P1().getInt("BUNDLE_IN_SAMPLE_SIZE");
        // Without a path, imageUri stays null, so loadImage draws nothing.
        if (path == null) {
            return;
        }

        imageUri = Uri.parse(path);
        decodeOptions = new BitmapFactory.Options();
        BitmapFactory.Options options = this.decodeOptions;
        // RGB_565 keeps 2 bytes per pixel and drops alpha. A sample size of 4 decodes at a quarter
        // of the width and height.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = sampleSize;

        bitmap = BitmapFactory.decodeResource(i0(), Ids.icon);
    }

    @Override
    public View Q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View objects = inflater.inflate(Layouts.photo, container, false);
        imageView = (ImageViewTouch) objects.findViewById(ViewIds.imageView);
        // Runs only after imageView is assigned, because loadImage dereferences it without a null
        // check.
        loadImage();

        return objects;
    }


    @Override
    public void T0() {
        Logger.debug("PhotoFragment", "onDestroyView()");

        if (this.imageView != null) {
            ImageViewTouch zoomView = this.imageView;
            BitmapTransforms.recycleDrawable(zoomView.getBackground());
        }

        super.T0();
    }

    public final void loadImage() {
        if (imageUri != null) {
            ImageViewTouchBase zoomView = imageView;
            zoomView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            // The old background is recycled before the new image loads into the same view.
            BitmapTransforms.recycleDrawable(imageView.getBackground());

            ScreenUtils.ScreenSize screenSize = ScreenUtils.screenSize;
            // The screen size bounds the loaded image.
            int screenWidth = screenSize.getWidth(O1());
            int screenHeight = screenSize.getHeight(O1());

            ImageLoader.load(O1().getApplication(), imageUri, imageView, bitmap, screenWidth, screenHeight, 0);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }
}
