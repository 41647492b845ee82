/*
 * Builds a mirror shader fragment for a 1-by-2 grid in which the right half shows the left half
 * mirrored, with book.png alpha-blended on top. getKey stores the template, {MIRROR_PLACER} token
 * included, in shaderTemplate before returning super.getKey.
 */
package app.mirror2;

public class Book1Mirror extends MirrorFilter {

    public Book1Mirror() {
        super(1, 2);

        this.mirrorName = "Book1Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/book.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // s=0.8 samples 0.2, so the right half reflects the left.
        sb.append("if(s>0.5){s=1.0-s;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n \n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
