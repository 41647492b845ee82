package panel;

import android.graphics.Bitmap;

import app.effect.EffectItem;

/**
 * An entry of an editor panel list (a filter, an effect or an asset): its name, its key (its
 * operation for the GL view, null for none), its position, and whether it is locked.
 */
public class PanelItem implements EffectItem {
    /**
     * The name is what the panel list shows as the entry's text.
     */
    private final String name;
    private final String key;
    private final int index;
    private boolean locked;

    public PanelItem(String name, String key, int index, boolean locked) {
        this.name = name;
        this.key = key;
        this.index = index;
        this.locked = locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public String getDescription() {
        // The description is the key, so a key ending in .png is also the entry's picture in the
        // panel.
        return key;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String[] getTags() {
        // No tags: a GlFilter takes no inputImageTexture1 picture from this entry.
        return null;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Bitmap getPreview() {
        // No preview of its own; the panel falls back to a png named by the key.
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }
}
