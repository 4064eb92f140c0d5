/*
 * Draws a tilt-shift style effect: the sharp input stays sharp in a chosen region and is mixed
 * with a separately supplied blurred texture elsewhere. The group holds exactly one filter, picked
 * by BlurMode: a circle, a straight band, or face and body masks for any other mode. Callers pass
 * the blurred texture id through setBlurTexture and the geometry through setCircleParams or
 * setLinearParams. These only act when the current filter has the matching type. setMode swaps the
 * filter. BlurSettings values switch the filters into a debug look.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import unnamed.BlurMode;
import unnamed.BlurSettings;

public final class TiltShiftGroup extends FilterOasisGroup {
    /**
     * The mode the current filter was built for; setMode compares against it to skip needless
     * rebuilds.
     */
    BlurMode mode;
    /**
     * Always the single entry of mFilters, cached with its subtype so the setters can reach it
     * without a lookup.
     */
    BaseTiltShiftFilter currentFilter;

    public TiltShiftGroup(BlurMode mode) {
        super(createFilters(mode));
        // The cast holds because createFilters puts exactly one BaseTiltShiftFilter subclass at
        // index 0 for every mode.
        this.currentFilter = (BaseTiltShiftFilter) mFilters.get(0);
        this.mode = mode;
    }

    /**
     * CIRCLE and LINEAR get their own filters. Every other BlurMode, null included, falls through
     * to the mask blend filter.
     */
    private static ArrayList<GlFilterBase> createFilters(BlurMode mode) {
        ArrayList<GlFilterBase> filters = new ArrayList<GlFilterBase>();
        if (mode == BlurMode.CIRCLE) {
            filters.add(new CircleBlurFilter());
        } else if (mode == BlurMode.LINEAR) {
            filters.add(new LinearBlurFilter());
        } else {
            filters.add(new MaskBlendFilter());
        }

        return filters;
    }

    /**
     * A call with the current mode does nothing, so the existing filter keeps its blur texture and
     * geometry.
     */
    public final void setMode(BlurMode mode) {
        if (this.mode != mode) {

            this.mode = mode;

            mFilters.clear();
            // The new filter starts with blurTextureId -1 and default geometry, so callers must
            // set the blur texture and params again after a mode change.
            mFilters = createFilters(mode);
            this.currentFilter = (BaseTiltShiftFilter) mFilters.get(0);

            // Only the replacement filter is initialized here. This runs on the calling thread, so
            // setMode belongs wherever the filters' GL setup is allowed.
            currentFilter.init();
        }
    }
    /**
     * 传入虚化的那张纹理
     */
    public final void setBlurTexture(int textureId) {
        // Forwards to whichever filter is current. The id is not kept in the group, so it is lost
        // when setMode builds a new filter.
        currentFilter.setBlurTexture(textureId);
    }

    /**
     * 设置CircleBlurFilter的初始属性
     */
    public final void setCircleParams(PointF origin, float radius,
                                      float feather, float aspectRatio) {
        // Does nothing when the current filter is not a circle filter. The feather value becomes
        // the blur size, the width of the fade ring inside the radius.
        if (currentFilter instanceof CircleBlurFilter) {
            CircleBlurFilter filter = (CircleBlurFilter) currentFilter;

            filter.setCenter(origin);
            filter.setRadius(radius);
            filter.setBlurSize(feather);
            filter.setAspectRatio(aspectRatio);
        }
    }

    /**
     * 设置LinearBlurFilter的初始属性
     */
    public final void setLinearParams(PointF a, PointF c, float aspectRatio) {
        // The aspect ratio must come first, and point A before point C, because setPointC reads
        // both pointA and aspectRatio to derive point B.
        if (currentFilter instanceof LinearBlurFilter) {
            LinearBlurFilter filter = (LinearBlurFilter) currentFilter;

            filter.setAspectRatio(aspectRatio);
            filter.setPointA(a);
            filter.setPointC(c);

        }
    }

    /**
     * Base for the three modes; blurTextureId -1 means no blurred texture has been supplied yet.
     */
    static class BaseTiltShiftFilter extends GlFilterBase {
        public int blurTextureId = -1;

        public BaseTiltShiftFilter(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        public void setBlurTexture(final int blurTextureId) {
            // The equality check makes repeat calls with the same id a no-op.
            if (this.blurTextureId != blurTextureId) {
                this.blurTextureId = blurTextureId;
            }
        }
    }

    /**
     * Mixes sharp and blurred by distance from a circle centre, in texture coordinates, with a
     * smooth fade at its edge.
     */
    static final class CircleBlurFilter extends BaseTiltShiftFilter {
        private int circleRadiusUniform;
        private int debugUniform;
        private int circleOriginUniform;
        private int circleRadiusFeatherUniform;
        private int inputImageTexture2Uniform;

        private float radius;
        private PointF center;
        private float blurSize;
        private float aspectRatio;
        private int aspectRatioUniform;

        /**
         * -1 means no blurred texture; the draw hooks then skip binding one.
         */
        public int blurTextureId = -1;

        public CircleBlurFilter() {

            // The shader stretches y about the centre by aspectRatio so the circle is round on
            // screen. With aspect 2 and centre y 0.5, a texel at y 0.6 maps to 0.7. With the
            // onInit defaults, radius 0.1875 and blur size 0.09375, pixels within 0.09375 of the
            // centre stay sharp, pixels beyond 0.1875 are fully blurred, and smoothstep blends
            // between. A debug value of 1 replaces the blurred colour with white.
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", "" +
                    "  varying highp vec2 textureCoordinate; \n" +
                    "    \n" +
                    "   uniform sampler2D inputImageTexture; \n" +
                    "   uniform sampler2D inputImageTexture2; \n" +
                    "    \n" +
                    "   uniform lowp float excludeCircleRadius; \n" +
                    "   uniform lowp vec2 excludeCirclePoint; \n" +
                    "   uniform lowp float excludeBlurSize; \n" +
                    "   uniform highp float aspectRatio; \n" +
                    "   uniform lowp int debug; \n" +
                    "    \n" +
                    "   void main() \n" +
                    "   { \n" +
                    "       lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate); \n" +
                    "       lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate); \n" +
                    "       if (debug == 1) { " +
                    "      blurredImageColor = vec4(1.0, 1.0, 1.0, 1.0); \n" +
                    "       } \n" +
                    "       highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, (textureCoordinate.y * aspectRatio + excludeCirclePoint.y - excludeCirclePoint.y * aspectRatio)); \n" +
                    "       highp float distanceFromCenter = distance(excludeCirclePoint, textureCoordinateToUse); \n" +
                    "        \n" +
                    "       gl_FragColor = mix(sharpImageColor, blurredImageColor, smoothstep(excludeCircleRadius - excludeBlurSize, excludeCircleRadius, distanceFromCenter)); \n" +
                    "   } ");
        }

        @Override
        public final void setBlurTexture(final int blurTextureId) {
            if (this.blurTextureId != blurTextureId) {
                this.blurTextureId = blurTextureId;
            }
        }

        /**
         * Needs the program from super.onInit before reading uniform locations.
         */
        @Override
        public final void onInit() {
            super.onInit();

            inputImageTexture2Uniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            circleOriginUniform = GLES20.glGetUniformLocation(getProgram(), "excludeCirclePoint");
            circleRadiusUniform = GLES20.glGetUniformLocation(getProgram(), "excludeCircleRadius");
            circleRadiusFeatherUniform = GLES20.glGetUniformLocation(getProgram(), "excludeBlurSize");
            aspectRatioUniform = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
            debugUniform = GLES20.glGetUniformLocation(getProgram(), "debug");

            // These defaults overwrite radius, centre and blur size, so setCircleParams only
            // sticks if it is called after init. aspectRatio is not reset and stays 0 until set;
            // at 0 the shader's y term becomes the centre's y, so only horizontal distance counts.
            this.radius = 0.1875f;
            this.center = new PointF(0.5f, 0.5f);
            this.blurSize = 0.09375f;
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
        }

        public final void setCenter(PointF center) {
            this.center = center;
        }

        public final void setRadius(float radius) {
            this.radius = radius;
        }

        public final void setBlurSize(float blurSize) {
            this.blurSize = blurSize;
        }

        public final void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        @Override
        protected final void onDrawArraysPre() {
            // The blurred texture goes on unit 3, so it does not clash with the input image the
            // base class binds.
            if (blurTextureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.blurTextureId);
                GLES20.glUniform1i(inputImageTexture2Uniform, 3);
            }

            float[] centerFloats = {this.center.x, this.center.y};
            GLES20.glUniform2fv(circleOriginUniform, 1,
                    centerFloats, 0);

            GLES20.glUniform1f(circleRadiusUniform, this.radius);
            GLES20.glUniform1f(circleRadiusFeatherUniform, this.blurSize);
            GLES20.glUniform1f(aspectRatioUniform, this.aspectRatio);

            // The shader treats 1 as the debug switch and paints blurred regions white.
            GLES20.glUniform1i(debugUniform, BlurSettings.blurParam.version);

        }

        /**
         * Leaves GL_TEXTURE0 active after drawing so later texture binds land on unit 0.
         */
        @Override
        protected final void onDrawArraysAfter() {
            if (blurTextureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        }
    }

    /**
     * Keeps a straight band sharp and blurs by distance from a line through point A. That line
     * runs perpendicular to the direction from A to C.
     */
    static final class LinearBlurFilter extends BaseTiltShiftFilter {
        private int pointALocation;
        private int pointBLocation;
        private int pointCLocation;
        private int blurTextureLocation;
        private int debugLocation;

        private float aspectRatio;
        private PointF pointA;
        private PointF pointB;
        private PointF pointC;

        public int blurTextureId = -1;

        public LinearBlurFilter() {
            // The shader gets the distance to line AB as the absolute 2D cross product divided by
            // the length of AB. The fade runs from half of the distance from A to C up to that
            // full distance. With A (0.5, 0.5) and C (0.5, 0.7), texels within 0.1 of the line
            // stay sharp and those beyond 0.2 are fully blurred.
            super("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", "" +
                    "  precision highp float; \n" +
                    "   varying highp vec2 textureCoordinate; \n" +
                    "    \n" +
                    "   uniform sampler2D inputImageTexture; \n" +
                    "   uniform sampler2D inputImageTexture2; \n" +
                    "    \n" +
                    "   uniform vec2 pointA; \n" +
                    "   uniform vec2 pointB; \n" +
                    "   uniform vec2 pointC; \n" +
                    "   uniform lowp int debug; \n" +
                    "    \n" +
                    "   float cross(vec2 A, vec2 B, vec2 C) \n" +
                    "  { \n" +
                    "      vec2 AB; \n" +
                    "      vec2 AC; \n" +
                    "      AB.x = B.x - A.x; \n" +
                    "      AB.y = B.y - A.y; \n" +
                    "      AC.x = C.x - A.x; \n" +
                    "      AC.y = C.y - A.y; \n" +
                    "       \n" +
                    "      float cross = AB.x * AC.y - AB.y * AC.x; \n" +
                    "       \n" +
                    "      return cross; \n" +
                    "  } \n" +
                    "    \n" +
                    "   void main() \n" +
                    "   { \n" +
                    "       vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate); \n" +
                    "       vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate); \n" +
                    "       if (debug == 1) { " +
                    "      blurredImageColor = vec4(1.0, 1.0, 1.0, 1.0); \n" +
                    "       } \n" +
                    "       float distanceAB = distance(pointA, pointB); \n" +
                    "       float dist = abs(cross(pointA, pointB, textureCoordinate) / distanceAB); \n" +
                    "       float excludeDistance = distance(pointA, pointC); \n" +
                    "       float excludeLength = excludeDistance / 2.0; \n" +
                    "        \n" +
                    "       dist = smoothstep(excludeDistance - excludeLength, excludeDistance, dist); \n" +
                    "       gl_FragColor = mix(sharpImageColor, blurredImageColor, dist); \n" +
                    "   } ");
        }

        @Override
        public final void setBlurTexture(final int blurTextureId) {
            if (this.blurTextureId != blurTextureId) {
                this.blurTextureId = blurTextureId;
            }
        }

        @Override
        public final void onInit() {
            super.onInit();

            blurTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
            pointALocation = GLES20.glGetUniformLocation(getProgram(), "pointA");
            pointBLocation = GLES20.glGetUniformLocation(getProgram(), "pointB");
            pointCLocation = GLES20.glGetUniformLocation(getProgram(), "pointC");
            debugLocation = GLES20.glGetUniformLocation(getProgram(), "debug");
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
        }

        public final void setPointA(PointF pointA) {
            this.pointA = pointA;
        }

        /**
         * Requires pointA to be set, and aspectRatio to be set and non-zero, because B is divided
         * by it. C is rotated 90 degrees about A after scaling y by the aspect ratio, so AB is
         * perpendicular to AC on screen. With aspect 1, A (0.5, 0.5) and C (0.5, 0.7), the offset
         * (0, 0.2) rotates to (-0.2, 0), giving B (0.3, 0.5).
         */
        public final void setPointC(PointF pointC) {
            this.pointC = pointC;

            /* Pretend image is a square to calculate B */
            PointF newPointA = new PointF(pointA.x, pointA.y * aspectRatio);
            PointF newPointC = new PointF(pointC.x, pointC.y * aspectRatio);

            float[] p0 = new float[]{newPointC.x, newPointC.y};
            float[] p1 = new float[2];

            Matrix matrix = new Matrix();
            matrix.setRotate(90.0f, newPointA.x, newPointA.y);
            matrix.mapPoints(p1, p0);

            // Undoes the y scaling so B is back in the same texture space as A and C.
            pointB = new PointF(p1[0], p1[1] / aspectRatio);
        }

        public final void setAspectRatio(float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        /**
         * Every draw reads pointA, pointB and pointC, so setPointA and setPointC must both run
         * before the first frame.
         */
        @Override
        protected final void onDrawArraysPre() {
            if (blurTextureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextureId);
                GLES20.glUniform1i(blurTextureLocation, 3);
            }

            float[] pointAFloats = {pointA.x, pointA.y};
            GLES20.glUniform2fv(pointALocation, 1, pointAFloats, 0);

            float[] pointBFloats = {pointB.x, pointB.y};
            GLES20.glUniform2fv(pointBLocation, 1, pointBFloats, 0);

            float[] pointCFloats = {pointC.x, pointC.y};
            GLES20.glUniform2fv(pointCLocation, 1, pointCFloats, 0);

            // A value of 1 makes the shader paint the blurred side white.
            GLES20.glUniform1i(debugLocation, BlurSettings.blurParam.version);
        }

        @Override
        protected final void onDrawArraysAfter() {
            if (this.blurTextureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        }
    }

    /**
     * Builds an alpha mask from face and body mask quads, then uses that alpha to blend the sharp
     * input over the blurred texture.
     */
    static final class MaskBlendFilter extends BaseTiltShiftFilter {

        /**
         * Texture ids written by the mask loaders; -1 means not loaded, or deleted by onDestroy.
         */
        int faceMaskTexture = -1;
        int bodyMaskTexture = -1;

        /**
         * Each array has room for five quads. onDraw reads the first sampleCount entries, so
         * sampleCount must be at most 5 and those entries must be filled.
         */
        private FloatBuffer[] facePositionBuffers = new FloatBuffer[5];
        private FloatBuffer[] bodyPositionBuffers = new FloatBuffer[5];

        private FloatBuffer textureCoordBuffer;

        /**
         * One (s, t) pair per triangle-strip corner. All mask quads share it, so each quad shows
         * the whole 128 by 128 mask.
         */
        public float[] textureCoords = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};


        /**
         * How many face and body quads to draw. At 0, onDraw just copies the input through.
         */
        public int sampleCount = 0;

        /**
         * A pass-through shader: it outputs the bound texture unchanged, and each pass's blend
         * function does the compositing.
         */
        public MaskBlendFilter() {
            super(
                    "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            " \n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}",
                    "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}"
            );
        }

        /**
         * Always yields a 128 by 128 bitmap in the source's config. The matrix scales each axis on
         * its own, so a 256 by 64 source gets factors 0.5 and 2. Drawing with bitmap filtering off
         * takes nearest pixels.
         */
        public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight, boolean filter) {
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) 128) / origin.getWidth();
            float scaleHeight = ((float) 128) / origin.getHeight();
            matrix.setScale(scaleWidth, scaleHeight);
            Bitmap newBM = Bitmap.createBitmap(128, 128, origin.getConfig());
            Canvas canvas = new Canvas(newBM);
            Paint paint = new Paint();
            paint.setFilterBitmap(false);
            canvas.drawBitmap(origin, matrix, paint);
            return newBM;
        }

        @Override
        public final void onInit() {
            super.onInit();
            // Loads only missing textures, so an init after a previous one keeps existing masks.
            // Loading is deferred to runOnDraw so the uploads happen inside onDraw.
            if (faceMaskTexture == -1) {
                runOnDraw(new FaceMaskLoader(this));
            }

            if (bodyMaskTexture == -1) {
                runOnDraw(new BodyMaskLoader(this));
            }

            // GL reads vertex data from native memory, so the buffer is direct, in native byte
            // order, and 4 bytes per float: 8 floats give 32 bytes.
            textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            textureCoordBuffer.put(textureCoords).position(0);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();

            // Resetting both ids to -1 makes the next onInit queue the loaders again.
            GLES20.glDeleteTextures(1, new int[]{faceMaskTexture}, 0);
            faceMaskTexture = -1;

            GLES20.glDeleteTextures(1, new int[]{bodyMaskTexture}, 0);
            bodyMaskTexture = -1;
        }

        @Override
        public final int onDraw(final int textureId, final FloatBuffer cubeBuffer,
                                final FloatBuffer textureBuffer) {
            int offset = 0;

            GLES20.glUseProgram(mGLProgId);
            // Runs queued work, such as the mask loaders, with this program in use before any
            // drawing reads the mask textures.
            runPendingOnDrawTasks();
            if (!isInitialized()) {
                return -1;
            }

            // The three-pass blend needs both quads and a blurred texture. Otherwise the else
            // branch draws the input unchanged.
            if (sampleCount > 0 && blurTextureId != -1) {

                // Starts from alpha 0 everywhere, so only mask quads add coverage.
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Mask textures are GL_ALPHA, so sampling gives rgb 0 and alpha equal to the mask
                // byte. Only framebuffer alpha gains anything.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, faceMaskTexture);

                GLES20.glEnable(GLES20.GL_BLEND);
                // ONE, ONE adds each quad to what is already there. Overlapping masks sum, for
                // example 0.5 + 0.75, and clamp at 1 in a normalized framebuffer.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

                for (int index = 0; index < sampleCount; index++) {
                    facePositionBuffers[index].position(0);
                    GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                            facePositionBuffers[index]);
                    GLES20.glEnableVertexAttribArray(mGLAttribPosition);

                    textureCoordBuffer.position(0);
                    GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT,
                            false, 0, textureCoordBuffer);
                    GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                }

                // Body quads draw into the same alpha with the same additive blend, so the mask
                // covers the union of faces and bodies.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bodyMaskTexture);

                for (int index = 0; index < sampleCount; index++) {
                    bodyPositionBuffers[index].position(0);
                    GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                            bodyPositionBuffers[index]);
                    GLES20.glEnableVertexAttribArray(mGLAttribPosition);

                    textureCoordBuffer.position(0);
                    GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT,
                            false, 0, textureCoordBuffer);
                    GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                }

                GLES20.glDisable(GLES20.GL_BLEND);
                /*
                 * 第二次绘制，混合blurTextureId和对蒙版图像
                 */
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextureId);

                // Second pass: the full-screen blurred texture is written into colour as its rgb
                // times its own alpha. Alpha becomes blur alpha times mask alpha, so the mask
                // survives when the blurred texture is opaque.
                GLES20.glUniform1i(mGLUniformTexture, 0);

                cubeBuffer.position(0);
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                        cubeBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);

                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                        0, textureBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

                GLES20.glEnable(GLES20.GL_BLEND);

                // In debug mode the colour factors are zero, so colour becomes black while alpha
                // still carries the mask.
                if (BlurSettings.debugEnabled) {
                    GLES20.glBlendFuncSeparate
                            (
                                    GLES20.GL_ZERO, GLES20.GL_ZERO,
                                    GLES20.GL_DST_ALPHA, GLES20.GL_ZERO
                            );
                } else
                    GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ZERO, GLES20.GL_DST_ALPHA, GLES20.GL_ZERO);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                GLES20.glDisable(GLES20.GL_BLEND);
                /*
                 * 第三次绘制 混合图层
                 */
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

                // Third pass: the sharp input is drawn full screen on unit 0 over the blurred
                // result.
                GLES20.glUniform1i(mGLUniformTexture, 0);

                cubeBuffer.position(0);
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                        cubeBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);

                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                        0, textureBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

                GLES20.glEnable(GLES20.GL_BLEND);
                // Colour becomes sharp times mask alpha plus stored colour times one minus it.
                // With an opaque blurred texture and mask alpha 0.25, a pixel ends up 25% sharp
                // and 75% blurred. In debug mode the stored colour is black, so unmasked areas
                // show black.
                GLES20.glBlendFuncSeparate(
                        GLES20.GL_DST_ALPHA, GLES20.GL_ONE_MINUS_DST_ALPHA,
                        GLES20.GL_ONE, GLES20.GL_ONE
                );


                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisable(GLES20.GL_BLEND);
                /*
                 * 清理贴图
                 */
                GLES20.glClearColor(0, 0, 0, 1);
                // Restores the opaque clear colour and unbinds, so later passes do not inherit the
                // transparent clear or this filter's attribute arrays.
                GLES20.glDisableVertexAttribArray(mGLAttribPosition);
                GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            }
            else {
                // Draw source
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // Fallback: a single textured quad copies the input straight through, with no mask
                // or blur.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

                GLES20.glUniform1i(mGLUniformTexture, 0);

                cubeBuffer.position(0);
                GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                        cubeBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribPosition);
                GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                        0, textureBuffer);
                GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, offset, 4);
                GLES20.glDisableVertexAttribArray(mGLAttribPosition);
                GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }

            // Returns 0 after drawing; -1 is reserved for the uninitialized case above.
            return 0;
        }
    }
}
