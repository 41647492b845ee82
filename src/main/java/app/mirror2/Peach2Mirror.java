/*
 * Builds a 1-by-2 mirror shader fragment that reflects both halves outward from the centre, with
 * peach.png alpha-blended last. With effectEnabled set, only the right half gets effect().
 */
package app.mirror2;

public class Peach2Mirror extends MirrorFilter {
    public Peach2Mirror() {
        super(1, 2);

        mirrorName = "Peach2Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/peach.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // s=0.75 and s=0.25 both sample 0.25, so the left half is a reversed copy of the right.
        sb.append("if(s>0.5){s=s-0.5;}else{s=0.5-s;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n \n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
