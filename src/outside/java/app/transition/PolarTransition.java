/*
 * Separates source and destination along the polar curve r = (2 + 20*blurV*cos angle)/8 around
 * (ptX, ptY), with a fixed 0.03 blend band, both in shader code and in the CPU region test. It
 * also sets the inherited ratio to 0.25.
 */
package app.transition;

public class PolarTransition extends Effect2 {

    public PolarTransition() {
        ratio=0.25f;
        this.name = "Polar1";

    }



    @Override
    public String getMainCode() {
        // Points nearer the centre than the curve take the source. With blurV=0 the curve is a
        // circle of radius 0.25, so a point 0.1 away gives absV = -0.15 and takes the source.
        return  " float b= 0.0+ 20.0*blurV;\n" +
                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle=0.0;\n" +
                "if(s-ptX != 0.0){ angle = atan((t-ptY), (s-ptX));}\n" +
                "float absV= r - (2.0 + b*cos(angle))/8.0;\n" +
                "float delta=0.03;\n" +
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
        float x= s-ptX;
        float y= t-ptY;
        // The two-argument atan, as in the shader; x=0 falls back to angle 0 as there.
        double param = x != 0.0f ? Math.atan2(y, x) : 0.0;
        float b= blurV * 20.0f + 0.0f;
        // Returns 0 inside the curve, 2 within 0.03 of it and 1 outside, matching the shader's
        // source, blend and destination branches.
        double dis = Math.sqrt(x * x + y * y);
        double absV= dis - (2.0 + b*Math.cos(param) )/8.0;
        double delta=0.03;
        if(absV< -delta){
            return 0;
        }else if(absV < delta){
           return 2;
        }
        return 1;
    }



}
