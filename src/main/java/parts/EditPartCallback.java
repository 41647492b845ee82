package parts;

import android.view.View;

/**
 * An editor part that builds its own option view: the panel shows the view it returns for the
 * menu entry and the starting value (0..1).
 */
public interface EditPartCallback {
    /**
     * The returned view is placed in the panel's option area at full width.
     */
    View createMenuView(int menuIndex, float value);
}
