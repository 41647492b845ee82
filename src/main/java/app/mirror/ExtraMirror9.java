package app.mirror;

public class ExtraMirror9 extends MirrorBase {

    public ExtraMirror9() {
        // 1 row, 2 columns.
        super(1, 2);
        mirrorName = "Extra9";
    }

    /**
     * The picture twice across s, the second copy mirrored.
     */
    @Override
    public String getKey() {
        // Only s is doubled and folded: s=0.8 becomes 1.6, then 0.4, so the right half mirrors the
        // left; t passes through unchanged.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "s=s*2.0;\n" +
                        "if(s>1.0){s=2.0-s;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s>0.5.
        return super.getKey();
    }
}
