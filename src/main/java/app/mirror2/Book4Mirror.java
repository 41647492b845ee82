/*
 * Builds a 2-by-1 mirror shader fragment that reflects both halves outward from t=0.5, with
 * book3.png blended last. With effectEnabled set, only the half with t above 0.5 gets effect().
 */
package app.mirror2;

public class Book4Mirror extends MirrorFilter {

    public Book4Mirror() {
        super(2, 1);

        mirrorName = "Book4Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/book3.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // t=0.8 and t=0.2 both sample 0.3, so the half below 0.5 is a reversed copy.
        sb.append("if(t>0.5){t=t-0.5;}else{t=0.5-t;}");
        sb.append(" \n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n \n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
