/*
 * Dissolves from one image to another through a value-noise mask. The helper code defines the
 * noise and two samplers, and the main code compares the noise at each pixel with a threshold
 * driven by ptX. The first image comes from inputImageTexture through sampleCoord1 and the second
 * from inputImageTexture7 through sampleCoord2, so the enclosing shader must supply both textures
 * and both sample rectangles.
 */
package app.transition;

public class PerlinTransition extends Effect2 {


    public PerlinTransition() {
        this.name = "Perlin";
    }

    @Override
    public String getHelperCode() {
        // rand hashes a cell corner to [0,1) with fract. noise blends the four corners of the cell
        // holding st with the cubic weight f*f*(3-2f), which is 0 at f=0, 0.5 at f=0.5 and 1 at
        // f=1, so the result stays within the corner values and varies smoothly across cell edges.
        // cllCoord1 and cllCoord2 read a sample vector as an x,y offset plus a z,w size, so s=1
        // lands at x+z.
        return "const float scale = 4.0;\n" +
                "const float smoothness = 0.01;\n" +
                "highp float rand(vec2 co)\n" +
                "{\n" +
                "    highp float a = 12.9898;\n" +
                "    highp float b = 78.233;\n" +
                "    highp float c = 43758.5453;\n" +
                "    highp float dt= dot(co.xy ,vec2(a,b));\n" +
                "    highp float sn= mod(dt,3.14);\n" +
                "    return fract(sin(sn) * c);\n" +
                "}\n" +
                "float noise (in vec2 st) {\n" +
                "    vec2 i = floor(st);\n" +
                "    vec2 f = fract(st);\n" +
                "\n" +
                "    // Four corners in 2D of a tile\n" +
                "    float a = rand(i);\n" +
                "    float b = rand(i + vec2(1.0, 0.0));\n" +
                "    float c = rand(i + vec2(0.0, 1.0));\n" +
                "    float d = rand(i + vec2(1.0, 1.0));\n" +
                "\n" +
                "    // Smooth Interpolation\n" +
                "\n" +
                "    // Cubic Hermine Curve.  Same as SmoothStep()\n" +
                "    vec2 u = f*f*(3.0-2.0*f);\n" +
                "    // u = smoothstep(0.,1.,f);\n" +
                "\n" +
                "    // Mix 4 coorners porcentages\n" +
                "    return mix(a, b, u.x) +\n" +
                "            (c - a)* u.y * (1.0 - u.x) +\n" +
                "            (d - b) * u.x * u.y;\n" +
                "}" +
                "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n" +
                "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n" +
                "vec3 getFromColor(vec2 xy){\n" +
                "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n" +
                "} \n" +
                "vec3 getToColor(vec2 xy){\n" +
                "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n" +
                "} \n";

    }

    /**
     * Returns false, as SwapTransition does. Both read two textures through their own helper code
     * rather than through srcTexel and desTexel.
     */
    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public String getMainCode() {
        // The threshold p runs from -0.01 to 1.01 as ptX goes from 0 to 1. Because noise lies in
        // [0,1), ptX=0 gives lower -0.02, higher 0, q=1 and the first image everywhere, while
        // ptX=1 gives lower 1.0, q=0 and the second image. Pixels whose noise falls below p switch
        // first, over a soft edge 0.02 wide.
        return  " float blendAlpha= ptX;\n" +
                "   vec2 uv= textureCoordinate;\n"+
                "  vec3 from = getFromColor(uv);\n" +
                "  vec3 to = getToColor(uv);\n" +
                "  float n = noise(uv * scale);\n" +
                "  \n" +
                "  float p = mix(-smoothness, 1.0 + smoothness, blendAlpha);\n" +
                "  float lower = p - smoothness;\n" +
                "  float higher = p + smoothness;\n" +
                "  \n" +
                "  float q = smoothstep(lower, higher, n);\n" +
                "  \n" +
                "  texel= mix(\n" +
                "    from,\n" +
                "    to,\n" +
                "    1.0 - q\n" +
                "  );";
    }



}
