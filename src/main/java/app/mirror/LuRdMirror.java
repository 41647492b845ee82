/*
 * Reflects the s>0.5 half through the picture centre: both s and t become 1.0 minus themselves, so
 * (0.8, 0.3) reads (0.2, 0.7). The effect applies to that half.
 */
package app.mirror;

public class LuRdMirror extends MirrorBase {

    /** 构造函数 */
    public LuRdMirror() {
        super(1,2);
        mirrorName = "LuRd";
    }

    @Override
    public String getKey() {
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s>0.5){s=1.0-s; t=1.0-t;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getKey();
    }
}
