package app.mirror;

public class ExtraMirror6 extends MirrorBase {

    public ExtraMirror6() {
        // 1 row, 3 columns.
        super(1, 3);
        mirrorName = "Extra6";
    }

    /**
     * Three strips across s, each the whole picture, the middle one mirrored.
     */
    @Override
    public String getKey() {
        // E.g. s=0.5 becomes 1.5, then 0.5; s=0.8 becomes 2.4, then 0.4. The effect bounds 0.3333
        // and 0.6666 approximate the thirds.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "s=s*3.0;\n" +
                        "if(s>1.0&&s<2.0){s=2.0-s;}else{s=mod(s,1.0);}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666.
        return super.getKey();
    }
}
