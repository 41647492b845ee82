/*
 * Separates source and destination along the rising wave t = ptY + sin(a*x)/2 + a*x/10, where x =
 * s-ptX and a = 1 + 16*blurV. It uses a fixed 0.03 blend band in both the shader and the CPU test,
 * and sets the inherited ratio to 0.25.
 */
package app.transition;

public class SinRampTransition extends Effect2 {

    public SinRampTransition() {
        ratio=0.25f;
        this.name = "Sin12Op";


    }



    @Override
    public String getMainCode() {
        return  "   float a= 1.0 + 16.0*blurV;\n" +
                " float absV= (t-ptY) - sin(a*(s-ptX))/2.0 - a/10.0*(s-ptX);\n" +
                " float delta=0.03;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int regionOf(float ptX, float ptY, float blurV, float s, float t) {
        // With blurV=0.05, a=1.8, so at x=0.5 the curve sits about 0.39 + 0.09 = 0.48 above ptY.
        // Points below it give 0, within 0.03 give 2, and above give 1.
        double a = blurV*16.0f + 1.0f;
          // Same curve as the shader.
          double absV = (t - ptY) - Math.sin(a*(s-ptX))/2.0 - a/10.0 * (s-ptX);
        if(absV< -0.03){
            return 0;
        }else if(absV <  0.03){
            return 2;
        }
        return 1;
    }



}
