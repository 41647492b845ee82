/*
 * Supplies a picture-frame effect: a GLSL fragment that blends a frame texture over the current
 * texel by the frame's alpha, the frame's texture asset path, and a thumbnail, all keyed by the
 * frame name given at construction.
 */
package app.overlay;

import android.graphics.Bitmap;

import app.effect.EffectItem;
import app.util.AssetBitmaps;

public class FrameOverlay implements EffectItem {
    private String frameName;

    public FrameOverlay(String frame) {
        frameName = frame;
    }

    @Override
    public String getKey() {
        // Where frame alpha is 1 the frame colour replaces texel, and at 0 the texel is left as it
        // was.
        return " vec3 frame= texture2D(inputImageTexture1, textureCoordinate).rgb;\n" +
                " float frameAlpha= texture2D(inputImageTexture1, textureCoordinate).a;\n" +
                " texel= mix(texel, frame, frameAlpha);\r\n";
    }

    @Override
    public String[] getTags() {
        return new String[]{ "textures/frames/" + frameName + ".png" };
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public int getIndex() {
        return 1;
    }

    private Bitmap thumbnail;
    @Override
    public Bitmap getPreview() {
        // Loaded from assets on the first request; later calls return the cached bitmap.
        if (thumbnail == null) {
            thumbnail = AssetBitmaps.loadAssetWithDefaults("thumbs/frames/" + frameName + ".png");
        }
        return thumbnail;
    }
}
