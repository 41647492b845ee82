/*
 * Draws a flower-shaped boundary centred at (ptX, ptY) whose radius follows sin(2·num·angle)/2.
 * blurV sets the petal frequency here rather than a blend width, since num grows by one for every
 * 0.05 of blurV. The shader blends over a fixed ±0.03 band, and classify labels points to match.
 */
package app.transition;

public class FlowerBlend1 extends Effect2 {

    public FlowerBlend1() {
        defaultBlur = 0.25f;
        shaderName = "BlenderFlower1";
    }

    @Override
    public String getShaderSource() {
        return "" +
                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle = atan((t-ptY), (s-ptX));\n" +
                "float num=floor(blurV/0.05)+1.0;\n" +
                "float absV= r - sin(num*2.0*angle)/2.0;\n" +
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
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        float sx = (s - ptX);
        float sy = (t - ptY);
        double r = Math.sqrt( sx * sx + sy * sy );
        // Math.atan of sy/sx covers only half the circle. Because 2·num is an even integer, adding
        // π to the angle leaves the sine unchanged, so the result matches the shader's
        // two-argument atan. When sx is zero the quotient is infinite and atan gives ±π/2; at the
        // exact centre 0/0 is NaN, every comparison fails and the point gets 1.
        double a = Math.atan(sy / sx );
        int retV = 0;
        // For example, blurV 0.1 gives num 3, so the boundary radius follows sin(6·angle)/2.
        double c= (Math.sin((Math.floor(blurV / 0.05) + 1.0)*2.0*a)/ 2.0);
        // As in the shader: inside the curve is the source (0), the ±0.03 band around it blends
        // (2), and outside is the destination (1).
        if (r - c < -0.03)
            retV = 0;
        else if (r - c < 0.03)
            retV = 2;
        else
            retV = 1;
        return retV;
    }
}
