/*
 * Draws a parabolic edge: the destination shows where t is below 0.5+ptY-k·(s-ptX)² and the source
 * shows elsewhere, with a hard edge in the shader.
 */
package app.transition;

public class SplitBlend2 extends Effect2 {

    public SplitBlend2() {
        defaultBlur = 0.45f;
        shaderName = "BlenderSplit2";
    }

    @Override
    public String getShaderSource() {
        return "" +
                "float absV= (s-ptX)*(s-ptX)*((0.5-blurV)*100.0+1.0) + (t-0.5-ptY);\n" +
                "if(absV < 0.0){texel=desTexel;}\n" +
                "else{texel=srcTexel; }\n" +
                "";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        float sx = (s - ptX);
        // k is (0.5-blurV)·100+1, which is 6 at the default 0.45. classify adds a ±0.08 band
        // labelled 2 around the edge.
        double cmp = sx * sx * ((0.5 - blurV) * 100.0 + 1.0) + (t - 0.5 - ptY) ;
        int retV;
        if (cmp < -0.08)
            retV = 1;
        else if (cmp > 0.08)
            retV = 0;
        else
            retV = 2;
        return retV;
    }


}
