/*
 * Emits one of two shader bodies. With useTextureSampling, the blend runs along t: a sample of
 * inputImageTexture that repeats every 0.33 in t blends into a copy shifted by 0.25 over t
 * 0.25–0.35, then back over 0.65–0.75. The middle band therefore shows the shifted copy, which
 * passes through effect when hasEffectFunction is set. Otherwise the shader ramps from source to
 * destination across splitV.
 */
package app.transition;

public class RepeatVerticalBlend3 extends Effect2 {

    public RepeatVerticalBlend3() {
        shaderName = "BlenderRepeatV3";
    }

    @Override
    public String getShaderSource() {
        String body = "";
        if (useTextureSampling) {
            // t1 wraps t every 0.33, while t2 is clamped so that any t below 0.25 reads row 0.
            body = "" +
                    "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "vec3 t1=texture2D(inputImageTexture, vec2(s,mod(t,0.33))).rgb;\n" +
                    "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.25, 0.0, 1.0))).rgb;" +
                    (hasEffectFunction ? "t2=effect(t2);" : "") +
                    "if(t<0.5){\n" +
                    "     float param=  smoothstep(0.25,0.35,t);\n" +
                    "     texel = mix(t1,t2,param);\n" +
                    " }else{\n" +
                    "     float param=  smoothstep(0.65,0.75,t);\n" +
                    "     texel = mix(t2,t1,param);\n" +
                    " }\n";
        } else {
            // The fallback ramps along s, with param going from 0 at splitV-blurV to 1 at
            // splitV+blurV, so s equal to splitV gives an even 0.5 mix.
            body = "" +
                    "if(s<(splitV-blurV)){\n" +
                    "\t\ttexel=srcTexel;\n" +
                    "}else if(s<(splitV+blurV)){\n" +
                    " \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n" +
                    "     texel= mix(srcTexel, desTexel, param);\n" +
                    "}else{\n" +
                    "\t\ttexel=desTexel;\n" +
                    "}\n";
        }
        return body;
    }
}
