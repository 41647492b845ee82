/*
 * Mirrors the picture across t=0.5: where t>0.5 the shader reads 1.0-t, so t=0.9 matches t=0.1.
 * When effectEnabled, the effect covers only that t>0.5 half.
 */
package app.mirror;

public class UDMirror extends MirrorBase {

    public UDMirror() {
         this(1);
    }
    /**
     * 构造函数
     */
    public UDMirror(int variant) {
        // 2 rows, 1 column; the variant only changes the preview asset name.
        super(2, 1, variant);
        mirrorName = "UDMirror";
        // Variants 2 and 3 only rename the preview asset through mirrorName; any other value keeps
        // the default.
        if(variant == 2){
            mirrorName = "ContainerUD";
        }else if(variant == 3){
            mirrorName = "ContainerUD3";
        }
    }

    @Override
    public String getKey() {
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                            "if(t>0.5){t=1.0-t;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getKey();
    }

}
