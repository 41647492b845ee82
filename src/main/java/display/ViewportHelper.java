package display;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Outlines the selected collage cell over the GL view: a frame view in the editor's root,
 * placed on the view port (fractions of the GL view) while active.
 */
public class ViewportHelper {
    /**
     * Null when the view given is not a ViewGroup; then no frame is ever made and every call
     * leaves the screen as it is.
     */
    private final ViewGroup root;
    private View frame;
    private boolean active;
    private RectF viewPort;
    private View glView;

    public ViewportHelper(View view) {
        root = view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /** The root has its size: the frame view joins it, hidden; it follows later layout changes. */
    public void onLaidOut() {
        // Runs once: later calls find the frame already made.
        if (root == null || frame != null) {
            return;
        }
        frame = new View(root.getContext());
        GradientDrawable outline = new GradientDrawable();
        // Two density-independent pixels: at density 3 the stroke is 6 px.
        outline.setStroke((int) (2 * root.getResources().getDisplayMetrics().density), Color.rgb(255, 193, 7));
        frame.setBackground(outline);
        frame.setVisibility(View.GONE);
        // Zero size until place sets it from the view port.
        root.addView(frame, new ViewGroup.LayoutParams(0, 0));
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Only a shown frame follows the layout; a hidden one is placed again by the next
            // update.
            if (frame.getVisibility() == View.VISIBLE) {
                place();
            }
        });
    }

    /** Places the frame on viewPort (fractions of the GL view), where the GL view lies in the root. */
    public void update(RectF viewPort, View glView) {
        // The frame stays hidden until onLaidOut has made it, while inactive, and without a view
        // port.
        if (frame == null || !active || viewPort == null) {
            clear();
            return;
        }
        // Kept for the layout listener, which places the frame again after later layout changes.
        this.viewPort = viewPort;
        this.glView = glView;
        // Placed first, so it shows at the new place.
        place();
        frame.setVisibility(View.VISIBLE);
    }

    private void place() {
        int[] at = new int[2];
        int[] rootAt = new int[2];
        glView.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        int width = glView.getWidth();
        int height = glView.getHeight();
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        int frameWidth = Math.round(viewPort.width() * width);
        int frameHeight = Math.round(viewPort.height() * height);
        // A new size lays the root out again; the same size must not, or each layout would start another.
        if (params.width != frameWidth || params.height != frameHeight) {
            params.width = frameWidth;
            params.height = frameHeight;
            frame.setLayoutParams(params);
        }
        // Root coordinates: the GL view's offset in the root plus the port's left. GL view at
        // window x 40, root at 0, width 1000, left 0.25: x = 290.
        frame.setX(at[0] - rootAt[0] + viewPort.left * width);
        frame.setY(at[1] - rootAt[1] + viewPort.top * height);
    }

    public void clear() {
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
    }

    public void setActive(boolean active) {
        // Hides or shows nothing itself; the next update applies it.
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
