/*
 * Outside texel mode, draws the source below ptY and the destination above it, with a blend band
 * of ±blurV; the CPU test uses a fixed ±0.05 band. In texel mode it cross-fades two copies of the
 * image shifted 0.2 left and right.
 */
package app.transition;

public class RepeatHorizontalTransition extends Effect2 {

    public RepeatHorizontalTransition() {
        this.name = "BlenderRepeatH2";

    }


    @Override
    public String getMainCode() {
        if(texelMode){
            // At s ≤ 0.3 the output is the copy sampled at s+0.2, and at s ≥ 0.7 it is the copy
            // sampled at s-0.2 (after the effect, if any), with a smooth blend between. clamp
            // keeps the samples inside 0..1.
            return    "float s=coordX;\n" +
                    "float t=coordY;\n" +
                    "vec3 t1=texture2D(inputImageTexture, vec2(clamp(s+0.2, 0.0, 1.0), t)).rgb;\n" +
                    "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.2, 0.0, 1.0), t)).rgb;"+
                    (hasEffect?"t2="+"effect(t2);":"")+
                    "float param=  smoothstep(0.3,0.7,s);\n" +
                    "texel = mix(t1,t2,param);\n ";
        }
         // With blurV=0 the band is empty, so the division by 2*blurV is never reached.
         return   "if(t<(ptY-blurV)){\n" +
                 "\t\ttexel=srcTexel;\n" +
                 "}else if(t< (ptY+blurV)){\n" +
                 " \tfloat param= (t-ptY+blurV)/(2.0*blurV);\n" +
                 " \ttexel= mix(srcTexel, desTexel, param);\n" +
                 "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                 "}else{\n" +
                 "\t\ttexel=desTexel;\n" +
                 "}";
    }


    @Override
    public int regionOf(float ptX, float ptY, float blurV, float s, float t) {
        return t<ptY-0.05f?0:t<ptY+0.05f?2:1;
    }
}
