/*
 * Splits the frame along the curve t = ptY - cos((s-ptX)*10)/10, drawing the source on one side,
 * the destination on the other and a blended band between. It also classifies a point into the
 * same regions on the CPU.
 */
package app.transition;

public class CurveOneTransition extends Effect2 {

    public CurveOneTransition() {
        this.name = "BlenderCurve1";
    }



    @Override
    public String getMainCode() {
        // Below -delta gives the source and above delta the destination. In between, param rises
        // linearly from 0 to 1, and the result is then faded toward white as alpha drops from 1 to
        // 0.
        return  " float absV = cos((s-ptX)*10.0) + (t-ptY)*10.0 ;\n" +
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
          // Returns 0 for source, 2 for the band and 1 for destination, using a fixed half-width
          // of 0.1. At s=ptX and t=ptY, absV is cos 0 = 1, so the point is in region 1.
          double absV= Math.cos((s-ptX)*10.0) + (t-ptY)*10.0;
        double baseAccuracy1 = 0.05f * 2.0;
        if(absV< -baseAccuracy1){
            return 0;
        }else if(absV <  baseAccuracy1){
            return 2;
        }
        return 1;
    }



}
