/*
 * With useTextureSampling, the shader blends a copy of inputImageTexture shifted by +0.2 in t into
 * one shifted by -0.2 as t goes from 0.3 to 0.7. When hasEffectFunction is set, only the second
 * copy passes through effect. Otherwise the shader ramps from source to destination across s = ptX
 * and fades toward white by alpha. classify ignores blurV and uses a fixed 0.05 band around ptX.
 */
package app.transition;

public class RepeatVerticalBlend2 extends Effect2 {


    public RepeatVerticalBlend2() {
        shaderName = "BlenderRepeatV2";
    }

    @Override
    public String getShaderSource() {
        String body = "";
        if (useTextureSampling) {
            // The clamp to 0..1 makes rows near the edges repeat the border row: t above 0.8 in
            // t1, and t below 0.2 in t2.
            body = "" +
                    "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "vec3 t1=texture2D(inputImageTexture, vec2(s,clamp(t+0.2, 0.0, 1.0))).rgb;\n" +
                    "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.2, 0.0, 1.0))).rgb;" +
                    (hasEffectFunction ? "t2=effect(t2);" : "") +
                    "float param=  smoothstep(0.3,0.7,t);\n" +
                    "texel = mix(t1,t2,param);\n ";
        } else {
            // param runs from 0 at ptX-blurV to 1 at ptX+blurV. For example, ptX 0.5, blurV 0.2
            // and s 0.6 give 0.75.
            body = "" +
                    "if(s<(ptX-blurV)){\n" +
                    "\t\ttexel=srcTexel;\n" +
                    "}else if(s<(ptX+blurV)){\n" +
                    " \tfloat param= (s-ptX+blurV)/(2.0*blurV);\n" +
                    "     texel= mix(srcTexel, desTexel, param);\n" +
                    "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                    "}else{\n" +
                    "\t\ttexel=desTexel;\n" +
                    "}\n";
        }
        return body;
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        // For example, with ptX 0.5, s below 0.45 is 0, s below 0.55 is 2, and anything else is 1,
        // whatever blurV is.
        return (s < ptX - 0.05f) ? 0 : ((s < ptX + 0.05f) ? 2 : 1);
    }

}
