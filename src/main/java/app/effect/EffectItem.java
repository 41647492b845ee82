/*
 * Read-only view of an editor item: name, description, key, category, tags, index and preview
 * bitmap.
 */
package app.effect;

import android.graphics.Bitmap;

public interface EffectItem {
    public String getDescription();
    public String getCategory();
    public String[] getTags();
    public int getIndex();
    public Bitmap getPreview();
    public String getKey();
    public String getName();

}
