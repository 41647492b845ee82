package badge;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Collection of utilities related to badges.
 */
public class BadgeUtils {
    /**
     * When true, attach throws instead of falling back to the anchor overlay, and detach always
     * goes through the custom parent.
     */
    public static final boolean strictMode = false;

    /**
     * Attaches the badge to the foreground of its custom parent, or else to the overlay of the anchor view.
     *
     * @param badge             The badge that should be applied to the anchor.
     * @param anchor            The view that the badge should be applied to as an anchor.
     * @param customBadgeParent The layout passed on when the badge bounds are updated.
     */
    public static void attach(BadgeDrawable badge, View anchor, FrameLayout customBadgeParent) {
        // The branch below reads the badge's own custom parent after prepare, not the
        // customBadgeParent argument.
        prepare(badge, anchor, customBadgeParent);
        if (badge.getCustomBadgeParent() != null) {
            badge.getCustomBadgeParent().setForeground(badge);
        } else {
            if (strictMode) {
                throw new IllegalArgumentException("Trying to reference null customBadgeParent");
            }
            anchor.getOverlay().add(badge);
        }
    }

    /**
     * Removes a previously-applied BadgeDrawable from an anchor view.
     *
     * @param badgeDrawable The badge that should be removed.
     * @param anchor        The anchor view providing the location where the badge was attached.
     */
    public static void detach(BadgeDrawable badgeDrawable, View anchor) {
        if (badgeDrawable == null) return;
        // Detach must use the same target attach chose: the parent's foreground or the anchor's
        // overlay.
        if (strictMode || (badgeDrawable.getCustomBadgeParent() != null)) {
            badgeDrawable.getCustomBadgeParent().setForeground(null);
        } else {
            anchor.getOverlay().remove(badgeDrawable);
        }
    }

    /**
     * Sets the badge bounds to the drawing rect of the anchor and updates them for the given layout.
     */
    public static void prepare(BadgeDrawable badge, View anchor, FrameLayout customBadgeParent) {
        final Rect rect = new Rect();
        anchor.getDrawingRect(rect);
        badge.setBounds(rect);
        badge.updateBadgeBounds(anchor, customBadgeParent);
    }

    /**
     * w and h are used as half-width and half-height, so the rect is 2w by 2h; x=10, y=20, w=4,
     * h=3 gives (6, 17, 14, 23). Casts truncate toward zero.
     */
    public static void setCenteredRect(Rect rect, float x, float y, float w, float h) {
        rect.set((int) (x - w), (int) (y - h), (int) (x + w), (int) (y + h));
    }
}
