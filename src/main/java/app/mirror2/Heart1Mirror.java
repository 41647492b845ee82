/*
 * Builds a 1-by-2 mirror shader fragment in which the right half shows the left half mirrored,
 * with heart.png blended on top. With effectEnabled set, effect() runs only where the original s
 * is above 0.5.
 */
package app.mirror2;

public class Heart1Mirror extends MirrorFilter {
    public Heart1Mirror() {
        super(1, 2);

        mirrorName = "Heart1Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/heart.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Example: s=0.6 samples 0.4; values up to 0.5 are unchanged.
        sb.append("if(s>0.5){s=1.0-s;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n \n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
