/*
 * Draws the source where absV is below -2*blurV, the destination above 2*blurV, and a white-faded
 * mix between, where absV = cos((t-ptY)*10) + (s-ptX)*10. The edge is therefore the curve s = ptX
 * - cos((t-ptY)*10)/10.
 */
package app.transition;

public class CurveTwoTransition extends Effect2 {

    public CurveTwoTransition() {
        this.name = "BlenderCurve2";

    }



    @Override
    public String getMainCode() {
        return  " float absV = cos((t-ptY)*10.0) + (s-ptX)*10.0 ;\n" +
                "float delta=blurV*2.0;\n" +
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
        // Region codes match the shader branches: 0 for source, 2 for the band and 1 for
        // destination, over a fixed ±0.1 band. For t=ptY and s=ptX-0.1, absV = 1 - 1 = 0, so the
        // point is in region 2.
        double absV= Math.cos((t-ptY)*10.0) + (s-ptX)*10.0;
        double baseAccuracy1 = 0.05f * 2.0;
         if(absV< -baseAccuracy1){
            return 0;
        }else if(absV <  baseAccuracy1){
            return 2;
        }
        return 1;
    }



}
