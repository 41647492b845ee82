/*
 * Splits the frame along the two diagonals through (ptX, ptY) using dx²-dy². Wedges where |dx|
 * exceeds |dy| show the source and the others show the destination. A blend band covers |dx²-dy²|
 * ≤ blurV/10, and classify uses the same thresholds.
 */
package app.transition;

public class SplitBlend1 extends Effect2 {

    public SplitBlend1() {
        shaderName = "BlenderSplit1";
    }

    @Override
    public String getShaderSource() {
        // Because of 1-param, the mix is pure source at +blurV/10 and pure destination at
        // -blurV/10, so the band meets both solid regions. For example, blurV 0.2 gives a band of
        // ±0.02.
        return "" +
                "float absV= (s-ptX)*(s-ptX) - (t-ptY)*(t-ptY);\n" +
                "if(absV> blurV/10.0){texel=srcTexel;}\n" +
                "else if(absV< -blurV/10.0){texel=desTexel; }\n" +
                "else{" +
                "   " +
                " float param= (absV+blurV/10.0)/(blurV/5.0);" +
                "      texel= mix(srcTexel,desTexel,1.0-param);" +
                "    //texel=vec3(1.0,1.0,1.0);\n" +
                "}\n" +
                "";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        float sx = (s - ptX);
        float sy = (t - ptY);
        double cmp = sx*sx - sy*sy;
        int retV;
        if (cmp > blurV/10.0)
            retV = 0;
        else if (cmp < -blurV/10.0)
            retV = 1;
        else  retV = 2;
        return retV;
    }


}
