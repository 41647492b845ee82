package app.mirror;

public class ExtraMirror7 extends MirrorBase {

    public ExtraMirror7() {
        // 3 rows, 1 column.
        super(3, 1);
        mirrorName = "Extra7";
    }

    /**
     * Three strips down t, each the whole picture, the middle one mirrored.
     */
    @Override
    public String getKey() {
        // E.g. t=0.5 becomes 1.5, then 0.5; t=0.8 becomes 2.4, then 0.4. The effect bounds 0.3333
        // and 0.6666 approximate the thirds.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "t=t*3.0;\n" +
                        "if(t>1.0&&t<2.0){t=2.0-t;}else{t=mod(t,1.0);}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t>0.3333&&textureCoordinate.t<0.6666){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.t>0.3333&&textureCoordinate.t<0.6666.
        return super.getKey();
    }
}
