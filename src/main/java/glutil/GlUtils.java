package glutil;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.log.Logger;

/**
 * The GL helpers of the render layer: the shared quad and line programs of the current context,
 * texture upload, and reading the frame back into a Bitmap. Call on the GL thread.
 */
public final class GlUtils {
    private static final String TAG = "GlUtils";
    public static final String VERTEX_SHADER = "attribute vec2 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(position, 0.0, 1.0);\n"
            + "  textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";
    /** Fragment shader start: the texel of the quad's texture as vec3 texel, and an operation's picture as inputImageTexture1. */
    public static final String FRAGMENT_HEAD = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture1;\n"
            + "uniform float alpha;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 texel = color.rgb;\n";
    public static final String FRAGMENT_TAIL = "  gl_FragColor = vec4(texel, color.a * alpha);\n}\n";
    private static final String LINE_FRAGMENT = "precision mediump float;\n"
            + "uniform vec4 lineColor;\n"
            + "void main() { gl_FragColor = lineColor; }\n";

    /**
     * These programs belong to the context that was current at init; a new context needs init
     * again.
     */
    private static int quadProgram;
    private static int lineProgram;

    private GlUtils() {
    }

    /** Builds the shared programs in the context that is current now. */
    public static void init() {
        quadProgram = createProgram(VERTEX_SHADER, FRAGMENT_HEAD + FRAGMENT_TAIL);
        lineProgram = createProgram(VERTEX_SHADER, LINE_FRAGMENT);
    }

    public static int getQuadProgram() {
        return quadProgram;
    }

    /** Returns 0 when a shader does not compile or the program does not link. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Attached shaders live until the program is deleted, so they can be flagged for deletion
        // here.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] != GLES20.GL_TRUE) {
            Logger.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A shader that failed to compile is still returned; linking with it fails, so
        // createProgram then returns 0.
        if (status[0] != GLES20.GL_TRUE) {
            Logger.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /** Uploads the bitmap to a new texture and returns its name. */
    public static int loadTexture(Bitmap bitmap) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Linear filtering without mipmaps plus edge clamping: ES 2 allows non-power-of-two
        // textures only with these.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Leaves the new texture bound to TEXTURE_2D.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture[0];
    }

    /** A new texture for the camera's frames (an external OES texture), linear and clamped; log gets its id. */
    public static int createTexture(StringBuilder log) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures take no mipmaps, so the min filter must not use any, and clamping is
        // the only wrap they allow.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        log.append(" createTexture():").append(textures[0]);
        return textures[0];
    }

    public static void deleteTexture(int texture) {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    /**
     * Draws a textured quad. corners are 4 x,y pairs in clip space (top left, bottom left, top
     * right, bottom right of the image); flipped mirrors the image left to right.
     */
    public static void drawQuad(int program, int texture, float[] corners, boolean flipped, float alpha) {
        // Texture (0,0) is the bitmap's top left and meets the first corner; flipped swaps s only.
        float[] coords = flipped ? new float[]{1, 0, 1, 1, 0, 0, 0, 1} : new float[]{0, 0, 0, 1, 1, 0, 1, 1};
        GLES20.glUseProgram(program);
        bindAttribute(program, "position", corners);
        bindAttribute(program, "inputTextureCoordinate", coords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "alpha"), alpha);
        // A strip of four vertices: triangles TL, BL, TR and BL, TR, BR.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Draws a closed outline through the clip-space points in rgba. */
    public static void drawLineLoop(float[] points, float[] rgba, float width) {
        GLES20.glUseProgram(lineProgram);
        bindAttribute(lineProgram, "position", points);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(lineProgram, "lineColor"), 1, rgba, 0);
        GLES20.glLineWidth(width);
        // One vertex per x, y pair.
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, points.length / 2);
    }

    private static void bindAttribute(int program, String name, float[] values) {
        // Client-side arrays must be direct and in native order; each float takes 4 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(values);
        // put leaves the position at the end, and GL reads from the position.
        buffer.position(0);
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    /**
     * Reads w x h pixels at x,y of the current framebuffer. GL rows run bottom up; with flip 1
     * the rows are turned so that the bitmap's first row is the top of the frame.
     */
    public static Bitmap readPixels(int x, int y, int w, int h, int flip) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Copied into a heap array so that rows can be swapped.
        byte[] pixels = new byte[w * h * 4];
        buffer.position(0);
        buffer.get(pixels);
        if (flip == 1) {
            byte[] row = new byte[w * 4];
            // Swaps rows from both ends; for an odd h the middle row stays. h 5 swaps 0 with 4 and
            // 1 with 3.
            for (int top = 0, bottom = h - 1; top < bottom; top++, bottom--) {
                System.arraycopy(pixels, top * row.length, row, 0, row.length);
                System.arraycopy(pixels, bottom * row.length, pixels, top * row.length, row.length);
                System.arraycopy(row, 0, pixels, bottom * row.length, row.length);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The GL_RGBA bytes go in unchanged: ARGB_8888 holds R, G, B, A in that byte order in
        // memory.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return bitmap;
    }

    /** Fills a quad (corners as for drawQuad) with rgba. */
    public static void fillQuad(float[] corners, float[] rgba) {
        // The line program draws one flat colour, so it serves fills as well.
        GLES20.glUseProgram(lineProgram);
        bindAttribute(lineProgram, "position", corners);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(lineProgram, "lineColor"), 1, rgba, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Limits drawing to the inside of a closed polygon (clip-space x, y pairs, any simple shape)
     * until endClip: the polygon's fan inverts the stencil, which leaves 1 inside.
     */
    public static void beginClip(float[] polygon) {
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        // Cleared to 0, so after the fan only pixels covered an odd number of times hold 1.
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // A concave shape's fan has triangles of both windings, and culling would drop some of
        // them.
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        // The fan writes only the stencil, nothing visible.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 0, 1);
        // Each covering triangle flips the pixel's bits. A point outside a concave polygon that is
        // covered twice ends at 0 again.
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_INVERT);
        GLES20.glUseProgram(lineProgram);
        bindAttribute(lineProgram, "position", polygon);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, polygon.length / 2);
        GLES20.glColorMask(true, true, true, true);
        // Only the low bit is compared.
        GLES20.glStencilFunc(GLES20.GL_EQUAL, 1, 1);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
    }

    public static void endClip() {
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        // Turns culling on again, as beginClip turned it off. The stencil keeps the mask until the
        // next beginClip clears it.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
    }
}
