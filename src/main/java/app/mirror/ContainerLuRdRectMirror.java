/*
 * Emits complete shader code with two 0.4-wide square insets on the other diagonal, centred at
 * (s=0.75, t=0.25) and (s=0.25, t=0.75), over the unscaled picture. Each inset shows the picture
 * shrunk into its square, with effect applied when effectEnabled. Pixels in neither square take
 * the plain background lookup.
 */
package app.mirror;

public class ContainerLuRdRectMirror extends MirrorBase {

    /** 构造函数 */
    public ContainerLuRdRectMirror() {
        super(1, 1);
        mirrorName = "ContainerLuRdRect";
    }

    @Override
    public String getKey() {
        // complete shader code, no template substitution
        if(flipped){
        // When flipped, s and t trade places in the lookups, and the second square reads 1.0 minus
        // its scaled s, mirroring that copy.
        return "float absS1= abs(textureCoordinate.s-0.75);\n" +
                "float absT1= abs(textureCoordinate.t-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.25);\n" +
                "float absT2= abs(textureCoordinate.t-0.75);\n" +
                "if(absS1<=0.2 && absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "}\n";
        }else{
            // Example: s=0.75, t=0.25 is the first square's centre and gives ((0.75-0.55)*2.5,
            // (0.25-0.05)*2.5) = (0.5, 0.5). The second square flips t with 1.0 minus its scaled
            // value.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";
        }

    }
}
