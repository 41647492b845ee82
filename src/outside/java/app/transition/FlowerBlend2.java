/*
 * Like the other flower blend, except that the boundary is a circle of radius 0.3 rippled by
 * sin(2·num·angle)/24. It therefore stays between about 0.258 and 0.342 from (ptX, ptY). Inside is
 * the source and outside the destination, and the shader adds a ±0.03 blend band faded toward
 * white by alpha.
 */
package app.transition;

public class FlowerBlend2 extends Effect2 {

    public FlowerBlend2() {
        defaultBlur = 0.25f;
        shaderName = "BlenderFlower2";
    }

    @Override
    public String getShaderSource() {
        return "" +
                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle = atan((t-ptY), (s-ptX));\n" +
                "float num=floor(blurV/0.05)+1.0;\n" +
                "float absV= r - (sin(num*2.0*angle)/24.0+0.3);\n" +
                "float delta=0.03;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float s, float t) {
        float sx = (s - ptX);
        float sy = (t - ptY);
        double r = Math.sqrt(sx *sx + sy*sy);
        // The multiplier 2·num is an even integer, so the half-range atan of sy/sx gives the same
        // sine as the shader's two-argument atan.
        double a = Math.atan(sy/sx);
        int retV = 0;
        double c = Math.sin((Math.floor(blurV / 0.05) + 1.0)*2.0*a ) / 24.0+0.3;
        // Only 0 or 1 is returned, with no band label; a point where c equals r gets 0.
        if (c < r)
            retV = 1;
        else
            retV = 0;
        return retV;
    }

}
