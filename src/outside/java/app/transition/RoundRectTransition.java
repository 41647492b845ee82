/*
 * Uses the square distance max(|s-ptX|, |t-ptY|) to show the destination inside a square, the
 * source outside and a blended frame between, with a matching CPU region test. In texel mode the
 * square is fixed at the centre, showing a 2x zoom inside and blur outside.
 */
package app.transition;

public class RoundRectTransition extends Effect2 {


    public RoundRectTransition() {
        this.name = "BlenderRR2";

    }

    @Override
     public int regionOf(float ptX, float ptY, float blurV, float s, float t) {

        // Returns 0 beyond 0.3+blurV, 1 inside 0.25+blurV, and 2 for the 0.05-wide frame between.
        // With blurV=0, a point 0.27 off in s falls in region 2.
        double strength=blurV;

        double absV= Math.max(Math.abs(s-ptX),Math.abs(t-ptY));
        if(absV>0.3+strength){
            return 0;
        }
         else if(absV<0.25+strength){
            return 1;
        }
        return 2;
    }


    @Override
    public String getMainCode() {
        if(texelMode){
            // (coordX-0.5)*2+0.5 maps 0.25..0.75 onto 0..1. In the frame from 0.25 to 0.35, param
            // falls from 1 to 0, so at 0.3 the two samples mix half and half.
            return      "float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n" +
                    " if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                    " else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; "+
                    (hasEffect?"texel="+"effect(texel);":"")+" }\n" +
" else{       float param= 1.0 - (absV-0.25)/0.1;        vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;"+
           (hasEffect?"desTexel="+"effect(desTexel);":"")+
            "       texel= mix(srcTexel,desTexel,param);  }\n";

        }
        // param is 1 at the inner edge and 0 at the outer edge, so the frame fades from
        // destination to source.
        return  "float absV= max(abs(textureCoordinate.s-ptX),abs(textureCoordinate.t-ptY));\n" +
                "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){       texel=desTexel;     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n }\n" +
                "else{    float param= 1.0 - (absV-0.25-blurV)/0.05;     texel= mix(srcTexel,desTexel,param); }\n";
    }


}
