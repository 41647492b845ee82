/*
 * Splits the frame into quadrants around (ptX, ptY) by the sign of dx·dy. Where dx and dy have
 * opposite signs the source shows, and where they share a sign the destination shows. A blend band
 * covers |dx·dy| < blurV/25.
 */
package app.transition;

public class SplitBlend3 extends Effect2 {

    public SplitBlend3() {
        shaderName = "BlenderSplit3";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float absV = (s-ptX)*(t-ptY);\n" +
                "float delta=blurV/25.0;\n" +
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
        double absV = (s - ptX) * (t - ptY);
        // The threshold is fixed at 0.05/25 = 0.002 rather than blurV/25, so the band labels do
        // not follow blurV.
        double threshold = 0.05f / 25.0;
        int res = absV < -threshold ? 0 : (absV < threshold ? 2 : 1);
        return res;
    }
}
