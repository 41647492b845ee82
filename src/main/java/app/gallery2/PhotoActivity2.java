package app.gallery2;

import app.editor3.HomePresenter;
import editor.EditorActivity;

/**
 * Editor screen that wires in a HomePresenter and its own settings mode.
 */
public class PhotoActivity2 extends EditorActivity {

    @Override
    protected void createPresenter() {
        // Both presenter fields point at the same HomePresenter instance.
        presenter = presenter2 = new HomePresenter(this);
    }

    @Override
    public int getSettingsMode() {
        // In mode 51 the settings screen lists this editor's random options.
        return 51;
    }
}
