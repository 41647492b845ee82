package fragment;

import app.textstyle.CollageFragment;

/**
 * The template list of the photo editor's template picker (app.ui.EditorFactory): the collage
 * templates as CollageFragment lists them.
 */
public class EditorCollageFragment extends CollageFragment {
}
