/*
 * A custom shutter button drawn entirely on the canvas; onDraw does not call super, so the image
 * content is not shown. It draws a ring with a pulse circle in photo mode and idle video, a ring
 * with a stop icon while recording, and otherwise a timer progress ring with a pause icon. Setters
 * store state and invalidate. Three ValueAnimators drive pulseFraction, ringScale and pressOffset
 * through small listener classes that write those fields and redraw. The circle's screen bounds go
 * to an optional BehaviorSubject on size changes and shrink start/end. The progress ring keeps
 * redrawing itself through a DelayedInvalidator while filling or paused.
 */
package com.pelrira.selfiefood.camera.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.view.BottomPanel;

import unnamed.BehaviorSubject;

import static unnamed.BitmapLayout.dpToPx;

public class TakeButtonView extends AppCompatImageView {

    public enum ButtonMode {
        PHOTO, VIDEO
    }

    public enum ButtonStatus {
        NORMAL, RECORDING
    }

    /**
     * Read only when not recording and in VIDEO mode: NORMAL draws the pulse ring, RECORDING draws
     * the progress ring.
     */
    private ButtonStatus status = ButtonStatus.NORMAL;

    private ButtonMode mode = ButtonMode.PHOTO;

    /**
     * Checked first in onDraw, so when true only the ring and stop icon are drawn, whatever mode
     * and status are.
     */
    private boolean recording = false;

    public void setStatus(ButtonStatus status) {
        this.status = status;
        invalidate();
    }

