package touch;

import android.view.MotionEvent;

/**
 * Turns one- and two-finger gestures into moves, pinch scaling and twist rotation of the item
 * under the first finger. At each gesture start (and whenever a finger is added or lifted) the
 * callback reports the item's state into a DrawContext; each move then hands it the new state:
 * the start position plus the finger's travel, the start scale times the change of finger
 * spread, the start angle plus the twist of the two fingers.
 */
public class TouchHandler<T> {
    /**
     * Below 10 px of finger spread a ratio would jump, so that part of the state stays as it was
     * at the start.
     */
    private static final float MIN_SPAN = 10f;

    public interface Callback<T> {
        /** The item under the point, or null. */
        T findTarget(TouchPoint point);

        /** Writes the item's current state into drawContext. */
        void drawOverlay(T item, DrawContext drawContext);

        void onHold(T item, TouchPoint point);

        /** Applies the new state; returns whether the item changed. */
        boolean onDrag(T item, DrawContext drawContext, TouchPoint point);
    }

    private final Callback<T> callback;
    private final TouchPoint point = new TouchPoint();
    private final DrawContext start = new DrawContext();
    private final DrawContext current = new DrawContext();
    private T target;
    private TouchPoint anchor = new TouchPoint();

    public TouchHandler(Callback<T> callback) {
        this.callback = callback;
    }

    public boolean handle(MotionEvent event) {
        point.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target = callback.findTarget(point);
                // onHold is called even when nothing is under the finger, with a null target.
                callback.onHold(target, point);
                anchor();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The gesture starts over from here, so adding or lifting a finger makes no jump.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // The event still counts the lifting finger, so it is taken out of point
                    // before re-anchoring.
                    point.drop(event.getActionIndex());
                }
                anchor();
                break;
            case MotionEvent.ACTION_MOVE:
                if (target != null) {
                    move();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves are ignored until the next first-finger touch.
                target = null;
                break;
            default:
                break;
        }
        // Every event is consumed, so the whole gesture stays with this handler.
        return true;
    }

    private void anchor() {
        if (target != null) {
            // Without a target the start state and anchor are left as they were.
            callback.drawOverlay(target, start);
            anchor = point.copy();
        }
    }

    private void move() {
        float x = start.x + point.getX() - anchor.getX();
        float y = start.y + point.getY() - anchor.getY();
        float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY, angle = start.angle;
        // Scale and angle change only with two fingers both now and at the anchor; a one-finger
        // move only translates.
        if (point.count > 1 && anchor.count > 1) {
            if (anchor.span() > MIN_SPAN) {
                // Example: fingers 100 px apart at the start and 150 now, with start scale 0.8,
                // give 1.2.
                scale = start.scale * point.span() / anchor.span();
            }
            if (Math.abs(anchor.dx) > MIN_SPAN) {
                // Absolute ratios, so fingers crossing over do not flip the item.
                scaleX = start.scaleX * Math.abs(point.dx / anchor.dx);
            }
            if (Math.abs(anchor.dy) > MIN_SPAN) {
                scaleY = start.scaleY * Math.abs(point.dy / anchor.dy);
            }
            // Twist in radians. Example: fingers level at the start and one above the other now
            // add π/2.
            angle = start.angle + (float) (Math.atan2(point.dy, point.dx) - Math.atan2(anchor.dy, anchor.dx));
        }
        // The update flags are carried over from what drawOverlay reported at the anchor.
        current.setParams(x, y, start.updateScale, scale, start.updateScaleXY, scaleX, scaleY,
                start.updateAngle, angle);
        callback.onDrag(target, current, point);
    }

    /** Where the fingers are: the first finger, or the middle of the first two. */
    public static class TouchPoint {
        private float x, y, dx, dy;
        private int count, pointerId;

        void set(MotionEvent event) {
            // Only the first two fingers count; further fingers are ignored.
            count = Math.min(event.getPointerCount(), 2);
            pointerId = event.getPointerId(0);
            x = event.getX(0);
            y = event.getY(0);
            dx = dy = 0;
            if (count > 1) {
                dx = event.getX(1) - x;
                dy = event.getY(1) - y;
                // x, y move to the middle of the two fingers; dx, dy stay the spread from finger 0
                // to finger 1.
                x += dx / 2;
                y += dy / 2;
            }
        }

        /** Leaves out the lifting finger index (0 or 1) of a two-finger point. */
        void drop(int index) {
            if (count > 1 && index < 2) {
                // Lifting finger 0 leaves the point on finger 1, and the other way round. Example:
                // middle 150, dx 100: lifting finger 0 gives 200.
                float half = index == 0 ? 0.5f : -0.5f;
                x += dx * half;
                y += dy * half;
                dx = dy = 0;
                count = 1;
            }
        }

        TouchPoint copy() {
            // The anchor needs its own copy, since point is rewritten on every event.
            TouchPoint p = new TouchPoint();
            p.x = x;
            p.y = y;
            p.dx = dx;
            p.dy = dy;
            p.count = count;
            p.pointerId = pointerId;
            return p;
        }

        float span() {
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getPointerId() {
            return pointerId;
        }
    }

    /** An item's state: position, uniform and per-axis scale, angle, and which of them may change. */
    public static class DrawContext {
        private float x, y, scale = 1, scaleX = 1, scaleY = 1, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void setParams(float x, float y, boolean updateScale, float scale, boolean updateScaleXY,
                              float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.x = x;
            this.y = y;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            // Uniform scale wins when enabled; with per-axis scale only, the larger axis stands
            // for the scale.
            return updateScale ? scale : updateScaleXY ? Math.max(scaleX, scaleY) : scale;
        }

        public float getAngle() {
            return angle;
        }

        public boolean isAngleUpdated() {
            return updateAngle;
        }
    }
}
