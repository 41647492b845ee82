/*
 * Each of the four quadrants shows the whole picture, measured from the centre outward. s=0.5
 * reads 0, while s=1.0 and s=0.0 both read 1.0, so every quadrant meets the centre at the
 * picture's 0 edge.
 */
package app.mirror;

/**
 * 4镜像型
 *
 */
public class R42Mirror extends MirrorBase {

    /** 构造函数 */
    public R42Mirror() {
        super(1,1);
        mirrorName = "R42";
    }

    @Override
    public String getKey() {

        // Effect lands on the quadrants where s and t lie on opposite sides of 0.5.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(t>0.5){t=t-0.5;}else{t=0.5-t;}\n" +
                        "if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n" +
                        " s=s*2.0; t=t*2.0;\n" +
                        "{MIRROR_PLACER}" +
                        (effectEnabled ?
                                "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){" +
                                        "texel=effect(texel);}\n" :
                                "");
        return super.getKey();
    }
}
