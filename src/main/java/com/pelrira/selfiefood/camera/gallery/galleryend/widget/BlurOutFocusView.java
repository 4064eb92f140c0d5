/*
 * Draws a translucent white overlay over an image and punches a soft-edged clear hole in it,
 * either a circle or a horizontal band, to show where the picture stays sharp. Geometry is kept as
 * fractions of the view size, with y flipped relative to BlurParams. One-finger drags move the
 * focus and two-finger pinches resize it. When the last finger lifts, the geometry is converted
 * back to BlurParams, handed to the EditState and announced through the EditListenerHub. After a
 * pinch ends, the overlay fades out through FadeOutStarter and AlphaUpdateListener.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLayout;
import unnamed.BlurMode;
import unnamed.BlurParams;
import unnamed.EditListenerHub;
import unnamed.EditState;
import unnamed.Logger;
import unnamed.LoggerFactory;

public class BlurOutFocusView extends View {
    static final int touchSlop = BitmapLayout.dpToPx(10.0f);

    protected static final Logger LOG;
    private Activity activity;
    private EditState blurSink;
    private EditListenerHub renderer;
    /**
     * Gradient stops: the inner 65% of the circle radius, or 45% of the band half-height, is fully
     * cleared, then the clearing fades out toward the edge.
     */
    private final float circleStop = 0.65f, linearStop = 0.45f;
    /**
     * Overlay opacity out of 255, used as the starting alpha of every fade.
     */
    private final int maxAlpha = 196, fadeDuration = 1000;
    /**
     * downX and downY are the primary finger's down point, used as the origin of the drag
     * threshold; lastPointerDistance is the pinch spread at the previous step.
     */
    private float downX, downY, upX, lastPointerDistance;
    private boolean multiTouch;
    BlurParams blurParam = new BlurParams();
    private PointF circleCenter = new PointF();
    /**
     * Radius as a fraction of view width; a pinch keeps it within 0.22 to 0.7.
     */
    private float circleRadius = 0f;
    private PointF linearStart = new PointF();
    private PointF linearEnd = new PointF();
    /**
     * Half thickness of the band as a fraction of view height; a pinch keeps it within 0.15 to
     * 0.45.
     */
    private float linearHalfHeight = 0f;
    private RectF circleBounds = new RectF();
    private RectF linearBounds = new RectF();
    private Paint circlePaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Paint linearPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    private RadialGradient radialShader;
    private LinearGradient linearShader;
    private Matrix shaderMatrix, linearMatrix;
    Paint overlayPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Only the animated fraction is read, by AlphaUpdateListener, not the int value.
     */
    ValueAnimator fadeAnimator = ValueAnimator.ofInt(maxAlpha);
    Handler handler = new Handler();
    private boolean enabled = false, blurVisible = false;
    GestureDetector.SimpleOnGestureListener gestureListener = new SingleTapListener(this);
    final GestureDetector gestureDetector = new GestureDetector(activity, gestureListener);
    private Rect touchRect;
    /**
     * Set once any second finger has lifted, so the remaining finger no longer drags the focus and
     * its final lift starts the fade instead.
     */
    private boolean pointerReleased = false;
    private int primaryPointerId = -1, secondaryPointerId = -1;
    private float[] pointerXs = new float[2], pointerYs = new float[2];

    static {
        LOG = LoggerFactory.DEFAULT;
    }

    /**
     * Both shaders are built in unit space: the radial one has radius 1 around the origin, and the
     * linear one runs from y 0 to 1 and is mirrored below 0. applyShader stretches them onto the
     * real bounds at draw time. DST_OUT erases the overlay where the gradient is opaque.
     */
    private void init() {
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setAlpha(maxAlpha);
        shaderMatrix = new Matrix();
        linearMatrix = new Matrix();
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        int[] colors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        int[] linearColors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        float[] pos = {0, circleStop, 1};
        float[] linearPos = {0, linearStop, 1};
        radialShader = new RadialGradient(0, 0, 1, colors, pos, Shader.TileMode.CLAMP);
        linearShader = new LinearGradient(0, 0, 0, 1, linearColors, linearPos, Shader.TileMode.MIRROR);
    }

    public BlurOutFocusView(final Context context) {
        super(context);
        init();
    }

    public BlurOutFocusView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurOutFocusView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both objects are used on every finger lift, so this must be called before touches are
     * enabled.
     */
    public void setupMC(EditState blurSink, EditListenerHub renderer) {
        this.blurSink = blurSink;
        this.renderer = renderer;
    }

    /**
     * Hiding the overlay also cancels any fade and restores full alpha, so it shows opaque when it
     * is made visible again.
     */
    public final void setStates(final boolean enabled, final boolean visible) {
        this.enabled = enabled;
        this.blurVisible = visible;
        if (!visible) {
            resetOverlay();
        }
    }

    /**
     * The band centre comes from endPoint, and its half-height is the vertical gap between
     * startPoint and endPoint. For example, a center.y of 0.3 becomes a view y of 0.7.
     */
    public void setBlurParam(final BlurParams param) {
        blurParam = new BlurParams(param);
        // the view's y axis runs opposite to the one of the blur parameters
        circleCenter.x = blurParam.center.x;
        circleCenter.y = blurParam.center.y;
        circleCenter.y = 1f - circleCenter.y;
        circleRadius = blurParam.blurRadius;
        linearStart.x = blurParam.endPoint.x;
        linearStart.y = blurParam.endPoint.y;
        linearStart.y = 1f - linearStart.y;
        linearHalfHeight = Math.abs(blurParam.endPoint.y - blurParam.startPoint.y);
    }

    public void setTouchRect(Rect rect) {
        touchRect = rect;
    }

    /**
     * Full alpha is restored at once, and the fade itself begins 100 ms later on the handler.
     */
    public final void startFadeOut() {
        resetOverlay();
        handler.postDelayed(new FadeOutStarter(this), 100L);
    }

    /**
     * Cancelling first stops a running fade from lowering alpha again right after it has been
     * reset.
     */
    private void resetOverlay() {
        fadeAnimator.cancel();
        overlayPaint.setAlpha(maxAlpha);
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (blurVisible) {
            // The offscreen layer makes DST_OUT erase only the overlay drawn into it rather than
            // whatever lies beneath the view.
            final int count = canvas.saveLayer(null, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawPaint(overlayPaint);
            if (BlurMode.CIRCLE.equals(blurParam.mode)) {
                // With a width of 1000 and a radius of 0.4, the radius is 400 px; the 800x800 oval
                // is then translated so its centre sits at (cx, cy).
                final float radius = getWidth() * circleRadius;
                circleBounds.set(0, 0, 2 * radius, 2 * radius);
                applyShader(shaderMatrix, radialShader, circleBounds, circlePaint);
                final float cx = getWidth() * circleCenter.x, cy = getHeight() * circleCenter.y;
                canvas.translate(cx - radius, cy - radius);
                canvas.drawOval(circleBounds, circlePaint);
                canvas.translate(-cx + radius, -cy + radius);
            } else if (BlurMode.LINEAR.equals(blurParam.mode)) {
                // The band spans four view widths around its origin so it covers the full width
                // wherever cx falls; a height of 1600 and a half-height of 0.2 give 320 px.
                final int width = getWidth(), halfHeight = (int) (getHeight() * linearHalfHeight);
                linearBounds.set(-2 * width, -halfHeight, 2 * width, halfHeight);
                applyShader(shaderMatrix, linearShader, linearBounds, linearPaint);
                linearMatrix.reset();
                final float cx = getWidth() * linearStart.x, cy = getHeight() * linearStart.y;
                canvas.translate(cx, cy);
                canvas.drawRect(linearBounds, linearPaint);
                canvas.translate(-cx, -cy);
            }
            canvas.restoreToCount(count);
        }
    }

    /**
     * The shared matrix is reset and reused for both modes. It moves the unit origin to the bounds
     * centre and scales by half the width and height about that centre, so radius 1 reaches the
     * bounds edge and linear y 1 reaches the top or bottom edge.
     */
    private static void applyShader(final Matrix shaderMatrix, final Shader shader, final RectF bounds, final Paint paint) {
        shaderMatrix.reset();
        shaderMatrix.postTranslate(bounds.centerX(), bounds.centerY());
        shaderMatrix.postScale(bounds.width() / 2, bounds.height() / 2, bounds.centerX(), bounds.centerY());
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
    }

    /**
     * When disabled, the view returns false so events pass on; otherwise it consumes every event
     * and feeds each one to the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (!enabled) return false;
        final int action = ev.getActionMasked();
        gestureDetector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                upX = ev.getX();
                // Without a finished pinch, the lift position becomes the new focus; after one,
                // the overlay starts fading instead.
                if (!pointerReleased) {
                    updateFocusPoint(ev);
                } else {
                    startFadeOut();
                }
                final BlurParams param = new BlurParams(blurParam);
                param.center.x = circleCenter.x;
                param.center.y = circleCenter.y;
                // Converts back to BlurParams by flipping y again, the inverse of setBlurParam.
                param.center.y = 1f - param.center.y;
                param.blurRadius = circleRadius;
                param.endPoint.x = linearStart.x;
                param.endPoint.y = linearStart.y;
                param.endPoint.y = 1f - param.endPoint.y;
                param.startPoint.x = linearStart.x;
                param.startPoint.y = linearStart.y - linearHalfHeight;
                // startPoint lies one half-height above endPoint in view space: a view y of 0.6
                // with a half-height of 0.2 gives an endPoint.y of 0.4 and a startPoint.y of 0.6.
                param.startPoint.y = 1f - param.startPoint.y;

                // The parameters are stored before listeners are notified, so they see the new
                // values.
                blurSink.setBlurParam(param);
                renderer.notifyApplied();
                multiTouch = false;
                primaryPointerId = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                pointerReleased = false;
                downX = ev.getX();
                downY = ev.getY();
                primaryPointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                secondaryPointerId = ev.getPointerId(1);
                // A third or later finger cancels pinch mode until the next pointer change.
                if (ev.getPointerCount() != 2) {
                    multiTouch = false;
                    break;
                }
                // This distance is the baseline that later moves compare against.
                lastPointerDistance = getPointerDistance(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any extra finger lifting ends the pinch for the rest of the gesture, since
                // pointerReleased clears only on ACTION_DOWN.
                multiTouch = false;
                pointerReleased = true;
                secondaryPointerId = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    if (ev.getPointerCount() != 2) break;
                    resetOverlay();
                    if (blurParam.mode == BlurMode.CIRCLE) {
                        final float currentDistance = getPointerDistance(ev);
                        // The spread change is normalised by width: with a width of 1000, fingers
                        // moving from 300 px to 400 px apart add 0.1 to the radius.
                        circleRadius += (currentDistance - lastPointerDistance) / getWidth();
                        circleRadius = Math.min(Math.max(0.22f, circleRadius), 0.7f);
                        lastPointerDistance = currentDistance;
                    } else if (blurParam.mode == BlurMode.LINEAR) {
                        final float currentDistance = getPointerDistance(ev);
                        // The band is resized the same way, also divided by view width, and
                        // clamped afterward.
                        linearHalfHeight += (currentDistance - lastPointerDistance) / getWidth();
                        linearHalfHeight = Math.min(Math.max(0.15f, linearHalfHeight), 0.45f);
                        lastPointerDistance = currentDistance;
                    }
                    invalidate();
                } else {
                    if (pointerReleased) break;
                    final float curX = ev.getX(), curY = ev.getY();
                    // A one-finger drag moves the focus only after leaving a 20 px box around the
                    // down point, so tap jitter leaves it in place.
                    if (Math.abs(curX - downX) > 20.0f ||
                            Math.abs(curY - downY) > 20.0f) {
                        updateFocusPoint(ev);
                    }
                }
                break;
        }
        return true;
    }

    private void updateFocusPoint(final MotionEvent ev) {
        resetOverlay();
        final int imgWidth = getWidth(), imgHeight = getHeight();
        // These locals shadow the fields, which keep the original down point. y is capped at the
        // view height while x is not.
        final float downX = ev.getX(), downY = Math.min(ev.getY(), imgHeight);
        if (blurParam.mode == BlurMode.CIRCLE) {
            circleCenter.x = downX / imgWidth;
            circleCenter.y = downY / imgHeight;
        } else if (blurParam.mode == BlurMode.LINEAR) {
            final float downRatioY = downY / imgHeight;
            // In linear mode only the vertical position follows the finger, and the band is
            // recentred horizontally at 0.5.
            linearEnd.x = 0.5f;
            linearEnd.y = downRatioY - linearHalfHeight;
            linearStart.x = 0.5f;
            linearStart.y = downRatioY;
        }

        invalidate();
    }

    /**
     * Fills the reused arrays from pointer indices 0 and 1 and returns their Euclidean distance in
     * pixels; both callers first check that exactly two pointers are down.
     */
    private float getPointerDistance(final MotionEvent event) {
        final int count = Math.min(event.getPointerCount(), 2);
        for (int i = 0; i < count; i++) {
            pointerXs[i] = event.getX(i);
            pointerYs[i] = event.getY(i);
        }
        final float dx = pointerXs[0] - pointerXs[1], dy = pointerYs[0] - pointerYs[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
