/*
 * Builds a 1-by-4 mirror shader fragment in four strips: s wraps every half, and each quarter is
 * reflected about 0.25. book42.png is blended last. With effectEnabled set, only strips with s
 * below 0.25 or between 0.5 and 0.75 get effect().
 */
package app.mirror2;

public class Book42Mirror extends MirrorFilter {
    public Book42Mirror() {
        super(1, 4);

        mirrorName = "Book42Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/book42.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Example: s=0.6 wraps to 0.1 and stays there; s=0.85 wraps to 0.35 and folds to 0.15.
        sb.append("s=mod(s,0.5);\n");

        sb.append("if(s>0.25){s=0.5-s;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
