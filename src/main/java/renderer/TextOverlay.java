package renderer;

import android.net.Uri;

import overlay.GlFilter;

/**
 * A text item: the picture of the text that the text editor rendered (a png at the uri), with
 * the text it shows. It starts at half the size that fits the view.
 */
public class TextOverlay extends GlFilter implements Rotatable {
    protected final String text;

    public TextOverlay(Uri imageUri, String text) {
        super(imageUri, 0, 0, 1);
        this.text = text;
    }

    @Override
    protected void applyInitialScale() {
        super.applyInitialScale();
        // Set after the base fitting, so this half size is the one that stays.
        defaultScale = 0.5f;
    }

    @Override
    public String getDebugInfo() {
        return super.getDebugInfo() + " text:" + text;
    }
}
