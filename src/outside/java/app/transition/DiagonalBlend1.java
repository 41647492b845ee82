/*
 * Splits the frame along the line s plus t equals splitV. Below that line the shader shows the
 * source texel and above it the destination texel. In between lies a blend band of half-width
 * blurV, faded toward white by alpha.
 */
package app.transition;

public class DiagonalBlend1 extends Effect2 {

    public DiagonalBlend1() {
        shaderName = "BlenderDiagonal1";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float splitV = (abs(ptX)+abs(ptY))/2.0+0.5;\n" +
                "if(t+s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t+s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(s, t, 1.0, 1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double splitV = ((Math.abs(ptX) + Math.abs(ptY)) / 2.0) + 0.5;
        double cmpV1 = s + t;
        float threshold = 1f / 20f;
        // Uses a fixed half-width of 0.05 instead of blurV. For example, ptX 0.2 and ptY 0.4 give
        // splitV 0.8, so s+t below 0.75 is 0, below 0.85 is 2, and otherwise 1.
        int result = cmpV1 < splitV - threshold ? 0 : (cmpV1 < splitV + threshold ? 2 : 1);
        return result;
    }
}
