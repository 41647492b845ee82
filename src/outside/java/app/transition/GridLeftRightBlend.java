/*
 * Builds a checkerboard from the sign of cos((s-ptX)·150·(0.55-blurV)) times (t-ptY). A positive
 * product shows the source and any other value the destination, so the columns flip across t =
 * ptY.
 */
package app.transition;

public class GridLeftRightBlend extends Effect2 {

    public GridLeftRightBlend() {
        defaultBlur = 0.45f;
        shaderName = "BlenderGridLR";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float v1 =  cos((s-ptX)*150.0*(0.55 - blurV)) ;\n" +
                "float v2=  t- ptY;\n" +
                " if(v1*v2 > 0.0){texel=srcTexel;}\n" +
                " else{texel = desTexel;}\n";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        double cmp = Math.cos((s - ptX) * 150.0 * (0.55 - blurV)) * (t - ptY);
        // Adds a label-2 band where the product lies within ±0.05. At the default 0.45 the cosine
        // frequency is 15.
        return cmp > 0.05 ? 0 : ((cmp < -0.05) ? 1 : 2) ;
    }



}
