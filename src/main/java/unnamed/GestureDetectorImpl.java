/*
 * Detects taps, double taps, long presses, scrolls and flings from raw touch events and reports
 * them to an OnGestureListener, and to its double-tap callbacks when the listener also implements
 * OnDoubleTapListener. onTouchEvent keeps per-gesture state in fields and posts delayed handler
 * messages on each down. The inner handler fires show-press, long-press and single-tap-confirmed
 * callbacks unless later events remove those messages first. Slops are squared once so distance
 * checks need no square root. Without a given handler it must be created on a thread that has a
 * Looper, and it expects every event of each gesture in order.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class GestureDetectorImpl {

    /**
     * This and the two timeouts below are read once from the system configuration in the static
     * block, in milliseconds, and shared by all instances.
     */
    private static final int longPressTimeout;
    private static final int tapTimeout;
    private static final int doubleTapTimeout;
    /**
     * Squared distance from the down; a move farther than this stops the gesture from counting as
     * the first tap of a double tap.
     */
    private int scrollSlopSquare = 400;
    // Handler messages: 1 = show press, 2 = long press, 3 = single tap confirmation
    private final Handler mHandler;
    private final GestureDetector.OnGestureListener listener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private boolean stillDown;
    /**
     * Set by the long-press message; the rest of that gesture then reports no scrolling and no up
     * callback.
     */
    private boolean longPressFired;
    /**
     * True from the down until movement exceeds the touch slop; on release it chooses between
     * onSingleTapUp and the fling check.
     */
    private boolean alwaysInTapRegion;
    /**
     * Cleared when a move goes beyond scrollSlopSquare, so the next down cannot complete a double
     * tap.
     */
    private boolean doubleTapPending;
    private boolean longpressEnabled;
    private MotionEvent currentDownEvent;
    private MotionEvent previousUpEvent;
    /**
     * Set when a down completes a double tap, so the moves and the up of that gesture go to
     * onDoubleTapEvent.
     */
    private boolean inDoubleTap;
    private VelocityTracker velocityTracker;
    /**
     * Anchor for scroll deltas, moved to the latest position after each reported scroll so the
     * distances are incremental.
     */
    private float downX;
    private float downY;
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private int maximumFlingVelocity;
    private int minimumFlingVelocity;
    /**
     * When set, a second pointer going down cancels the gesture, and moves with more than one
     * pointer are ignored.
     */
    private boolean ignoreMultiTouch;

    /**
     * Drops all pending messages and the velocity tracker and resets the tap state. It is used for
     * ACTION_CANCEL and, when multitouch is ignored, for a second pointer going down.
     */
    private void cancel() {
        this.mHandler.removeMessages(1);
        this.mHandler.removeMessages(2);
        this.mHandler.removeMessages(3);
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        this.inDoubleTap = false;
        this.stillDown = false;
        this.alwaysInTapRegion = false;
        this.doubleTapPending = false;
        if (this.longPressFired) {
            this.longPressFired = false;
        }
    }

    /**
     * Dispatches on the masked action: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer
     * up; any other action returns false. Every event goes into a velocity tracker, which is
     * obtained lazily because the up and cancel paths release it.
     */
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        int action = ev.getAction();
        float y = ev.getY();
        float x = ev.getX();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        switch (action & 255) {
            case 0:
                if (doubleTapListener != null) {
                    // A pending message 3 means the previous tap ended within doubleTapTimeout and
                    // has not been confirmed yet.
                    boolean hadTapMessage = this.mHandler.hasMessages(3);
                    if (hadTapMessage) {
                        this.mHandler.removeMessages(3);
                    }
                    boolean isDoubleTap = false;
                    // currentDownEvent still holds the previous gesture's down here, because it is
                    // replaced only further below.
                    if (!(this.currentDownEvent == null || this.previousUpEvent == null ||
                            !hadTapMessage)) {
                        MotionEvent currentDown = this.currentDownEvent;
                        MotionEvent previousUp = this.previousUpEvent;
                        if (this.doubleTapPending && ev.getEventTime() - previousUp.getEventTime() <= doubleTapTimeout) {
                            int deltaX = ((int) currentDown.getX()) - ((int) ev.getX());
                            int deltaY = ((int) currentDown.getY()) - ((int) ev.getY());
                            // Squared distance between the two downs; for example, offsets of 30
                            // and 40 give 2500, which counts as a double tap when the slop is
                            // above 50 px.
                            if ((deltaX * deltaX) + (deltaY * deltaY) < this.doubleTapSlopSquare) {
                                isDoubleTap = true;
                            }
                        }
                    }
                    if (isDoubleTap) {
                        this.inDoubleTap = true;
                        handled = this.doubleTapListener.onDoubleTap(this.currentDownEvent) | this.doubleTapListener.onDoubleTapEvent(ev);
                    } else {
                        // Not a double tap, so single-tap confirmation is scheduled; it fires only
                        // if no second down removes it.
                        this.mHandler.sendEmptyMessageDelayed(3, (long) doubleTapTimeout);
                    }
                }
                this.downX = x;
                this.downY = y;
                if (this.currentDownEvent != null) {
                    this.currentDownEvent.recycle();
                }
                this.currentDownEvent = MotionEvent.obtain(ev);
                this.alwaysInTapRegion = true;
                this.doubleTapPending = true;
                this.stillDown = true;
                this.longPressFired = false;
                if (this.longpressEnabled) {
                    this.mHandler.removeMessages(2);
                    // The long press fires tapTimeout plus longPressTimeout after the event's down
                    // time, not after the current time.
                    this.mHandler.sendEmptyMessageAtTime(2, (this.currentDownEvent.getDownTime() + ((long) tapTimeout)) + ((long) longPressTimeout));
                }
                this.mHandler.sendEmptyMessageAtTime(1, this.currentDownEvent.getDownTime() + ((long) tapTimeout));
                // Double-tap callbacks and onDown are both invoked, and the result is true if any
                // of them returned true.
                return handled | this.listener.onDown(ev);
            case 1:
                boolean z2;
                // Clearing this lets a still-pending message 3 deliver onSingleTapConfirmed.
                this.stillDown = false;
                // Copied before the branches because it becomes previousUpEvent for the next
                // double-tap check.
                MotionEvent currentUpEvent = MotionEvent.obtain(ev);
                if (this.inDoubleTap) {
                    z2 = false | this.doubleTapListener.onDoubleTapEvent(ev);
                } else if (this.longPressFired) {
                    this.mHandler.removeMessages(3);
                    this.longPressFired = false;
                    z2 = false;
                } else if (this.alwaysInTapRegion) {
                    z2 = this.listener.onSingleTapUp(ev);
                } else {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, with each component clamped to the maximum
                    // fling velocity; a fling needs either component above the minimum.
                    velocityTracker.computeCurrentVelocity(1000, (float) this.maximumFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    float velocityX = velocityTracker.getXVelocity();
                    if (Math.abs(velocityY) > ((float) this.minimumFlingVelocity) || Math.abs(velocityX) > ((float) this.minimumFlingVelocity)) {
                        z2 = this.listener.onFling(this.currentDownEvent, ev, velocityX, velocityY);
                    } else {
                        z2 = false;
                    }
                }
                if (this.previousUpEvent != null) {
                    this.previousUpEvent.recycle();
                }
                this.previousUpEvent = currentUpEvent;
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                this.inDoubleTap = false;
                // Show-press and long-press are no longer due once the finger is up, while message
                // 3 is left in place.
                this.mHandler.removeMessages(1);
                this.mHandler.removeMessages(2);
                return z2;
            case 2:
                // Moves are dropped after a long press, and also when several pointers are down
                // and multitouch is ignored.
                if (this.longPressFired || (this.ignoreMultiTouch && ev.getPointerCount() > 1)) {
                    return false;
                }
                z2 = false;
                // Deltas are previous minus current, so moving the finger left or up gives
                // positive scroll values.
                float scrollY = this.downY - y;
                float scrollX = this.downX - x;
                if (this.inDoubleTap) {
                    z2 = false | this.doubleTapListener.onDoubleTapEvent(ev);
                } else if (this.alwaysInTapRegion) {
                    // Measured from the original down and truncated to int; for example, a move of
                    // 12 px by 9 px gives 144 + 81 = 225.
                    int deltaX = (int) (x - this.currentDownEvent.getX());
                    int deltaY = (int) (y - this.currentDownEvent.getY());
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // Leaving the tap region starts scrolling and cancels show-press, long-press
                    // and single-tap confirmation.
                    if (distance > this.touchSlopSquare) {
                        z2 = this.listener.onScroll(this.currentDownEvent, ev, scrollX, scrollY);
                        this.downX = x;
                        this.downY = y;
                        this.alwaysInTapRegion = false;
                        this.mHandler.removeMessages(3);
                        this.mHandler.removeMessages(1);
                        this.mHandler.removeMessages(2);
                    }
                    // A squared distance above scrollSlopSquare, for example above 400, also rules
                    // this gesture out as the first tap of a double tap, while 225 keeps it
                    // eligible.
                    if (distance <= this.scrollSlopSquare) {
                        return z2;
                    }
                    this.doubleTapPending = false;
                    return z2;
                } else if (Math.abs(scrollX) >= 1.0f || Math.abs(scrollY) >= 1.0f) {
                    z2 = this.listener.onScroll(this.currentDownEvent, ev, scrollX, scrollY);
                    this.downX = x;
                    this.downY = y;
                }
                return z2;
            case 3:
                cancel();
                return false;
            case 5:
                if (this.ignoreMultiTouch) {
                    cancel();
                }
                return false;
            case 6:
                // Handled only when multitouch is ignored and this is the second of two pointers
                // lifting.
                if (!this.ignoreMultiTouch || ev.getPointerCount() != 2) {
                    return false;
                }
                int pointerIndex;
                // Bits 8 to 15 hold the index of the lifting pointer, and the other pointer
                // becomes the new scroll anchor.
                if (((action & 65280) >> 8) == 0) {
                    pointerIndex = 1;
                } else {
                    pointerIndex = 0;
                }
                this.downX = ev.getX(pointerIndex);
                this.downY = ev.getY(pointerIndex);
                // Restarting the tracker keeps the lifted pointer's motion out of later fling
                // velocity.
                this.velocityTracker.recycle();
                this.velocityTracker = VelocityTracker.obtain();
                return false;
        }
        return false;
    }

    private GestureDetectorImpl(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
        // Multitouch is ignored when the app targets API level 8 or later; a null context gives
        // false.
        this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= 8);
    }

    private GestureDetectorImpl(Context context, GestureDetector.OnGestureListener listener, Handler handler, boolean ignoreMultitouch) {
        if (handler != null) {
            // Messages run on the given handler's looper, or without one on the looper of the
            // creating thread.
            this.mHandler = new GestureHandler(handler);
        } else {
            this.mHandler = new GestureHandler();
        }
        this.listener = listener;
        // Double-tap detection runs only when the listener also implements OnDoubleTapListener.
        if (listener instanceof GestureDetector.OnDoubleTapListener) {
            this.doubleTapListener = (GestureDetector.OnDoubleTapListener) listener;
        }
        if (this.listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }
        this.longpressEnabled = true;
        this.ignoreMultiTouch = ignoreMultitouch;
        ViewConfiguration config = ViewConfiguration.get(context);
        int touchSlop = config.getScaledTouchSlop();
        int doubleTapSlop = config.getScaledDoubleTapSlop();
        this.minimumFlingVelocity = config.getScaledMinimumFlingVelocity();
        this.maximumFlingVelocity = config.getScaledMaximumFlingVelocity();
        // Squared once so each distance check compares squares; for example, a slop of 8 px gives
        // 64.
        this.touchSlopSquare = touchSlop * touchSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    public GestureDetectorImpl(Context context, GestureDetector.OnGestureListener listener) {
        this(context, listener, null);
    }

    static {
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        tapTimeout = ViewConfiguration.getTapTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    /**
     * Runs the delayed callbacks posted by onTouchEvent; each callback receives currentDownEvent,
     * the down that scheduled it.
     */
    private final class GestureHandler extends Handler {
        GestureHandler() {
        }

        GestureHandler(Handler handler) {
            super(handler.getLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GestureDetectorImpl.this.listener.onShowPress(GestureDetectorImpl.this.currentDownEvent);
                    return;
                case 2:
                    // A long press cancels single-tap confirmation, and the flag makes the rest of
                    // the gesture report nothing further.
                    GestureDetectorImpl.this.mHandler.removeMessages(3);
                    GestureDetectorImpl.this.longPressFired = true;
                    GestureDetectorImpl.this.listener.onLongPress(GestureDetectorImpl.this.currentDownEvent);
                    return;
                case 3:
                    // Confirmation is skipped while the finger is still down.
                    if (GestureDetectorImpl.this.doubleTapListener != null && !GestureDetectorImpl.this.stillDown) {
                        GestureDetectorImpl.this.doubleTapListener.onSingleTapConfirmed(GestureDetectorImpl.this.currentDownEvent);
                        return;
                    }
                    return;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }
}
