package app.mirror;

/**
 * Shows the picture twice, one copy above the other.
 */
public class ExtraMirror10 extends MirrorBase {

    public ExtraMirror10() {
        // 2 rows, 1 column.
        super(2, 1);
        mirrorName = "Extra10";
    }

    /**
     * The picture twice down t, the second copy mirrored.
     */
    @Override
    public String getKey() {
        // E.g. t=0.25 becomes 0.5, and t=0.75 becomes 1.5, then 0.5. The effect tests the unfolded
        // coordinate.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "t=t*2.0;\n" +
                        "if(t>1.0){t=2.0-t;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.t>0.5.
        return super.getKey();
    }
}
