/*
 * Draws two cosine curves of amplitude 0.25 around ptY, offset by the phase 3.1415. The source
 * shows between them, whichever curve is on top, and the destination elsewhere. classify gives the
 * same 0/1 split.
 */
package app.transition;

public class TrigWaveBlend1 extends Effect2 {

    public TrigWaveBlend1() {
        shaderName = "Trigonometry1";
    }

    @Override
    public String getShaderSource() {
        return "" +
                " float c= 8.0 + 80.0*blurV;\n" +
                " float v1= cos(c*(s-ptX)-3.1415)/4.0 + ptY;\n" +
                " float v2= cos(c*(s-ptX))/4.0+ ptY;\n" +
                "if(t>v1 && t<v2){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t>v2 && t<v1){\n" +
                "     texel=srcTexel;\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        // c is 8+80·blurV; for example, blurV 0.1 gives 16, a period of about 0.39 in s.
        double c = 80.0f * blurV + 8.0f;
        double v1 = Math.cos(c * (s - ptX) - 3.1415 ) / 4.0 + ptY;
        double v2 = Math.cos(c * (s - ptX) ) / 4.0 + ptY;
        return (t > v1 && t < v2) ? 0 : ((t > v2 && t < v1) ? 0 : 1);
    }

}
