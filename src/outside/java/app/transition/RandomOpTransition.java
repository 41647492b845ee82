/*
 * Splits source from destination along the curve t = ptY + (2x)^2/6 + sin(c*x)/6, where x = s-ptX
 * and c = 1 + 136*blurV, blending within 0.03 of it. The CPU test mirrors the shader, and the
 * constructor sets the inherited ratio to 0.25.
 */
package app.transition;

public class RandomOpTransition extends Effect2 {

    public RandomOpTransition() {
        ratio=0.25f;
        this.name = "Random1Op";

    }



    @Override
    public String getMainCode() {
        // Points below the curve get the source. A larger blurV raises c and packs more sine
        // ripples along the edge; for example, blurV=0.05 gives c = 7.8.
        return  "float c=1.0 + 136.0*blurV;\n" +
                " float absV= (t-ptY) - (2.0*(s-ptX))*(2.0*(s-ptX))/6.0 - sin(c*(s-ptX))/6.0 ;\n" +
                "float delta=0.03;\n" +
                "if(absV<-delta){\n" +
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
        float param1= blurV*136.0f +1.0f;
        // It must track the shader formula term for term.
        double absV= (t-ptY) - (2.0f * (s - ptX))*(2.0f *  (s-ptX))/6.0f - Math.sin( (double) param1 * (s-ptX))/6.0;
        // At s=ptX and t=ptY both terms vanish, so absV is 0 and the point falls in band 2.
        float baseAccuracy1 = 0.03f ;
        if(absV< -baseAccuracy1){
            return 0;
        }else if(absV <  baseAccuracy1){
            return 2;
        }
        return 1;
    }


}
