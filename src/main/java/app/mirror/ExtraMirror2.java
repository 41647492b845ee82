package app.mirror;

/**
 * The right half is shown as is. s=0.5 stays 0.5, so the seam is the centre line.
 */
public class ExtraMirror2 extends MirrorBase {

    public ExtraMirror2() {
        // 1 row, 2 columns.
        super(1, 2);
        mirrorName = "Extra2";
    }

    /**
     * Left half mirrors the right, e.g. s=0.2 samples s=0.8.
     */
    @Override
    public String getKey() {
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s<0.5){s=1.0-s;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s<0.5){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s<0.5.
        return super.getKey();
    }
}
