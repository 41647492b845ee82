/*
 * Splits source from destination along t = ptY - 0.33*sin(20x)/(20x), where x = s-ptX, a damped
 * wave that is deepest near s=ptX. It blends in a band whose half-width comes from blurV, and
 * regionOf classifies points with the same curve.
 */
package app.transition;

public class SinOpTransition extends Effect2 {

    public SinOpTransition() {
        this.name = "Sin11Op";
    }



    @Override
    public String getMainCode() {
        return  	 " float absV =0.0;\n" +
                " if(s-ptX!=0.0){ absV= (t-ptY) + 0.33*sin(20.0*(s-ptX))/(20.0*(s-ptX)); }\n" +
                "float delta=blurV*0.5;\n" +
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
        double strength=blurV;
          double absV;
        if(s-ptX!=0){
            absV=  (t-ptY) + 0.33*Math.sin(20.0f*(s-ptX))/(20.0f*(s-ptX));
        }else{
            absV= 0;
        }
        // Returns region 0 below -2*blurV, 2 up to 2*blurV and 1 above; for example, blurV=0.1
        // gives a ±0.2 band.
        double baseAccuracy1 = strength* 2.0 ;
        if(absV< -baseAccuracy1){
            return 0;
        }else if(absV <  baseAccuracy1){
            return 2;
        }
        return 1;
    }

}
