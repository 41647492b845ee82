/*
 * Draws the picture unchanged at (s, t) and appends effect(texel) with no condition, so the effect
 * covers every pixel whether or not effectEnabled is set.
 */
package app.mirror;

public class M1Mirror extends MirrorBase {

    /** 构造函数 */
    public M1Mirror() {
        super( 1, 1);
        mirrorName = "M1";
    }

    @Override
    public String getKey() {

        shaderTemplate =   "float s= textureCoordinate.s;\n" +
                "float t= textureCoordinate.t;\n" +
                "{MIRROR_PLACER}" +
                "texel = effect(texel);\n";
        return super.getKey();
    }

}
