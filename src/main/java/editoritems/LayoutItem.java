package editoritems;

import android.net.Uri;

/** The photo of one cell of a grid layout. */
public class LayoutItem extends TemplateItem {

    /**
     * Adds nothing to TemplateItem; its cell comes through setCell as there.
     */
    public LayoutItem(Uri uri, int index) {
        super(uri, index);
    }
}
