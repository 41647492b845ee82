/*
 * Builds a 4-by-1 mirror shader fragment in four bands: t wraps every half, and each quarter is
 * reflected about 0.25. book44.png is blended last. With effectEnabled set, only bands with t
 * below 0.25 or between 0.5 and 0.75 get effect().
 */
package app.mirror2;

public class Book44Mirror extends MirrorFilter {

    public Book44Mirror() {
        super(4, 1);

        mirrorName = "Book44Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/book44.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Example: t=0.6 wraps to 0.1 and stays there; t=0.85 wraps to 0.35 and folds to 0.15.
        sb.append("t=mod(t,0.5);\n");

        sb.append("if(t>0.25){t=0.5-t;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.t<0.25||(textureCoordinate.t>0.5&&textureCoordinate.t<0.75)){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
