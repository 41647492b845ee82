/*
 * Alternates source and destination in concentric rings around (ptX, ptY). Even values of
 * floor(r·k) show the source (0) and odd values the destination (1), in both the shader and
 * classify.
 */
package app.transition;

public class GridCircleBlend extends Effect2 {

    public GridCircleBlend() {
        defaultBlur = 0.45f;
        shaderName = "BlenderGridCircle";
    }

    @Override
    public String getShaderSource() {
        return "" +
                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n" +

                "if(mod(step, 2.0)==0.0){" +
                "   texel=srcTexel;\n" +
                "}else{" +
                "   texel=desTexel;\n" +
                "}\n";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        float sx = (s - ptX);
        float sy = (t - ptY);
        double r = Math.sqrt(sx * sx + sy * sy );
        // k is 90·(0.5-blurV)+5, so the default blur of 0.45 gives 9.5 rings per unit of radius,
        // each about 0.105 wide. A smaller blurV gives more, thinner rings.
        double step = Math.floor( r * (90.0 * ( 0.5 - blurV)+5.0));
        return (step % 2.0 == 0.0) ? 0 : 1;
    }



}
