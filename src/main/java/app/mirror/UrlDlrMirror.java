/*
 * Where t<0.5, s folds around 0.5, so s=0.3 and s=0.7 both read 0.2. Where t>=0.5, t drops by 0.5
 * and s>0.5 reads 1.0-s. The effect covers t<0.5.
 */
package app.mirror;

public class UrlDlrMirror extends MirrorBase{

    /** 构造函数 */
    public UrlDlrMirror() {
        super(2,2);
        mirrorName = "UrlDlr";
    }

    @Override
    public String getKey(){
        shaderTemplate = "float s=textureCoordinate.s;\n"+
                "float t=textureCoordinate.t;\n" +
                "if(t<0.5){ if(s<0.5){s=0.5-s;}else{s=s-0.5;} }\n" +
                "else{t=t-0.5; if(s>0.5){s=1.0-s;} };\n" +
                "{MIRROR_PLACER}" + (effectEnabled ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getKey();
    }

}
