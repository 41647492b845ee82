package app.res;

import app.collage.CameraGridMenu;

import camera.CameraActivity;

/**
 * Activity whose model is a CameraGridMenu shared by both presenter slots, with three tabs.
 */
public class CameraGridActivity extends CameraActivity {
    @Override
    protected void initModel() {
        CameraGridMenu g = new CameraGridMenu(this);
        presenter = presenter2 = g;
    }

    @Override
    public int getTabCount() {
        return 3;
    }

}