    /**
     * Old update listeners are removed so they don't pile up across calls; the animation restarts
     * from the far endpoint, so switching to VIDEO mid-transition starts again from 0.
     */
    public void setMode(ButtonMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            modeAnimator.removeAllUpdateListeners();
            modeAnimator.cancel();
            ValueAnimator.AnimatorUpdateListener listener = PulseFractionListener.create(this);
            if (mode == ButtonMode.VIDEO) {
                modeAnimator.setFloatValues(0.0f, 1.0f);
            } else {
                modeAnimator.setFloatValues(1.0f, 0.0f);
            }
            modeAnimator.addUpdateListener(listener);
            modeAnimator.setDuration(PULSE_DURATION);
            modeAnimator.start();
        }
    }

    public final void setRecording(boolean b) {
        this.recording = b;
        invalidate();
    }

    /**
     * Only picks the fill colour of the progress ring's inner disc from BottomPanel; it does not
     * touch the recording field.
     */
    public void setTopView(boolean recording) {
        if (recording) {
            topPaint.setColor(BottomPanel.getTopColor());
        } else {
            topPaint.setColor(BottomPanel.getNormalColor());
        }
        invalidate();
    }

    /**
     * Touch bounds are published at once at the target scale with no offset, while ringScale
     * animates there and pressOffset back to 0 over SHRINK_SCALE_DURATION.
     */
    public final void startShrink(float scale, float offset, long duration) {
        shrinking = true;
        shrinkScale = scale;
        shrinkOffset = 0;
        updateTouchableRect(scale, 0.0f);
        animateValue(ringScaleAnimator, ringScale, scale, SHRINK_SCALE_DURATION, RingScaleListener.create(this));
        animateValue(pressOffsetAnimator, pressOffset, 0.0f, SHRINK_SCALE_DURATION, PressOffsetListener.create(this));
    }

    /**
     * shrinking is cleared before refreshBounds, so the published bounds return to the full radius
     * while the ring animates back to scale 1.
     */
    public final void endShrink(long duration) {
        shrinking = false;
        refreshBounds();
        animateValue(ringScaleAnimator, ringScale, 1.0f, SHRINK_SCALE_DURATION, RingScaleResetListener.create(this));
        animateValue(pressOffsetAnimator, pressOffset, 0.0f, SHRINK_SCALE_DURATION, PressOffsetResetListener.create(this));
    }

    /**
     * While true, refreshBounds uses shrinkScale and shrinkOffset, so a size change during a
     * shrink keeps the reduced touch area.
     */
    private boolean shrinking = false;
    private final Paint pulseFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pulseStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spareFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float centerX = 0;
    private float centerY = 0;
    private float radius = 0;
    private float strokeWidth = 0;
    /**
     * Ranges from 0 (dark stroke, large circle) to 1 (red fill, small circle); it is
     * package-visible so PulseFractionListener can write it.
     */
    float pulseFraction = 0;
    private float shrinkOffset = 0;
    private float shrinkScale = 1;
    private float pressScale = 1;
    /**
     * A vertical shift in pixels added to centerY for every circle and icon drawn.
     */
    float pressOffset = 0;
    float ringScale = 1;

    /**
     * Each animator is reused for every animation of its field; animateValue cancels the previous
     * run first, so at most one animation per field runs.
     */
    private final ValueAnimator ringScaleAnimator = new ValueAnimator();
    private final ValueAnimator pressOffsetAnimator = new ValueAnimator();
    private final ValueAnimator modeAnimator = new ValueAnimator();

    private final static long SHRINK_SCALE_DURATION = 300;
    private final static long PULSE_DURATION = 200;

    private BehaviorSubject<Rect> touchableRectNotifier;
    private final Rect touchableRect = new Rect();

    private final Paint progressTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path progressPath = new Path();
    private final RectF progressOval = new RectF();

    /**
     * Times come from SystemClock.elapsedRealtime in milliseconds; timerBase is 0 while running
     * and the pause moment while paused, and timerDuration 0 means no timer, leaving percent at 0.
     */
    private long timerStart = 0L;
    private long timerDuration = 0L;
    private long timerBase = 0L;
    private Drawable timerStopIcon;
    private Drawable pauseIcon;
    private float iconHalfSize;
    private final DelayedInvalidator refresher = new DelayedInvalidator(5, this);

    public TakeButtonView(Context context) {
        super(context);
        init();
    }


    public TakeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TakeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes scale with display density; the stroke width is shared by the ring, the progress
        // track and the pulse stroke.
        strokeWidth = dpToPx(3);
        iconHalfSize = dpToPx(45) / 2;
        pulseFillPaint.setStyle(Paint.Style.FILL);
        pulseStrokePaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xff2c2c2c);
        ringPaint.setStrokeWidth(strokeWidth);

        progressTrackPaint.setStyle(Paint.Style.STROKE);
        progressTrackPaint.setColor(0x1a2c2c2c);
        progressTrackPaint.setStrokeWidth(strokeWidth);

        topPaint.setStyle(Paint.Style.FILL);
        topPaint.setColor(BottomPanel.getNormalColor());

        progressPaint.setStyle(Paint.Style.FILL);
        // Alpha is overwritten in every onDraw, so only the RGB part of this colour matters.
        progressPaint.setColor(0xff3c4a);


        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(0xff2c2c2c);

        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(0xFFFFFFFF);

        timerStopIcon = getResources().getDrawable(R.drawable.take_btn_timer_stop);
        pauseIcon =  getResources().getDrawable(R.drawable.take_btn_video_pause);
    }

    public void setTouchableRectNotifier(BehaviorSubject<Rect> touchableRectNotifier) {
        this.touchableRectNotifier = touchableRectNotifier;
    }

    private void refreshBounds() {
        updateTouchableRect(shrinking ? shrinkScale : 1.0f, shrinking ? shrinkOffset : 0.0f);
    }

    private void updateTouchableRect(float scale, float offset) {
        // The offset from getGlobalVisibleRect turns local coordinates into global ones; for
        // example origin (100, 800), centre (60, 60), radius 60 and scale 0.5 give Rect(130, 830,
        // 190, 890).
        Point viewOrigin = ViewLocations.getVisibleOrigin(this);
        float cx = centerX;
        float cy = centerY + offset;
        float r = radius * scale;
        touchableRect.set((int) viewOrigin.x + (int) (cx - r), (int) viewOrigin.y + (int) (cy - r),
                (int) (cx + r) + (int) viewOrigin.x, (int) viewOrigin.y + (int) (cy + r));
        // A copy is sent because touchableRect is reused on the next update.
        if (touchableRectNotifier != null) touchableRectNotifier.onNext(new Rect(touchableRect));
    }

    private static void animateValue(ValueAnimator animator, float start, float end, long duration,
                                     ValueAnimator.AnimatorUpdateListener listener) {
        // Clearing listeners and cancelling first leaves the new listener as the only one; when
        // start equals end nothing starts, so the field keeps its value.
        animator.removeAllUpdateListeners();
        animator.cancel();
        if (start != end) {
            animator.setFloatValues(start, end);
            animator.setDuration(duration).addUpdateListener(listener);
            animator.start();
        }
    }

    public void setPressAnimationValue(float pressScale) {
        this.pressScale = (pressScale);
    }

    /**
     * Stored for refreshBounds, which uses these values only while shrinking; nothing is redrawn
     * or republished here.
     */
    public void setShrinkAnimationValue(float degree, float offset) {
        shrinkScale = degree;
        shrinkOffset = (offset);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int selfWidth = Math.min(w, h);
        float innerRadius = (selfWidth - 3 * dpToPx(3)) * 0.5f + 1;
        // The circle is centred and fits the shorter side: 200x160 gives centre (100, 80) and
        // radius 80; bounds are republished because the circle moved.
        centerX = w / 2.0f;
        centerY = h / 2.0f;
        radius = Math.min(w, h) / 2.0f;
        refreshBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // while paused the progress arc blinks once per second
        if (0L != timerBase) {
            // Within each 1000 ms cycle, alpha falls linearly from 255 at n=0 to about 76 at
            // n=500, then climbs back to about 254 at n=999.
            long repeat = 1000l;
            long n = (SystemClock.elapsedRealtime() - timerBase) % repeat;
            int alpha = n <= repeat / 2.0f ? (int) (((-0.0014f) * n + 1) * 255.0f) :
                    (int) ((0.0014f * n - 0.4f) * 255.0f);
            progressPaint.setAlpha(alpha);
        } else {
            progressPaint.setAlpha(255);
        }
        // Branch order matters: recording overrides mode, and photo mode overrides status.
        if (recording) {
            float cx = centerX;
            float cy = centerY + pressOffset;
            canvas.drawCircle(cx, cy, radius * ringScale - strokeWidth / 2.0f, ringPaint);
            if (null != timerStopIcon) {
                final Rect bounds = new Rect((int) (cx - iconHalfSize), (int) (cy - iconHalfSize),
                        (int) (cx + iconHalfSize), (int) (cy + iconHalfSize));
                timerStopIcon.setBounds(bounds);
                timerStopIcon.draw(canvas);
            }

        } else if (mode == ButtonMode.PHOTO) {

            canvas.drawCircle(centerX, centerY + pressOffset, radius * ringScale - strokeWidth / 2.0f, ringPaint);
            drawPulse(canvas);
        } else if (status == ButtonStatus.NORMAL && mode == ButtonMode.VIDEO) {
            canvas.drawCircle(centerX, centerY + pressOffset, radius * ringScale - strokeWidth / 2.0f, ringPaint);

            drawPulse(canvas);
        } else {

            float cy = centerY + pressOffset;
            float rx = radius * ringScale - strokeWidth / 2.0f;
            float rxi = radius * ringScale - strokeWidth;

            float percent = 0;
            // This is elapsed time as a percent of timerDuration, clamped to 0..100, and frozen at
            // timerBase - timerStart while paused; for example start 10000, now 13000 and duration
            // 12000 give 25%, a 90° arc.
            if (0L != timerDuration) {

                if (0L == timerBase) {
                    percent = Math.max(0f, Math.min(100f, (float) ((SystemClock.elapsedRealtime() - timerStart) * 100L) / timerDuration));
                } else {
                    percent = Math.max(0f, Math.min(100f, (float) ((timerBase - timerStart) * 100L) / timerDuration));
                }
            }

            // Self-refresh continues while the arc is still filling or while paused (for the
            // blink), and stops once it reaches 100% unpaused or when there is no timer.
            if (100f > percent || 0L != timerBase) {
                if (0L != timerDuration) refresher.invalidate();
            }

            canvas.drawCircle(centerX, centerY + pressOffset, rx, progressTrackPaint);


            // The wedge spans the full scaled radius and is then covered by the inner topPaint
            // disc of radius rxi, leaving a strokeWidth-wide band as the visible progress ring
            // starting at 12 o'clock.
            float lefttopx = centerX - radius * ringScale;
            float lefttopy = cy - radius * ringScale;
            float rightbottomx = centerX + radius * ringScale;
            float rightbottomy = radius * ringScale + cy;
            progressOval.set(lefttopx, lefttopy, rightbottomx, rightbottomy);
            int innerSC = canvas.save();
            progressPath.addCircle(centerX, cy, rxi, Path.Direction.CW);
            canvas.drawArc(progressOval, -90, 360 * percent / 100, true, progressPaint);

            canvas.drawCircle(centerX, cy, rxi, topPaint);

            if (null != pauseIcon) {
                final Rect bounds = new Rect((int) (centerX - iconHalfSize), (int) (cy - iconHalfSize),
                        (int) (centerX + iconHalfSize), (int) (cy + iconHalfSize));
                pauseIcon.setBounds(bounds);
                pauseIcon.draw(canvas);
            }
            // Reset every frame so repeated addCircle calls don't accumulate; the canvas save from
            // above is undone next.
            progressPath.reset();
            canvas.restoreToCount(innerSC);
        }

    }

    private void drawPulse(Canvas canvas) {
        // At fraction 0 there is an opaque dark stroke of width d and an invisible fill; at 1, an
        // opaque red fill of radius 9.5dp * ringScale and no stroke. Both circles share one
        // interpolated radius, since startRadius equals smallRadius.
        float cx = centerX;
        float cy = centerY + pressOffset;
        float r = radius * ringScale;
        float d = strokeWidth;
        pulseStrokePaint.setStrokeWidth(d * (1 - pulseFraction));
        int alphaStroke = Color.argb((int) (255 * (1.0f - pulseFraction)), 44, 44, 44);
        pulseStrokePaint.setColor(alphaStroke);
        int alphaFill = Color.argb((int) (255 * pulseFraction), 255, 60, 74);
        pulseFillPaint.setColor(alphaFill);

        float startRadius = r - d * (1 - pulseFraction) / 2.0f - dpToPx(7);
        float smallRadius = r - d * (1 - pulseFraction) / 2.0f - dpToPx(7);
        float endRadius = dpToPx(19) * ringScale * 0.5f;
        float spareRadius = startRadius * (1 - pulseFraction) + pulseFraction * endRadius;
        canvas.drawCircle(cx, cy, smallRadius * (1 - pulseFraction) + endRadius * pulseFraction, pulseFillPaint);
        canvas.drawCircle(cx, cy, spareRadius, pulseStrokePaint);
    }


    /**
     * A nonzero baseWhenPaused starts the timer paused at that instant; the redraw request
     * restarts the self-refresh loop.
     */
    public void setTimer(long start, long duration, long baseWhenPaused) {
        timerStart = start;
        timerDuration = duration;
        timerBase = baseWhenPaused;
        refresher.invalidate();
    }

    /**
     * Resuming moves timerStart forward by the paused time, so the pause isn't counted: paused at
     * 5000, resumed at 7000, a start of 1000 becomes 3000. Pausing again while paused moves
     * timerBase to the later time.
     */
    public void setPaused(boolean doPause) {
        if (doPause) {
            timerBase = SystemClock.elapsedRealtime();
        } else {
            if (0L != timerBase) {
                long delta = SystemClock.elapsedRealtime() - timerBase;
                timerStart += delta;
            }
            timerBase = 0L;
        }
        refresher.invalidate();
    }
}
