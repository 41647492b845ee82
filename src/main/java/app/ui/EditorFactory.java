/*
 * Collage activity whose collage fragment is always a new EditorCollageFragment.
 */
package app.ui;

import app.textstyle.CollageFragment;

import fragment.EditorCollageFragment;

public class EditorFactory extends TemplateCollageActivity {
    @Override
    protected CollageFragment createCollageFragment() {
        return new EditorCollageFragment();
    }
}
