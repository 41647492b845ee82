/*
 * Emits complete shader code with two 0.4-wide square insets on a diagonal, centred at (0.25,
 * 0.25) and (0.75, 0.75), over the unscaled picture. A pixel inside a square samples a shrunken
 * copy and, if effectEnabled, gets effect applied. The second square is tested only when the first
 * fails, and the else branch draws the background.
 */
package app.mirror;

public class ContainerLdRuRectMirror extends MirrorBase {

    /** 构造函数 */
    public ContainerLdRuRectMirror() {
        super(1, 1);
        mirrorName = "ContainerLdRuRect";
    }

    @Override
    public String getKey() {
        // complete shader code, no template substitution
        if(flipped){
        // When flipped, lookups take t for the first coordinate and s for the second, and the
        // second square mirrors its copy through 1.0 minus the scaled s.
        return "float absS1= abs(textureCoordinate.s-0.25);\n" +
                "float absT1= abs(textureCoordinate.t-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.75);\n" +
                "float absT2= abs(textureCoordinate.t-0.75);\n" +
                "if(absS1<=0.2 && absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n" +
                "     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "}\n";
        }else{
            // In the first square, (s-0.05)*2.5 maps s 0.05..0.45 to 0..1. The second square
            // mirrors t, so t=0.55 reads 1.0 and t=0.95 reads 0.0.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.05)*2.5), getCoordY((textureCoordinate.t-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.55)*2.5), getCoordY(1.0-(textureCoordinate.t-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n" +
                    "     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "}\n";
        }

    }
}
