/*
 * Turns the t>0.5 pane by half a turn: both t and s become 1.0 minus themselves, so (0.2, 0.8)
 * reads (0.8, 0.2). The effect covers that pane.
 */
package app.mirror;

public class UlDrMirror extends MirrorBase {

    /** 构造函数 */
    public UlDrMirror() {
        super(2,1);
        this.mirrorName = "UlDr";
    }

    @Override
    public String getKey() {
        shaderTemplate = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");

        return super.getKey();
    }
}
