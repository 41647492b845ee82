package app.ratio;

import android.graphics.Bitmap;

import app.effect.EffectItem;

/**
 * An aspect ratio entry of the editor's ratio list: its label and its width / height ratio.
 */
public class RatioItem implements EffectItem {
    private final String name;
    private final float ratio;
    private final int index;

    public RatioItem(String name, float ratio, int index) {
        this.name = name;
        this.ratio = ratio;
        this.index = index;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String[] getTags() {
        return null;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }
}
