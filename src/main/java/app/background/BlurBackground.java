/*
 * Describes a blur background item in one of two modes. The index constructor builds asset paths
 * from thumbIndex under thumbs/blurbg and textures/blurbg. The path and Uri constructors mark the
 * item as holding a user image and make getTags return the Uri string. getPreview decodes the file
 * path when set, else the Uri, into a small rounded thumbnail. hasGradientPath tests the Uri path
 * for the gradient marker.
 */
package app.background;

import android.graphics.Bitmap;
import android.net.Uri;

import app.home.ScreenUtils;
import app.util.BitmapTransforms;
import imageloader.ImageLoader;

import java.io.File;
import java.io.IOException;

public class BlurBackground implements UriBackground {

    private int thumbIndex;
    private final boolean usesDefaultImage;
    private String filePath;
    private Uri imageUri;
    private boolean hasImage;

    public BlurBackground(int index) {
        thumbIndex = index;
        usesDefaultImage = false;
    }

    public BlurBackground(Uri uri) {
        this(null, uri);
    }

    public BlurBackground(String path, Uri uri) {
        filePath = path;
        imageUri = uri;
        hasImage = true;
        usesDefaultImage = true;
    }

    /**
     * True only for a non-null path that contains "/gradientbg" anywhere, e.g.
     * "/a/gradientbg/2.png"; null gives false.
     */
    public static boolean isGradientPath(String path) {
        return path != null && path.contains("/gradientbg");
    }

    @Override
    public String getDescription() {
        if (usesDefaultImage) {
            // A file path means there is no asset thumbnail, so this returns null; a Uri alone
            // falls back to the shared blur.png asset.
            return filePath != null ? null : "thumbs/blurbg/blur.png";
        }
        // Index 3 yields "thumbs/blurbg/3.png".
        return "thumbs/blurbg/" + thumbIndex + ".png";
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Bitmap getPreview() {
        Uri source = filePath != null ? Uri.fromFile(new File(filePath)) : imageUri;
        if (source != null) {
            // Loads the file, else the photo, downsampled to about 200 by 200 and rounds the corners with radius 5.
            try {
                return BitmapTransforms.roundCorners(ImageLoader.decodeSampled(ScreenUtils.getContext()
                        .getContentResolver(), source, 200, 200), 5);
            } catch (IOException e) {
                // A failed decode gives null, the same result as having no source at all.
                return null;
            }
        }
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean isUserImage() {
        return hasImage;
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
    }

    @Override
    public String[] getTags() {
        // Uri-built items tag themselves with the Uri string; otherwise index 3 tags
        // "textures/blurbg/3.jpg".
        return usesDefaultImage ? new String[]{ imageUri.toString()} : new String[]{"textures/blurbg/" + thumbIndex + ".jpg"};
    }

    @Override
    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public boolean hasGradientPath() {
        return imageUri != null && isGradientPath(imageUri.getPath());
    }

    @Override
    public boolean isBuiltIn() {
        return usesDefaultImage;
    }
}
