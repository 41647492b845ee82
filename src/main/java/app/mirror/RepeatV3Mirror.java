package app.mirror;

/**
 * 3镜像重复型
 *
 */
public class RepeatV3Mirror extends MirrorBase {

    /** 构造函数 */
    public RepeatV3Mirror() {
        // 1 row, 3 columns.
        super( 1,3);
        mirrorName = "RepeatV3";
    }

    /**
     * Rebuilds the template on each call so the current effectEnabled value is used.
     */
    @Override
    public String getKey() {
        // repeat 3 times along s; the effect is applied to the middle segment only
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "s=mod(s,0.3333);\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666){texel=effect(texel);}\n" : "");
        // mod(s, 0.3333) maps s=0.5 to about 0.1667, so each third shows the same slice.
        return super.getKey();
    }
}
