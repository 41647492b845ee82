/*
 * Shows a horizontal strip of the destination around ptY, with 0.06-wide ramps back to the source
 * at each edge, and a CPU test that places a point in the same bands. In texel mode it instead
 * blurs the top and bottom and keeps the middle 0.6 of the height sharp, applying the effect there
 * when hasEffect is set.
 */
package app.transition;

public class RectHorizontalTransition extends Effect2 {


    public RectHorizontalTransition() {
        this.name = "BlenderRectH";

    }

    @Override
    public String getMainCode() {
        if(texelMode){
            return      "float absV= abs(textureCoordinate.t-0.5);\n" +
                        "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                        "if(absV > 0.3){texel=blurPixel();}\n" +
                        "else{"+(hasEffect?"texel="+"effect(texel);":"")+" }\n";

        }
         // The strip spans ptY ± (0.1 + blurV/2), and each edge is a ramp from v1 to v2 or from v3
         // to v4. The second ramp uses 1.0-param so that it fades back to the source.
         return  "float v1= ptY-0.1-blurV/2.0-0.03;\n" +
                "float v2=ptY-0.1-blurV/2.0+0.03;\n" +
                "float v3=ptY+0.1+blurV/2.0-0.03;\n" +
                "float v4=ptY+0.1+blurV/2.0+0.03;\n" +
                "if(t<v1){texel=srcTexel;}\n" +
                "else if(t<v2){   float param= (t-v1)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, param);\n" +
                "}\n" +
                "else if(t<v3){texel=desTexel; }\n" +
                "else if(t<v4){   float param= (t-v3)/0.06;\n" +
                "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                "}\n" +
                "else{texel=srcTexel;}\n";
    }

    @Override
    public int regionOf(float ptX, float ptY, float blurV, float s, float t) {
        double center = ptY;
        // The strength is fixed at 0.05 here rather than taken from blurV.
        double strength= 0.05f;
        double v1= center-0.1-strength/2.0-0.03;
        double v2= center- 0.1 -strength/2.0+0.03;
        double v3= center+0.1+strength/2.0-0.03;
        double v4= center+0.1+strength/2.0+0.03;
        // The checks rely on v1 < v2 < v3 < v4. With ptY=0.5 these are 0.345, 0.405, 0.595 and
        // 0.655, so t=0.38 is band 2, t=0.5 is destination 1 and t=0.7 is source 0.
        if(t<v1){
            return 0;
        }
        else if(t< v2){
            return 2;
        }
        if(t<v3){
            return 1;
        }
        else if(t< v4){
            return 2;
        }
        return 0;
    }



}
