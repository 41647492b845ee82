/*
 * Builds a 2-by-1 mirror shader fragment in which the half with t above 0.5 shows the other half
 * mirrored, with circle3.png alpha-blended last. With effectEnabled set, effect() runs only on
 * that half.
 */
package app.mirror2;

public class Circle3Mirror extends MirrorFilter {

    public Circle3Mirror() {
        super(2, 1);

        mirrorName = "Circle3Mirror";
    }

    @Override
    public String[] getTags() {
        return new String[]{
                "textures/mirrors/circle3.png"};
    }

    @Override
    public String getKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("float s=textureCoordinate.s;\n");
        sb.append("float t=textureCoordinate.t;\n");

        sb.append("vec4 overlayText=texture2D(inputImageTexture7, textureCoordinate);\n");

        // Example: t=0.9 samples 0.1; values up to 0.5 are unchanged.
        sb.append("if(t>0.5){t=1.0-t;}\n");
        sb.append("{MIRROR_PLACER}");

        sb.append(effectEnabled ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");

        sb.append("texel=mix(texel, overlayText.rgb, overlayText.a);\n \n");

        shaderTemplate = sb.toString();
        return super.getKey();
    }
}
