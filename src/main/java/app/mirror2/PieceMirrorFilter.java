package app.mirror2;

public class PieceMirrorFilter extends MirrorFilter {

    public PieceMirrorFilter() {
        super(2, 1);

        mirrorName = "PieceMirrorFilter";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/piece.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Folds the bottom half onto the top, mirroring around t=0.5.
        sb.append("if(t>0.5){t=1.0-t;}\n");
        sb.append("{MIRROR_PLACER}");

        // The effect is applied only to the bottom half of the original t.
        sb.append(effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n \n");

        shaderTemplate = sb.toString();

        return super.getKey();
    }
}
