package app.collage.listener;

import android.graphics.Bitmap;

import overlay.CollageItem;

/**
 * Events a collage editor reports back; item events pass the affected CollageItem.
 */
public interface CollageCallbacks {

    void onCancel();

    void onDone();

    void onReset();

    void onToggle(boolean isFlipped);

    void onImageReady(Bitmap bitmap);

    void onItemSelected(CollageItem item);

    void onItemRemoved(CollageItem item);

    void onItemAdded(CollageItem item);

    void onClear();
}
