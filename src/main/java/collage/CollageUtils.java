package collage;

import android.app.Activity;
import android.net.Uri;

import app.log.Logger;

/**
 * Helpers that open the editors with a photo.
 */
public final class CollageUtils {

    private CollageUtils() {
    }

    /**
     * Opens the photo editor with the photo. That editor (the ActivityRegistry.editorActivity slot,
     * which takes its photos as INTENT_IMAGE_MODELS) is not in this build yet, so nothing opens.
     */
    public static void editPhoto(Activity activity, Uri photoUri) {
        Logger.log("CollageUtils", "editPhoto() the photo editor is not in this build: " + photoUri);
    }
}
