/*
 * In texel mode, shows the input image scaled into the central square where s and t both lie
 * within 0.3 of 0.5, with blurred pixels around it. Otherwise it adds no main code.
 */
package app.transition;

public class RectScaleTransition extends Effect2 {


    public RectScaleTransition() {
        this.name = "BlenderRS";

    }


    @Override
    public String getMainCode() {
        if(texelMode){
            // The factor 1.666 stretches 0.2..0.8 to 0..about 1, with x taken from t and y from s.
            return    "float absT= abs(textureCoordinate.t-0.5);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "if(absT > 0.3 || absS>0.3){texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                    "else{ texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.2)*1.666), getCoordY((textureCoordinate.s-0.2)*1.666))).rgb; "+
                    (hasEffect?"texel="+"effect(texel);":"")+" }\n";

        }
        return  "";
    }



}
