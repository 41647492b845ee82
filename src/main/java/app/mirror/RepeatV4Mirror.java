package app.mirror;

public class RepeatV4Mirror extends MirrorBase {

    /** 构造函数 */
    public RepeatV4Mirror() {
        super(1, 4);
        mirrorName = "RepeatV4";
    }

    /**
     * Rebuilds the template on each call so the current effectEnabled value is used.
     */
    @Override
    public String getKey() {
        // repeat 4 times along s; the effect is applied to the first and third segments
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "s=mod(s,0.25);\n" +
                        "{MIRROR_PLACER}" +
                        (effectEnabled ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");
        // mod(s, 0.25) maps s=0.6 to 0.1, so each quarter shows the same slice.
        return super.getKey();
    }
}
