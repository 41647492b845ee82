/*
 * Listener interface a collage component calls for surface creation and size changes, its first
 * frame, a ready bitmap, item add, select and remove, clear and cancel.
 */
package app.collage.listener;

import android.graphics.Bitmap;

import overlay.CollageItem;

public interface CollageCallbacks {

    void onCancel();

    void onSurfaceCreated();

    void onFirstFrame();

    void onSurfaceChanged(boolean sizeChanged);

    void onImageReady(Bitmap bitmap);

    void onItemRemoved(CollageItem item);

    void onItemSelected(CollageItem item);

    void onItemAdded(CollageItem item);

    void onClear();
}
