/*
 * Produces complete shader code that first samples the whole picture and then overwrites two
 * 0.4-wide squares centred at (0.25, 0.5) and (0.75, 0.5), each with a shrunken copy of the
 * picture, passed through effect when effectEnabled. Because the background read comes first,
 * pixels outside both squares keep it.
 */
package app.mirror;

public class ContainerLRRectMirror extends MirrorBase {

    /** 构造函数 */
    public ContainerLRRectMirror() {
        super(1, 1);
        mirrorName = "ContainerLRRect";
    }

    @Override
    public String getKey() {
        // complete shader code, no template substitution
        if(flipped){
        // The flipped branch swaps s and t in each lookup and reads the right square as 1.0 minus
        // its scaled s, so the two insets mirror each other.
        return "float absS1= abs(textureCoordinate.s-0.25);\n" +
                "float absS2= abs(textureCoordinate.s-0.75);\n" +
                "float absT= abs(textureCoordinate.t-0.5);\n" +
                "texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n" +
                "if(absT <= 0.2){\n" +
                "     if(absS1<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                "     }else if(absS2<=0.2){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                "     }\n" +
                "}" ;
        }else{
            // Both squares span t 0.3..0.7, and the left one spans s 0.05..0.45. So (s-0.05)/0.4
            // turns s=0.05 into 0 and s=0.45 into 1, the same scale as the 2.5 used when flipped.
            return "float s=textureCoordinate.s;\n" +"float t=textureCoordinate.t;\n" +
                    "float absS1= abs(textureCoordinate.s-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.75);\n" +
                    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n" +
                    "if(absT <= 0.2){\n" +
                    "     if(absS1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.05)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                    "     }else if(absS2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.55)/0.4), getCoordY((t-0.3)/0.4)) ).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "" +
                    "     }\n" +
                    "}";
        }

    }
}
