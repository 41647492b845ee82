/*
 * Camera screen variant that installs a CameraGridMenu as both presenter and capture UI, and
 * returns 3 for the tab count and settings mode.
 */
package app.res;

import app.collage.CameraGridMenu;

import app.camera3.CameraActivity;

public class CameraGridActivity extends CameraActivity {
    @Override
    protected void createPresenter() {
        presenter = captureUi = new CameraGridMenu(this);
    }

    @Override
    public int getTabCount() {
        return 3;
    }

    @Override
    public int getSettingsMode() {
        return 3;
    }

}
