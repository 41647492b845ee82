package app.mirror;

public class ExtraMirror11 extends MirrorBase {

    public ExtraMirror11() {
        // 1 row, 4 columns.
        super(1, 4);
        mirrorName = "Extra11";
    }

    /**
     * Four strips across s, every second one mirrored.
     */
    @Override
    public String getKey() {
        // E.g. s=0.3 becomes 1.2; strip 1 is odd, so s=0.8. s=0.6 becomes 2.4, which is even, so
        // s=0.4.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "s=s*4.0;\n" +
                        "if(mod(floor(s),2.0)==1.0){s=1.0-mod(s,1.0);}else{s=mod(s,1.0);}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(mod(floor(textureCoordinate.s*4.0),2.0)==1.0){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where mod(floor(textureCoordinate.s*4.0),2.0)==1.0.
        return super.getKey();
    }
}
