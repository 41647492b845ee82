/*
 * Splits the frame along a line of constant t minus s, where splitV reduces to (ptY - ptX)/2. The
 * source shows below the line and the destination above it, with a blurV-wide blend band between
 * them that is faded toward white by alpha.
 */
package app.transition;

public class DiagonalBlend2 extends Effect2 {

    public DiagonalBlend2() {
        shaderName = "BlenderDiagonal2";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float splitV = (1.0+ptY-ptX)/2.0-0.5;\n" +
                "if(t-s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t-s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(t, s, 1.0, -1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double splitV = (1.0 + ptY - ptX) / 2.0 - 0.5;
        double cmp = t - s;
        float threshold = 1f / 20f;
        // The band is a fixed ±0.05. For example, ptX 0.6 and ptY 0.2 give splitV -0.2, so t-s
        // below -0.25 is 0, below -0.15 is 2, and otherwise 1.
        int result = cmp < splitV - threshold ? 0 : (cmp < splitV + threshold ? 2 : 1);
        return result;
    }

}
