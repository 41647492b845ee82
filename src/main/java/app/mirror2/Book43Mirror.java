/*
 * Builds a 4-by-1 mirror shader fragment: t repeats every half and each quarter mirrors its
 * neighbour, giving four bands, with book43.png blended on top. With effectEnabled set, effect()
 * applies to the first and third bands.
 */
package app.mirror2;

public class Book43Mirror extends MirrorFilter {
    public Book43Mirror() {
        super(4, 1);

        mirrorName = "Book43Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/book43.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Example: t=0.9 becomes 0.4 here, then 0.1 after the fold below.
        sb.append("t=mod(t,0.5);\n");

        sb.append("if(t>0.25){t=0.5-t;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
