package app.mirror;

public class ExtraMirror3 extends MirrorBase {

    public ExtraMirror3() {
        // 2 rows, 1 column.
        super(2, 1);
        mirrorName = "Extra3";
    }

    /**
     * Top half mirrors the bottom, e.g. t=0.25 samples t=0.75.
     */
    @Override
    public String getKey() {
        // The bottom half is shown as is, and t=0.5 stays 0.5. The effect test uses the unfolded
        // t.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(t<0.5){t=1.0-t;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.t<0.5.
        return super.getKey();
    }
}
