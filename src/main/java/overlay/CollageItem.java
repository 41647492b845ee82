package overlay;

import android.net.Uri;

import touch.TouchHandler;

/**
 * An item drawn on the editor surface. Its centre (x, y) is in pixels from the middle of the
 * surface, y downwards; width and height are its unscaled size in pixels, drawn at scale and
 * turned by rotation (radians, clockwise on screen).
 */
public abstract class CollageItem {
    protected float x, y;
    protected float width, height;
    /**
     * Scale 1 draws the item at its width and height.
     */
    protected float scale = 1f;
    protected float rotation;
    protected float alpha = 1f;
    protected boolean flipped;
    /**
     * Stays 0 until load or setViewSize gives the surface a size.
     */
    protected int viewWidth, viewHeight;
    protected boolean rotateEnabled = true;
    protected Uri source;

    /** Forgets the GL objects of an earlier context; a new context has none of them. */
    public void init() {
    }

    /** Prepares the item for a view of w x h pixels; call on the GL thread. */
    public void load(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    public abstract void draw();

    /**
     * A new surface size: the item keeps its place relative to the surface and its size relative
     * to the smaller change of the two sides.
     */
    public void setViewSize(int w, int h) {
        // Without an earlier size there is nothing to rescale from, and the divisions below would
        // fail.
        if (viewWidth > 0 && viewHeight > 0 && (w != viewWidth || h != viewHeight)) {
            // From 1000 x 500 to 500 x 500: fx 0.5, fy 1, f 0.5. x halves, y stays, and both sides
            // halve.
            float fx = w / (float) viewWidth, fy = h / (float) viewHeight, f = Math.min(fx, fy);
            x *= fx;
            y *= fy;
            width *= f;
            height *= f;
        }
        viewWidth = w;
        viewHeight = h;
    }

    /** Whether the point (pixels from the surface middle) lies on the scaled, turned item. */
    public boolean containsPoint(float px, float py) {
        double cos = Math.cos(rotation), sin = Math.sin(rotation);
        float dx = px - x, dy = py - y;
        // The point is turned back by rotation into the item's own axes; this is the inverse of
        // the turn in corners.
        double localX = dx * cos + dy * sin;
        double localY = -dx * sin + dy * cos;
        // Points on the edge count as inside.
        return Math.abs(localX) <= width * scale / 2 && Math.abs(localY) <= height * scale / 2;
    }

    /**
     * Takes the gesture's new state: position always, scale, and angle when the mode's rotate bit
     * (1) is set and rotation is enabled. Returns whether anything changed.
     */
    public boolean onTouch(TouchHandler.DrawContext drawContext, int mode, int pointerId) {
        float oldX = x, oldY = y, oldScale = scale, oldRotation = rotation;
        x = drawContext.getX();
        y = drawContext.getY();
        // A scale of 0 or less is ignored, so a gesture never collapses or mirrors the item.
        if (drawContext.getScale() > 0) {
            scale = drawContext.getScale();
        }
        if ((mode & 1) != 0 && rotateEnabled && drawContext.isAngleUpdated()) {
            rotation = drawContext.getAngle();
        }
        // Exact comparison: any change at all, however small, counts.
        return x != oldX || y != oldY || scale != oldScale || rotation != oldRotation;
    }

    /** Corners in clip space: top left, bottom left, top right, bottom right of the item. */
    protected float[] corners() {
        // Unit corners in the item's y-down axes, so -1 is the top and 1 is the bottom.
        float[] local = {-1, -1, -1, 1, 1, -1, 1, 1};
        float[] out = new float[8];
        double cos = Math.cos(rotation), sin = Math.sin(rotation);
        float halfW = width * scale / 2, halfH = height * scale / 2;
        for (int i = 0; i < 8; i += 2) {
            float lx = local[i] * halfW, ly = local[i + 1] * halfH;
            float px = (float) (x + lx * cos - ly * sin);
            float py = (float) (y + lx * sin + ly * cos);
            // Pixels from the middle become clip space: on a view 1000 wide, x 250 gives 0.5.
            out[i] = px / (viewWidth / 2f);
            // Negated because clip space y runs upwards while the item's y runs downwards.
            out[i + 1] = -py / (viewHeight / 2f);
        }
        return out;
    }

    public String getDebugInfo() {
        return getClass().getSimpleName() + " source:" + source + " x:" + x + " y:" + y + " w:" + width
                + " h:" + height + " scale:" + scale + " rotation:" + rotation + " view:" + viewWidth + "x" + viewHeight;
    }

    public Uri getSource() {
        return source;
    }

    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean getFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
