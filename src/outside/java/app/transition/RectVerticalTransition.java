/*
 * Works like RectHorizontalTransition turned on its side: a destination strip around ptX with
 * 0.06-wide ramps to the source on each side, plus a CPU test for the same bands. In texel mode
 * the middle 0.6 of the width stays sharp and the left and right margins are blurred.
 */
package app.transition;

public class RectVerticalTransition extends Effect2 {

    public RectVerticalTransition() {
        this.name = "BlenderRectV";
    }

    @Override
    public String getMainCode() {
        if(texelMode){
            return      "float absV= abs(textureCoordinate.s-0.5);\n" +
                    "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                    "if(absV > 0.3){texel=blurPixel();}\n" +
                    "else{"+(hasEffect?"texel="+"effect(texel);":"")+" }\n";

        }
        // With blurV=0.05 and ptX=0.3 the edges are v1=0.145, v2=0.205, v3=0.395 and v4=0.455. So
        // s=0.17 lies on the first ramp with param (0.17-0.145)/0.06 ≈ 0.42.
        return  "float v1= ptX-0.1-blurV/2.0-0.03;\n" +
                "float v2=ptX-0.1-blurV/2.0+0.03;\n" +
                "float v3=ptX+0.1+blurV/2.0-0.03;\n" +
                "float v4=ptX+0.1+blurV/2.0+0.03;\n" +
                "if(s<v1){texel=srcTexel;}\n" +
                "else if(s<v2){   float param= (s-v1)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, param);\n" +
                "}\n" +
                "else if(s<v3){texel=desTexel; }\n" +
                "else if(s<v4){   float param= (s-v3)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                "}\n" +
                "else{texel=srcTexel;}\n";
    }
    @Override
    public int regionOf(float ptX, float ptY, float blurV, float s, float t) {
        double center = ptX;
        // The strength is fixed at 0.05 here rather than taken from blurV.
        double strength= 0.05f;
        double v1= center-0.1-strength/2.0-0.03;
        double v2= center- 0.1 -strength/2.0+0.03;
        double v3= center+0.1+strength/2.0-0.03;
        double v4= center+0.1+strength/2.0+0.03;
        // Returns region 0 before v1 and after v4, band 2 on either ramp, and destination 1
        // between v2 and v3. The chain only works while the values ascend.
        if(s<v1){
            return 0;
        }
        else if(s< v2){
            return 2;
        }
        if(s<v3){
            return 1;
        }
        else if(s< v4){
            return 2;
        }
        return 0;
    }



}
