/*
 * Returns full shader code with two circular insets of radius 0.225, stacked at (0.5, 0.25) and
 * (0.5, 0.75) over the whole picture. Each inset shows the picture scaled into its bounding square
 * and passed through effect when effectEnabled. The code is returned directly and shaderTemplate
 * is left untouched.
 */
package app.mirror;

public class ContainerUDCircleMirror extends MirrorBase {

    /** 构造函数 */
    public ContainerUDCircleMirror() {
        super(1, 1);
        mirrorName = "ContainerUDCircle";
    }

    @Override
    public String getKey() {
        // complete shader code, no template substitution
        if(flipped){
        // When flipped, lookups swap s and t, and the second circle reads 1.0 minus its scaled s,
        // mirroring that copy.
        return "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                "if(radius1<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; " +(effectEnabled ? "texel=effect(texel);" : "") + "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n}\n";
        }else{
            // Unflipped, neither copy is mirrored. s from 0.275 to 0.725 times 2.222 spans about 0
            // to 1, as does t over 0.025..0.475 in the first circle.
            return "float s=textureCoordinate.s;\n" +
                    "float t=textureCoordinate.t;\n" +
                    "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                    "if(radius1<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.025)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else if(radius2<=0.225){\n         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.525)*2.222))).rgb; " + (effectEnabled ? "texel=effect(texel);" : "") + "}else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n}\n";
        }

    }
}
