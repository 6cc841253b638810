/*
 * Draws a screen-off animation with OpenGL ES 2.0: each frame clears to black, then draws
 * solid-colour rectangles whose size and position depend on the animation level. One shader
 * program, its attribute and uniform handles and one vertex buffer are static, so all instances
 * share them; the first constructor to finish initGL without throwing builds them. draw stores the
 * level, tracks progress in steps of ten percent, and hands off to drawCRTEffect, which emits
 * every rectangle through drawQuad. Construction and drawing both issue GLES20 calls directly, so
 * they need a GL context current on the calling thread.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ScreenAnimation;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Custom CRT screen-off animation with vintage TV collapse to scanline.
 */
public class CustomElectronBeam {
    private static final String TAG = "AuraOfGnanesh-ScreenAnim";
    private static final String OUR_TAG = "\uD83D\uDC51 CUSTOM_BEAM \uD83D\uDC51";

    /**
     * Raised by every constructor, so each instance gets its own id in mInstanceId.
     */
    private static int sInstanceCount = 0;
    private int mInstanceId;

    private float mCurrentLevel = 1.0f;
    /**
     * Last progress percent recorded on a multiple of ten; -1 means none, and it is reset to -1
     * once the level reaches 0.01 or below.
     */
    private int mLastPercent = -1;
    private int mDisplayId;

    /**
     * Static, so one successful initGL covers all later instances; while false, each new
     * constructor retries initGL and draw skips rendering.
     */
    private static boolean mGlInitialized = false;
    private static int mProgram = -1;
    private static int mPositionHandle;
    private static int mColorHandle;
    private static FloatBuffer mVertexBuffer;

    public CustomElectronBeam(int displayId, Context context) {
        mDisplayId = displayId;
        mInstanceId = ++sInstanceCount;
        if (!mGlInitialized) {
            initGL();
        }
    }

    public CustomElectronBeam() {
        this(0, null);
    }

    /**
     * Main draw method called from the rendering loop.
     */
    public boolean draw(float level) {
        mCurrentLevel = level;

        // Level runs from 1 (start) down to 0 (end); example: level 0.3 gives percent 70, which is
        // recorded, while 0.35 gives 65 and leaves mLastPercent unchanged.
        if (level < 0.99f && level > 0.01f) {
            int percent = Math.round((1.0f - level) * 100);
            if (percent != mLastPercent && percent % 10 == 0) {
                mLastPercent = percent;
            }
        } else if (level <= 0.01f) {
            mLastPercent = -1;
        }

        // Without GL resources draw still returns true, so the caller sees no difference.
        if (mGlInitialized) {
            drawCRTEffect(level);
        }
        return true;
    }

    /**
     * CRT vintage TV collapse effect.
     */
    private void drawCRTEffect(float animLevel) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Example: level 0.25 gives progress 0.75, collapseProgress 0.5, scanY 0.525, white alpha
        // 0.25 and a bar offset of 0.45.
        float progress = 1.0f - animLevel; // 0 = start, 1 = end

        // Phase 1-2: Vertical collapse to horizontal scanline
        float scanY;

        // For the first half of the run the scanline quad spans the whole screen; after that it
        // shrinks to a band of half-height 0.05 at progress 1.
        if (progress < 0.5f) {
            scanY = 1.0f;
            // Full frame pre-collapse
            float[] redColor = {1.0f, 0.0f, 0.0f, 1.0f};
            drawQuad(-1.0f, -1.0f, 1.0f, 1.0f, redColor);
        } else {
            float collapseProgress = (progress - 0.5f) / 0.5f;
            scanY = 1.0f - collapseProgress * 0.95f;
        }

        // Scanline, fading out with progress
        float alpha = 1.0f - progress;
        float[] whiteColor = {1.0f, 1.0f, 1.0f, alpha};
        drawQuad(-1.0f, -scanY, 1.0f, scanY, whiteColor);

        // Phase 3: Color bars (slide upward as progress grows)
        float[][] colorBarColors = {
            {1.0f, 0.0f, 0.0f, 1.0f},
            {0.0f, 1.0f, 0.0f, 1.0f},
            {0.0f, 0.0f, 1.0f, 1.0f}
        };

        float barWidth = 2.0f / 3.0f;
        // Bars span y from -0.8 + offset to -0.2 + offset, so at progress 1 they cover -0.2 to
        // 0.4; the three bars together fill x from -1 to 1.
        float verticalOffset = progress * 0.6f;

        for (int index = 0; index < 3; index++) {
            float xStart = -1.0f + (index * barWidth);
            float xEnd = xStart + barWidth;

            float yTop = -0.8f + verticalOffset;
            float yBottom = -0.2f + verticalOffset;

            drawQuad(xStart, yTop, xEnd, yBottom, colorBarColors[index]);
        }

        GLES20.glFlush();
    }

    /**
     * Draw a quad with the given coordinates and color.
     */
    private void drawQuad(float left, float bottom, float right, float top, float[] color) {
        // Coordinates are passed straight through by the vertex shader, so they are clip space
        // where -1..1 covers the viewport; the quad is two triangles sharing the top-left to
        // bottom-right diagonal.
        float[] vertices = {
            left, top, 0.0f,
            left, bottom, 0.0f,
            right, bottom, 0.0f,
            left, top, 0.0f,
            right, bottom, 0.0f,
            right, top, 0.0f
        };

        ((Buffer) mVertexBuffer).clear();
        // The buffer holds exactly 18 floats, one quad; clear sets the write position to 0 first,
        // and rewinding afterwards makes GL read from the start.
        mVertexBuffer.put(vertices);
        ((Buffer) mVertexBuffer).position(0);

        GLES20.glUseProgram(mProgram);
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glUniform4fv(mColorHandle, 1, color, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }

    /**
     * Initialize OpenGL ES resources.
     */
    private void initGL() {
        // Any throw leaves mGlInitialized false, so draw renders nothing and the next constructor
        // tries again.
        try {
            String vertexShader = "attribute vec4 vPosition;" +
                    "void main() {" +
                    "  gl_Position = vPosition;" +
                    "}";

            String fragmentShader = "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";

            int vShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
            int fShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, vShader);
            GLES20.glAttachShader(mProgram, fShader);
            GLES20.glLinkProgram(mProgram);

            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
            mColorHandle = GLES20.glGetUniformLocation(mProgram, "vColor");

            // 6 vertices * 3 coordinates * 4 bytes per float
            ByteBuffer bb = ByteBuffer.allocateDirect(6 * 3 * 4);
            bb.order(ByteOrder.nativeOrder());
            mVertexBuffer = bb.asFloatBuffer();

            mGlInitialized = true;
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the shader handle without querying compile status.
     */
    private int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Check if animation should be forced regardless of screen state.
     */
    public static boolean shouldForceAnimation() {
        // Reads the static force flag held in ScreenAnimationConfig.
        return ScreenAnimationConfig.shouldForceAnimation();
    }

    /**
     * dismiss, destroy and prepare do nothing; prepare always reports success.
     */
    public void dismiss() {}

    public void destroy() {}

    public boolean prepare(Context context, int displayId) {
        return true;
    }
}
