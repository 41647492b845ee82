/*
 * Emits one of two shader bodies. With useTextureSampling, the body reads its own coordinates from
 * coordX and coordY. It blends, across s, a sample of inputImageTexture that repeats every 0.33
 * with a copy shifted by 0.25. Otherwise it ramps linearly from source to destination across
 * splitV.
 */
package app.transition;

public class RepeatHorizontalBlend3 extends Effect2 {

    public RepeatHorizontalBlend3() {
        shaderName = "BlenderRepeatH3";
    }

    @Override
    public String getShaderSource() {
        String body = "";
        if (useTextureSampling) {
            // t1 wraps s every 0.33. t2 reads 0.25 to the left, clamped so that any s below 0.25
            // reads column 0, and only t2 passes through effect when hasEffectFunction is set.
            // smoothstep moves from t1 to t2 over 0.25–0.35 and back over 0.65–0.75, so the middle
            // band shows t2.
            body = "" +
                    "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "vec3 t1=texture2D(inputImageTexture, vec2(mod(s,0.33),t)).rgb;\n" +
                    "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.25, 0.0, 1.0), t)).rgb;" +
                    (hasEffectFunction ? "t2=effect(t2);" : "") +
                    "if(s<0.5){\n" +
                    "     float param=  smoothstep(0.25,0.35,s);\n" +
                    "     texel = mix(t1,t2,param);\n" +
                    " }else{\n" +
                    "     float param=  smoothstep(0.65,0.75,s);\n" +
                    "     texel = mix(t2,t1,param);\n" +
                    " }\n";
        } else {
            // param runs from 0 at splitV-blurV to 1 at splitV+blurV. For example, splitV 0.5,
            // blurV 0.1 and s 0.45 give 0.25.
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
