/*
 * Splits the frame with dx²+4·dx·dy-dy², which is zero on two lines crossing at (ptX, ptY) because
 * its discriminant, 16+4 = 20, is positive. Negative wedges show the source and positive ones the
 * destination, with a blend band where |absV| < blurV/10.
 */
package app.transition;

public class SplitBlend4 extends Effect2 {

    public SplitBlend4() {
        defaultBlur = 0.01f;
        shaderName = "BlenderSplit4";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float absV = (s-ptX)*(s-ptX) + 4.0*(s-ptX)*(t-ptY) - (t-ptY)*(t-ptY);\n" +
                "float delta=blurV/10.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        float sx = (s - ptX);
        float sy = (t - ptY);
        double absV = sx * sx + 4.0*sx*sy - sy*sy;
        // classify uses a fixed threshold of 0.005. The default blur of 0.01 gives the shader a
        // narrower band of 0.001.
        double threshold = 0.05f / 10.0;
        int res = absV < -threshold ? 0 : (absV < threshold ? 2 : 1);
        return res;
    }

}
