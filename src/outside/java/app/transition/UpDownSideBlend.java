/*
 * Always samples inputImageTexture at its own coordinates. Left of s 0.4 it shows the image
 * shifted by +0.2 in s. Right of 0.6 it shows the image shifted by -0.2 and flipped in t, passed
 * through effect when hasEffectFunction is set. Between the two, the shader mixes them linearly.
 */
package app.transition;

public class UpDownSideBlend extends Effect2 {

    public UpDownSideBlend() {
        shaderName = "BlenderUlDr";
    }

    @Override
    public String getShaderSource() {
        // These declarations repeat the two branch samplings so the middle band can mix them; only
        // t2 passes through effect there. param (s-0.4)/0.2 runs from 0 to 1, so s 0.45 gives
        // 0.25, and s exactly 0.4 falls in the band at pure t1.
        String t1Declaration = "vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;";
        String t2Declaration = "vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;";
        return
                "float s=coordX;\n" +
                        "float t=coordY;\n" +

                        "if(s<0.4){" +
                        "texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;" +
                        "}\n" +
                        "else if(s>0.6){" +
                        "texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;" +
                        ((hasEffectFunction)?(" texel=effect(texel);"):"")+
                        " }\n" +
                        "else{" +
                        t1Declaration + " " + t2Declaration +
                        ((hasEffectFunction)?"t2=effect(t2);":"")+
                        "float param= (s-0.4)/0.2; texel= mix(t1,t2,param); }\n";
    }
}
