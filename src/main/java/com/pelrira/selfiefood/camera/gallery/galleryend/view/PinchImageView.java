/*
 * Zoomable viewer image: touch events drive pinchMode, a ScaleGestureDetector and a
 * GestureDetector, and all of them edit one outer matrix that onDraw applies before the image
 * draws. Every change goes through applyMatrix, which pulls the zoomed image back to cover the
 * view, redraws and tells the listener. Fling and double tap animate to a target matrix over 200
 * ms. After each event the shared pinch and zoom flags decide whether the parent may take the
 * touch.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view of a viewer page with pinch zoom, drag, fling and double-tap zoom. The zoom is an outer
 * matrix drawn over the image as its scale type lays it out; a scale of 1 is the unzoomed image.
 * pinchMode is 0 with no finger down, 1 while one finger drags and 2 while two fingers pinch.
 */
public class PinchImageView extends AppCompatImageView {

    /**
     * Told whenever the zoom of the view changes.
     */
    public interface OnScaleChangeListener {
        void onScaleChanged(PinchImageView pinchImageView);
    }

    static final int PINCH_MODE_FREE = 0;
    static final int PINCH_MODE_SCROLL = 1;
    static final int PINCH_MODE_SCALE = 2;
    /**
     * Pinch keeps the scale between 1 and 4; double tap goes to 2 or back to 1.
     */
    private static final float MAX_SCALE = 4.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    int pinchMode = PINCH_MODE_FREE;
    ValueAnimator scaleAnimator;
    /**
     * Both listeners are held here and never passed to the view itself, so the view's own click
     * handling never fires them.
     */
    OnClickListener clickListener;
    OnLongClickListener longClickListener;
    private OnScaleChangeListener scaleChangeListener;
    /**
     * While true, a second finger does not start a pinch, and both the scale detector and double
     * tap are skipped.
     */
    private boolean zoomLocked;
    private final Matrix outerMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    // Whether a viewer image is being pinched, and whether it is zoomed in: set through
    // PinchFlagCallbackFirst / PinchFlagCallbackSecond.
    private static boolean pinching;
    private static boolean zoomed;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new PinchGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // Clamped product: at scale 3.5 with factor 1.5, 5.25 becomes 4 and the matrix is
                // scaled by 4 / 3.5 about the focus, so MSCALE_X lands exactly on the target.
                float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                outerMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnPinchListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    public void setZoomLocked(boolean zoomLocked) {
        this.zoomLocked = zoomLocked;
        if (zoomLocked) {
            reset();
        }
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        // MSCALE_X alone gives the zoom because the matrix only ever holds a uniform scale and a
        // translation.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Copies the zoom matrix into the given one, or into a new one when it is null.
     */
    public Matrix copyMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.set(outerMatrix);
        return matrix;
    }

    public void reset() {
        if (scaleAnimator != null) {
            // Cancelled first, or its next frame would overwrite the reset.
            scaleAnimator.cancel();
        }
        outerMatrix.reset();
        applyMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(outerMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs, but this view always returns true, so it keeps receiving the
        // whole gesture.
        super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pinchMode = PINCH_MODE_SCROLL;
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && !zoomLocked) {
            pinchMode = PINCH_MODE_SCALE;
        } else if (action == MotionEvent.ACTION_MOVE && pinchMode == PINCH_MODE_SCROLL) {
            // Dragging moves the image only when zoomed; lastX and lastY update either way, so the
            // next move starts from here.
            if (getCurrentScale() > 1.0f) {
                outerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                applyMatrix();
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_POINTER_UP && pinchMode == PINCH_MODE_SCALE) {
            // The finger left on screen goes on dragging from where it is.
            pinchMode = PINCH_MODE_SCROLL;
            // Tracks the pointer that is not lifting: if pointer 0 goes up, track 1, else track 0.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pinchMode = PINCH_MODE_FREE;
        }
        if (!zoomLocked) {
            // Fed after the mode is set, and skipped when locked, so no pinch scale is applied
            // then.
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        PinchFlagCallbackFirst.getInstance().call(pinchMode == PINCH_MODE_SCALE);
        PinchFlagCallbackSecond.getInstance().call(getCurrentScale() > 1.0f);
        // A zoomed image keeps the drag for itself instead of paging.
        if (getParent() != null) {
            // The flags are static, so state from any instance counts here.
            getParent().requestDisallowInterceptTouchEvent(pinching || zoomed);
        }
        return true;
    }

    static void setPinching(Boolean pinching) {
        PinchImageView.pinching = pinching;
    }

    static void setZoomed(Boolean zoomed) {
        PinchImageView.zoomed = zoomed;
    }

    final void fling(float velocityX, float velocityY) {
        if (getCurrentScale() > 1.0f) {
            // Shifts by an eighth of the velocity: 800 px/s moves 100 px, animated, and
            // applyMatrix clamps each frame.
            animateTo(translated(velocityX / 8.0f, velocityY / 8.0f));
        }
    }

    final void doubleTap(float x, float y) {
        if (zoomLocked) {
            return;
        }
        Matrix target = new Matrix();
        // Unzoomed: zoom to 2 about the tap point. Otherwise the target stays identity, which
        // returns to scale 1.
        if (getCurrentScale() <= 1.0f) {
            target.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, x, y);
        }
        animateTo(target);
    }

    private Matrix translated(float dx, float dy) {
        Matrix matrix = new Matrix(outerMatrix);
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    private void animateTo(Matrix target) {
        // Only one animation may write outerMatrix at a time.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        outerMatrix.getValues(from);
        target.getValues(to);
        scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        scaleAnimator.setDuration(200L);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = (Float) animator.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Linear blend of all nine values: from scale 1 to 2, fraction 0.5 gives 1.5,
                    // and translations move the same way.
                    values[i] = from[i] + (to[i] - from[i]) * fraction;
                }
                outerMatrix.setValues(values);
                applyMatrix();
            }
        });
        scaleAnimator.start();
    }

    /**
     * Keeps a zoomed image covering the view, then redraws and reports the scale.
     */
    private void applyMatrix() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // Maps the view rectangle through the zoom: width 100 at scale 2 with translate 10 gives
        // 10 to 210, so dx is -10 and the left edge returns to 0.
        outerMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // At scale 1 or more the mapped rectangle is at least as wide as the view, so at most one
        // edge can be inside and a single shift is enough.
        if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        outerMatrix.postTranslate(dx, dy);
        invalidate();
        // Called on every change, including each animation frame.
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChanged(this);
        }
    }
}
