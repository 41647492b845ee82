package app.mirror;

public class ExtraMirror12 extends MirrorBase {

    public ExtraMirror12() {
        // 2 rows, 2 columns.
        super(2, 2);
        mirrorName = "Extra12";
    }

    /**
     * Eight folds: both axes onto a quarter, then that quarter across its diagonal.
     */
    @Override
    public String getKey() {
        // After the folds s ≤ t ≤ 0.5, so doubling gives 0 to 1. E.g. s=0.3, t=0.1 swap to 0.1,
        // 0.3, then become 0.2, 0.6.
        shaderTemplate =
                "float s=textureCoordinate.s;\n" +
                        "float t=textureCoordinate.t;\n" +
                        "if(s>0.5){s=1.0-s;}\n" +
                        "if(t>0.5){t=1.0-t;}\n" +
                        "if(s>t){float d=s; s=t; t=d;}\n" +
                        "s=s*2.0; t=t*2.0;\n" +
                        "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.s>textureCoordinate.t){texel=effect(texel);}\n" : "");
        // Effect, when enabled, applies only where textureCoordinate.s>textureCoordinate.t.
        return super.getKey();
    }
}
