/*
 * Turns home-screen buttons into navigation. Each known button id either asks for a photo first,
 * opens a screen through the splash step, or starts an activity directly; any other id goes to the
 * base class. A photo that comes back through onUriReceived is handed to the photo editor.
 */
package app.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.R;
import app.home.ActivityRegistry;
import app.ui.EditorFactory;
import collage.CollageUtils;
import editor.EditorActivity;

/**
 * The home screen that the splash screen opens by name; the base class does the work.
 */
public class HomeActivity extends app.home.HomeActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The lookup comes after super.onCreate; if no layout holding R.id.toolbar is set by then,
        // findViewById returns null and inflateMenu throws.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.home);
    }

    @Override
    protected void handleButtonId(int id) {
        if (id == R.id.btnCollage) {
            openPickCollage();
        } else if (id == R.id.btnEditor) {
            pickPhotoFor(EditorActivity.class);
        } else if (id == R.id.btnCameraGrid) {
            openSplashScreen(app.res.CameraGridActivity.class);
        } else if (id == R.id.btnCamera) {
            openSplashScreen(app.camera3.CameraActivity.class);
        } else if (id == R.id.btnMirror) {
            pickPhotoFor(app.gallery2.PhotoActivity2.class);
        } else if (id == R.id.btnTemplates) {
            startActivity(new Intent(this, EditorFactory.class));
        } else if (id == R.id.btnGallery) {
            startActivity(new Intent(this, ActivityRegistry.galleryActivity));
        } else {
            super.handleButtonId(id);
        }
    }

    @Override
    protected void onUriReceived(Uri uri) {
        // A null uri is dropped and opens nothing.
        if (uri != null) {
            CollageUtils.editPhoto(this, uri);
        }
    }
}
