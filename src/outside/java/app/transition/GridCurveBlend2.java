/*
 * Same as GridCurveBlend1 with s and t swapped, giving vertical stripes rippled along t; an even
 * floor(r·k) shows the source and an odd one the destination.
 */
package app.transition;

public class GridCurveBlend2 extends Effect2 {

    public GridCurveBlend2() {
        defaultBlur = 0.45f;
        shaderName = "BlenderGridCurve2";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float r = cos((t-ptY)*100.0) + (s-ptX)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n" +

                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double r = Math.cos((t - ptY)*100.0) + (s - ptX)*100.0;
        // At the default 0.45, k is 0.1, so each stripe is 0.1 wide in s. An odd negative step
        // gives -1.0 under %, which still yields 1, matching the shader's mod.
        double step = Math.floor(r * ((0.5 - blurV) + 0.05));
        return (step % 2.0 == 0.0) ? 0 : 1;
    }



}
