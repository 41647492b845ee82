/*
 * Makes horizontal stripes rippled by cos(100·(s-ptX)): r adds that ripple to 100·(t-ptY), and the
 * parity of floor(r·k) picks source (even) or destination (odd).
 */
package app.transition;

public class GridCurveBlend1 extends Effect2 {

    public GridCurveBlend1() {
        defaultBlur = 0.45f;
        shaderName = "BlenderGridCurve1";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float r = cos((s-ptX)*100.0) + (t-ptY)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n" +

                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double r = Math.cos((s - ptX)*100.0) + (t - ptY)*100.0 ;
        // k is 0.55-blurV, which is 0.1 at the default, so a stripe spans 0.1 in t and the ripple
        // of ±1 shifts it by ±0.01. Java's % keeps the sign, so an odd negative step gives -1.0,
        // which still yields 1 as the shader's mod does.
        double step = Math.floor(r * ((0.5 - blurV)+0.05));
        return (step % 2.0 == 0.0) ? 0 : 1;
    }



}
