/*
 * In texel mode, emits shader code that shows the input image in two 0.4 by 0.4 squares centred at
 * s=0.5, at t=0.25 and t=0.75. It draws a blurred pixel wherever |s-0.5| exceeds 0.2. Otherwise it
 * returns empty main code.
 */
package app.transition;

public class CtnudRectTransition extends Effect2 {


    public CtnudRectTransition() {
        this.name = "BlenderCTNUDRect";

    }

    @Override
    public String getMainCode() {
        if(texelMode){
            // Inside a square, the sample takes x from t and y from s, each scaled by 2.5 so that
            // the square's 0.4 span fills 0..1: t=0.05 gives 0 and t=0.45 gives 1. The second
            // square mirrors x with 1.0 minus.
            return  "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "if(absS <= 0.2){\n" +
                    "     if(absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n"+
                    (hasEffect?"texel="+"effect(texel);":"")+
                    "     }else if(absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n"+
                                        (hasEffect?"texel="+"effect(texel);":"")+

                    "     }"+
                    "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}\n";

        }
        return  "";
    }



}
