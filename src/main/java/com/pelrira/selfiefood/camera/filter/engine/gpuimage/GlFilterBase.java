/*
 * Wraps one GL program that draws a textured quad, plus a queue of GL calls deferred to the render
 * thread. The filter is built anywhere, then init runs on the GL thread, the output size is set,
 * and onDraw runs once per frame; destroy frees the program. Subclasses extend onInit to look up
 * their own uniforms after calling super, and use onDrawArraysPre and onDrawArraysAfter to set
 * uniforms or bind extra textures around the draw call. Setters called on other threads go through
 * runOnDraw, and their tasks run at the start of the next onDraw.
 */
package com.pelrira.selfiefood.camera.filter.engine.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One shader pass. The constructor only keeps the shader sources; init compiles them and must run
 * on the GL thread, like onDraw. onDraw draws the input texture into whatever frame buffer is bound
 * and returns 0, or -1 while not initialized.
 */
public class GlFilterBase {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Guarded by its own monitor, so runOnDraw may be called from any thread while the GL thread
     * drains the queue.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    /** GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for camera and video frames. */
    protected int mTextureTarget = GLES20.GL_TEXTURE_2D;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean initialized;

    public GlFilterBase() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GlFilterBase(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public final void init() {
        // initialized is set only after onInit returns, so onDraw keeps returning -1 until every
        // location has been looked up.
        onInit();
        initialized = true;
    }

    public void onInit() {
        mGLProgId = GpuShaders.loadProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    }

    public final void destroy() {
        // Cleared before the program is deleted, so a later onDraw stops after its pending tasks
        // instead of drawing with the deleted program.
        initialized = false;
        onDestroy();
    }

    public void onDestroy() {
        GLES20.glDeleteProgram(mGLProgId);
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program must be current before the pending tasks run, because their glUniform calls
        // apply to whichever program is in use.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        // Queued tasks still run while uninitialized, which drains the queue, but nothing is
        // drawn.
        if (!initialized) {
            return -1;
        }
        cubeBuffer.position(0);
        // Two floats per vertex and four vertices, matching the layout of GpuShaders.CUBE and the
        // triangle strip below.
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // NO_TEXTURE skips binding, leaving whatever texture is already bound on the active unit
        // as the input.
        if (textureId != GpuShaders.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(mTextureTarget, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        onDrawArraysAfter();
        // Unbinds on the active unit; LookupTableFilter switches back to unit 0 in
        // onDrawArraysAfter so that this clears the input texture.
        GLES20.glBindTexture(mTextureTarget, 0);
        return 0;
    }

    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return mGLProgId;
    }

    /**
     * Runs tasks in queue order while holding the lock; because the lock is reentrant, a task that
     * queues another adds it to the same drain.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Queues GL work (uniform updates, texture uploads) for the start of the next draw.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * location is captured now, so call this only after onInit has filled the field passed in.
     */
    public void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    protected void setPoint(final int location, final PointF point) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, new float[]{point.x, point.y}, 0);
            }
        });
    }
}
