/*
 * Folds each coordinate back into 0..0.5 and doubles it, so each of the four quadrants shows the
 * full picture mirrored about the centre lines. For example, s=0.75, t=0.25 reads (0.5, 0.5).
 */
package app.mirror;

/**
 * 4镜像型
 *
 */
public class R41Mirror extends MirrorBase {

    /** 构造函数 */
    public R41Mirror() {
        super(1,1);
        mirrorName = "R41";
    }

    @Override
    public String getKey() {

        // The sign test picks the two quadrants where s and t lie on opposite sides of 0.5.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(t>0.5){t=1.0-t;}\n" +
                        "if(s>0.5){s=1.0-s;}\n" +
                        " s=s*2.0; t=t*2.0;\n" +
                        "{MIRROR_PLACER}" +
                        (effectEnabled ?
                                "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){" +
                                        "texel=effect(texel);}\n" :
                                "");
        return super.getKey();
    }
}
