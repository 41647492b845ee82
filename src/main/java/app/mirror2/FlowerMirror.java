/*
 * Builds a 1-by-1 shader fragment with no coordinate folding. The placed texel always goes through
 * effect(), whatever effectEnabled holds, and flower.png is alpha-blended on top; shaderTemplate
 * is stored before super.getKey is called.
 */
package app.mirror2;

public class FlowerMirror extends MirrorFilter {
    public FlowerMirror() {
        super(1, 1);

        mirrorName = "FlowerMirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{"textures/mirrors/flower.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        sb.append("{MIRROR_PLACER}");

        sb.append("texel=effect(texel);\n");
        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
