/*
 * Makes diagonal stripes along lines of constant (s-ptX)-(t-ptY), alternating source and
 * destination by the parity of floor(r·k), the same way in the shader and in classify.
 */
package app.transition;

public class GridDiagonalBlend extends Effect2 {

    public GridDiagonalBlend() {
        defaultBlur = 0.45f;
        shaderName = "BlenderGridS1";
    }

    @Override
    public String getShaderSource() {
        return "" +
                "float r= (s-ptX)-(t-ptY);\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +

                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double sx = (s - ptX - ( t- ptY) );
        // k is 90·(0.5-blurV)+5, which is 9.5 at the default. Stripes therefore step every 0.105
        // in s-t, about 0.074 measured across them.
        double step = Math.floor(sx * (90.0 * (0.5-blurV) + 5.0));
        return ((step % 2.0)==0.0) ? 0 : 1;
    }



}
