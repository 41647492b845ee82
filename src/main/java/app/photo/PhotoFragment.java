/*
 * Shows one photo in a zoomable image view, with a placeholder icon while the real image loads.
 * onCreate reads a path and a sample size from the fragment arguments and decodes the placeholder
 * with memory-saving options. onCreateView inflates the layout and calls loadImage, which passes
 * the URI, view, placeholder and screen size to ImageLoader. update() reruns that load. The view's
 * background drawable is recycled before each load and again when the view is destroyed.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.gallery.Ids;
import app.gallery.Layouts;
import app.gallery.ViewIds;
import app.home.ScreenUtils;
import imageloader.ImageLoader;
import app.log.Logger;
import app.util.BitmapTransforms;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class PhotoFragment extends Fragment {
    public static final Companion Companion = new Companion();

    private BitmapFactory.Options decodeOptions;
    private Uri imageUri;

    private ImageViewTouch imageView;
    private Bitmap placeholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = requireArguments().getString("BUNDLE_PATH");
        int sampleSize = requireArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");
        // With no path, imageUri stays null, so loadImage does nothing and no placeholder is
        // decoded.
        if (path == null) {
            return;
        }

        imageUri = Uri.parse(path);
        decodeOptions = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
        // alpha.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // A missing key reads as 0, which BitmapFactory treats as 1 (full size); 4 would decode a
        // quarter of the width and height, one sixteenth of the pixels.
        decodeOptions.inSampleSize = sampleSize;

        // The placeholder uses the same options, so it shrinks by the same factor as the photo.
        placeholder = BitmapFactory.decodeResource(getResources(), Ids.icon, decodeOptions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Layouts.photo, container, false);
        imageView = rootView.findViewById(ViewIds.imageView);
        loadImage();

        return rootView;
    }


    @Override
    public void onDestroyView() {
        Logger.debug("PhotoFragment", "onDestroyView()");

        // imageView is null if onCreateView never ran.
        if (this.imageView != null) {
            BitmapTransforms.recycleDrawable(this.imageView.getBackground());
        }

        super.onDestroyView();
    }

    /** Shows the photo again (the pager asks each page when its data changes). */
    public final void update() {
        loadImage();
    }

    /**
     * Call only after onCreateView has set imageView, since a non-null URI dereferences it.
     */
    public final void loadImage() {
        if (imageUri != null) {
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

            // The previous background is recycled before the next load.
            BitmapTransforms.recycleDrawable(imageView.getBackground());

            // The screen's width and height in pixels are passed to the loader as the target size.
            ScreenUtils.ScreenSize screenSize = ScreenUtils.screenSize;
            int screenWidth = screenSize.getWidth(requireActivity());
            int screenHeight = screenSize.getHeight(requireActivity());

            ImageLoader.load(requireActivity().getApplication(), imageUri, imageView, placeholder, screenWidth, screenHeight, 0);
        }
    }

    /**
     * This class has no members, and its private constructor leaves the static Companion field as
     * its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
