package app.mirror;

public class ExtraMirror5 extends MirrorBase {

    public ExtraMirror5() {
        // 1 row, 1 column.
        super(1, 1);
        mirrorName = "Extra5";
    }

    /**
     * Folds across the other diagonal: past it s and t become 1-t and 1-s.
     */
    @Override
    public String getKey() {
        // E.g. s=0.8, t=0.6 (sum 1.4) samples s=0.4, t=0.2. Points on the line s+t=1 are
        // unchanged.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s+t>1.0){float d=s; s=1.0-t; t=1.0-d;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s+textureCoordinate.t>1.0){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s+textureCoordinate.t>1.0.
        return super.getKey();
    }
}
