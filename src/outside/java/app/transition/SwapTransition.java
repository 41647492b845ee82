/*
 * Renders a swap of two images in pseudo-3D. As ptX goes from 0 to 1, the first image shrinks away
 * with perspective while the second grows in, over a black floor that shows faded reflections of
 * both. The helper code defines the constants, the samplers, the bounds test, the reflection
 * projection and the background. The main code builds both mapped coordinates and picks which
 * image covers each pixel.
 */
package app.transition;

public class SwapTransition extends Effect2 {

    public SwapTransition() {
        this.name = "Swap";
    }

    @Override
    public String getHelperCode() {
        // inBounds is strict, so points on the 0 or 1 edges count as outside. bgColor flips each
        // mapped point with project, and where it lands inside the unit square it adds that image
        // scaled by 0.4*(1-y), so reflections fade with height; overlapping reflections add
        // together.
        return "#define reflection 0.4\n" +
                "#define  perspective 0.2\n" +
                "#define  depth 3.0\n" +
                "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n" +
                "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n" +
                "vec3 getFromColor(vec2 xy){\n" +
                "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n" +
                "} \n" +
                "vec3 getToColor(vec2 xy){\n" +
                "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n" +
                "} \n" +
                "bool inBounds (vec2 p) {\n" +
                "  return all(lessThan(vec2(0.0), p)) && all(lessThan(p, vec2(1.0)));\n" +
                "}\n" +
                "vec2 project (vec2 p) {\n" +
                "  return vec2(p.x, 1.0-p.y) * vec2(1.0, -1.2) + vec2(0.0, -0.02);\n" +
                "}\n" +
                "vec3 bgColor (vec2 p, vec2 pfr, vec2 pto) {\n" +
                "  vec3 black= vec3(0.0);\n" +
                "  vec3 c = black;\n" +
                "  pfr = project(pfr);\n" +
                "  if (inBounds(pfr)) {\n" +
                "    c += mix(black, getFromColor(vec2(pfr.x, 1.0-pfr.y)), reflection * mix(1.0, 0.0, pfr.y));\n" +
                "  }\n" +
                "  pto = project(pto);\n" +
                "  if (inBounds(pto)) {\n" +
                "    c += mix(black, getToColor(vec2(pto.x, 1.0-pto.y)), reflection * mix(1.0, 0.0, pto.y));\n" +
                "  }\n" +
                "  return c;\n" +
                "}";
    }

    /**
     * Returns false because the main code samples both textures itself instead of using srcTexel
     * and desTexel.
     */
    @Override
    public boolean isSimple() {
        return false;
    }

    /**
     * Before the halfway point, the first image is drawn in front wherever both images map in, and
     * isBounds stops the second block from overriding that choice. From 0.5 on, the second image
     * takes precedence, and the background shows where neither image maps in.
     */
    @Override
    public String getMainCode() {
        // size grows from 1 to depth 3 and persp from 0 to 0.2 as ptX rises, while the second
        // image uses the reversed amounts. At ptX=0, pfr equals textureCoordinate, while pto's x
        // at uv.x=0.5 is (0.5-1)*3/0.8+1 = -0.875, which is out of bounds, so the first image
        // fills the frame.
        return  " float blendAlpha= ptX;\n" +
                "vec2 pfr, pto = vec2(-1.);\n" +
                "  float size = mix(1.0, depth, blendAlpha);\n" +
                "  float persp = perspective * blendAlpha;\n" +
                "  pfr = (textureCoordinate + vec2(-0.0, -0.5)) * vec2(size/(1.0-perspective*blendAlpha), size/(1.0-size*persp*textureCoordinate.x)) + vec2(0.0, 0.5);\n" +
                "  size = mix(1.0, depth, 1.-blendAlpha);\n" +
                "  persp = perspective * (1.-blendAlpha);\n" +
                "  pto = (textureCoordinate + vec2(-1.0, -0.5)) * vec2(size/(1.0-perspective*(1.0-blendAlpha)), size/(1.0-size*persp*(0.5-textureCoordinate.x))) + vec2(1.0, 0.5);\n" +
                "  bool isBounds=false;\n" +
                "  if (blendAlpha < 0.5) {\n" +
                "    if (inBounds(pfr)) {\n" +
                "      texel= getFromColor(pfr);isBounds=true;\n" +
                "    }\n" +
                "    else if (inBounds(pto)) {\n" +
                "      texel= getToColor(pto);isBounds=true;\n" +
                "    }  \n" +
                "  }\n" +
                "  if(!isBounds){\n" +
                "   if (inBounds(pto)) {\n" +
                "    texel= getToColor(pto);\n" +
                "   }\n" +
                "   else if (inBounds(pfr)) {\n" +
                "    texel= getFromColor(pfr);\n" +
                "   }\n" +
                "   else texel= bgColor(textureCoordinate, pfr, pto);" +
                "  }\n";
    }

    /**
     * Returns -1, which lies outside the 0, 1 and 2 region codes used by the edge-based
     * transitions.
     */
    @Override
    public int regionOf(float ptX, float ptY, float blurV, float s, float t) {
        return -1;
    }


}
