/*
 * Builds complete shader code that samples the whole picture and then replaces two 0.4-wide
 * squares centred at (0.5, 0.25) and (0.5, 0.75) with a shrunken copy each, passed through effect
 * when effectEnabled. Squares are tested only inside the column |s-0.5| <= 0.2, and the second
 * only if the first misses.
 */
package app.mirror;

public class ContainerUDRectMirror extends MirrorBase {

    /** 构造函数 */
    public ContainerUDRectMirror() {
        super(1, 1);
        mirrorName = "ContainerUDRect";
    }

    @Override
    public String getKey() {
        // complete shader code, no template substitution
        if(flipped){
        // When flipped, lookups take t first and s second, and the second square's first
        // coordinate is 1.0 minus the scaled t, mirroring it.
        return "float absT1= abs(textureCoordinate.t-0.25);\n" +
                "float absT2= abs(textureCoordinate.t-0.75);\n" +
                "float absS= abs(textureCoordinate.s-0.5);\n" +
                "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "if(absS <= 0.2){\n" +
                "     if(absT1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                "     }else if(absT2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                "     }\n" +
                "}" ;
        }else{
            // Unflipped, s 0.3..0.7 maps to 0..1 through (s-0.3)/0.4. In the second square, t=0.55
            // gives (0.55-0.55)/0.4 = 0, so that edge reads coordinate 0.
            return "float s=textureCoordinate.s;\n" +"float t=textureCoordinate.t;\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "if(absS <= 0.2){\n" +
                    "     if(absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.05)/0.4) ) ).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                    "     }else if(absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.55)/0.4)  ) ).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                    "     }\n" +
                    "}";
        }

    }
}
