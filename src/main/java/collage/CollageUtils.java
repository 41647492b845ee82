package collage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import app.home.ActivityRegistry;
import model.ImageModel;

/**
 * Helpers that open the editors with a photo, and hand picked photos to them.
 */
public final class CollageUtils {

    private CollageUtils() {
    }

    /** The uris of the picked photos, in order; none for a null list. */
    public static Uri[] toUris(ArrayList<ImageModel> models) {
        if (models == null) {
            return new Uri[0];
        }
        Uri[] uris = new Uri[models.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = models.get(i).uri;
        }
        return uris;
    }

    /**
     * Opens the photo editor (the ActivityRegistry.editorActivity slot) with the photo as its one
     * INTENT_IMAGE_MODELS entry.
     */
    public static void editPhoto(Activity activity, Uri photoUri) {
        ImageModel model = new ImageModel();
        model.uri = photoUri;
        // putParcelableArrayListExtra needs an ArrayList of Parcelables, hence this list type even
        // for one photo.
        ArrayList<ImageModel> models = new ArrayList<>();
        models.add(model);
        // The slot is filled in the Application's onCreate, so it is set before any activity runs.
        activity.startActivity(new Intent(activity, ActivityRegistry.editorActivity)
                .putParcelableArrayListExtra("INTENT_IMAGE_MODELS", models));
    }
}
