/*
 * Mirrors the picture across s=0.5: pixels with s>0.5 read 1.0-s, so s=0.8 shows the same texel as
 * s=0.2. When enabled, the effect is applied only to that right half.
 */
package app.mirror;

public class LRMirror extends MirrorBase{

    public LRMirror() {
        this(1);
    }

    /**
     * 构造函数
     *
     */
    public LRMirror(int variant) {
        // 1 row, 2 columns; the variant only changes the preview asset name.
        super(1,2, variant);
        mirrorName = "LRMirror";
        // Variants 2 and 3 change only mirrorName, which getDescription puts into the thumbnail
        // path; other values keep the default.
        if(variant == 2){
            mirrorName = "ContainerLR";
        }else if(variant == 3){
            mirrorName = "ContainerLR3";
        }
    }


    @Override
    public String getKey() {
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                            "if(s>0.5){s=1.0-s;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");
        return super.getKey();
    }
}
