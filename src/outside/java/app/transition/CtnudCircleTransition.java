/*
 * Builds a GLSL fragment that, in texel mode, draws the input image inside two circles of radius
 * 0.225 centred at (0.5, 0.25) and (0.5, 0.75), and a blurred pixel everywhere else. With texel
 * mode off it adds no main code.
 */
package app.transition;

public class CtnudCircleTransition extends Effect2 {


    public CtnudCircleTransition() {
        this.name = "BlenderCTNUDCircle";

    }

    @Override
    public String getMainCode() {
        if(texelMode){
              // Each circle's bounding box maps onto 0..1 with s and t swapped. For the first
              // circle, t from 0.025 to 0.475 gives 0 to about 1.0. The second circle also flips y
              // with 1.0 minus.
              return  "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                     "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                     "if(radius1<=0.225){\n" +
                     "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; "+
                          (hasEffect?"texel="+"effect(texel);":"")+
                      "}else if(radius2<=0.225){\n" +
                      "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; "+
                     (hasEffect?"texel="+"effect(texel);":"")+
                      "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}";

        }
        return  "";
    }



}
