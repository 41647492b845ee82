/*
 * Builds a complete fragment-shader snippet: the whole picture as background, with two circular
 * insets of radius 0.225 centred at (0.25, 0.5) and (0.75, 0.5). Each inset shows the picture
 * shrunk into its circle and, when effectEnabled, passed through effect. The code is returned
 * directly and shaderTemplate is not filled.
 */
package app.mirror;

public class ContainerLRCircleMirror extends MirrorBase {

    /** 构造函数 */
    public ContainerLRCircleMirror() {
        super(1, 1);
        mirrorName = "ContainerLRCircle";
    }

    @Override
    public String getKey() {
        // complete shader code, no template substitution
        if(flipped){
        // When flipped, s and t swap roles in every lookup, and the right circle reads 1.0 minus
        // its scaled s, so that copy is mirrored.
        return "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                "if(radius1<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n}\n";
        }else{
            // Each circle's bounding square is stretched to 0..1 by 2.222, about 1/0.45; the left
            // one spans s 0.025..0.475. At the centre s=0.25, t=0.5 both coordinates become about
            // 0.5.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                    "if(radius1<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.025)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.525)*2.222), getCoordY((textureCoordinate.t-0.275)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n}\n";
        }

    }
}
