/*
 * Builds a 1-by-4 mirror shader fragment: s repeats every half and each quarter mirrors its
 * neighbour, giving four strips, with book41.png blended on top. With effectEnabled set, effect()
 * applies to the first and third strips.
 */
package app.mirror2;

public class Book41Mirror extends MirrorFilter {
    public Book41Mirror() {
        super(1, 4);

        mirrorName = "Book41Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/book41.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Example: s=0.9 becomes 0.4 here, then 0.1 after the fold below.
        sb.append("s=mod(s,0.5);\n");

        sb.append("if(s>0.25){s=0.5-s;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
