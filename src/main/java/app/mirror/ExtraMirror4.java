package app.mirror;

public class ExtraMirror4 extends MirrorBase {

    public ExtraMirror4() {
        // 1 row, 1 column.
        super(1, 1);
        mirrorName = "Extra4";
    }

    /**
     * Folds across the main diagonal: below it s and t swap.
     */
    @Override
    public String getKey() {
        // E.g. s=0.8, t=0.3 samples s=0.3, t=0.8. On the diagonal itself nothing changes.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s>t){float d=s; s=t; t=d;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>textureCoordinate.t){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s>textureCoordinate.t.
        return super.getKey();
    }
}
