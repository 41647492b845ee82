package app.mirror;

/**
 * Shows the top left quarter in all four quarters, flipped about both centre lines.
 */
public class ExtraMirror1 extends MirrorBase {

    public ExtraMirror1() {
        // 2 rows, 2 columns.
        super(2, 2);
        mirrorName = "Extra1";
    }

    /**
     * Folds both halves onto the top left quarter, e.g. s=0.75, t=0.75 samples 0.25, 0.25.
     */
    @Override
    public String getKey() {
        // Rebuilt on each call, so the key follows effectEnabled at call time.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s>0.5){s=1.0-s;}\n" +
                        "if(t>0.5){t=1.0-t;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s>0.5.
        return super.getKey();
    }
}
