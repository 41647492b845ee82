/*
 * Makes horizontal stripes from t-ptY, showing the source for an even floor(r·k) and the
 * destination for an odd one, in the shader and classify alike.
 */
package app.transition;

public class GridHorizontalBlend extends Effect2 {

    public GridHorizontalBlend() {
        defaultBlur = 0.45f;
        shaderName = "BlenderGridH";
    }

    @Override
    public String getShaderSource() {
        return "" +
                "float r= t-ptY;\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +

                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double sy = t - ptY;
        // At the default 0.45, k is 9.5, so each stripe is about 0.105 tall; a stripe boundary
        // always passes through t = ptY.
        double step = Math.floor( sy * ( 90.0 * ( 0.5 - blurV) + 5.0) );
        return (step % 2.0 == 0.0) ? 0 : 1;
    }


}
