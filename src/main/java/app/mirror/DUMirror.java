/*
 * Two stacked panes both read the picture's t range 0..0.5: t=0.75 reads 0.25, and t=0.25 also
 * reads 0.25, so the lower-t pane is reversed. The effect touches only t>0.5.
 */
package app.mirror;

public class DUMirror extends MirrorBase {

    /** 构造函数 */
    public DUMirror() {
        super(2,1);
        mirrorName = "DUMirror";
    }

    @Override
    public String getKey() {
        shaderTemplate = "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(t>0.5){t=t-0.5;}\n" +
                        "else{t=0.5-t;} \n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getKey();
    }
}
