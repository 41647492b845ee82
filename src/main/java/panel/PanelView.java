package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editor's bar (its top bar and its panels): it can be shown or hidden and moved.
 */
public class PanelView extends LinearLayout {

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShown(boolean shown) {
        // GONE also gives up the bar's layout space, so the views around it take that space.
        setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * A translation shifts the drawing from the laid-out place without a new layout.
     */
    public void moveTo(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }
}
