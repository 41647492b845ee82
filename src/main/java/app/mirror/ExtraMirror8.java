package app.mirror;

public class ExtraMirror8 extends MirrorBase {

    public ExtraMirror8() {
        // 2 rows, 2 columns.
        super(2, 2);
        mirrorName = "Extra8";
    }

    /**
     * Four tiles, each the whole picture, those on the right and bottom mirrored towards the centre.
     */
    @Override
    public String getKey() {
        // s and t are doubled to 0..2 and folded back above 1, so s=0.75 reads from 2.0-1.5=0.5;
        // each quadrant shows the whole picture.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "s=s*2.0; t=t*2.0;\n" +
                        "if(s>1.0){s=2.0-s;}\n" +
                        "if(t>1.0){t=2.0-t;}\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>0.5&&textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s>0.5&&textureCoordinate.t>0.5.
        return super.getKey();
    }
}
