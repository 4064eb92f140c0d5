/*
 * A RelativeLayout in which vertical gestures slide a listener-supplied view by its top margin.
 * The view moves between the screen height, half the screen and topLimit (5dp above the top), and
 * its content scrolls once it is fully open. A GestureDetector is fed from both
 * onInterceptTouchEvent and onTouchEvent. onScroll drags the margin or forwards content scrolls to
 * the listener, onFling snaps by direction, and a release the detector did not consume snaps by
 * position. Each snap runs a SlideAnimation guarded by isAnimating, and setDoubleScrollListener
 * must be called before any touch or slide because every path reads the listener.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import unnamed.ScreenUtils;
import unnamed.BitmapLayout;

public class DoubleScrollLayout extends RelativeLayout
  implements GestureDetector.OnGestureListener
{
  DoubleScrollLayout.DoubleScrollListener listener;
  private GestureDetectorCompat gestureDetector;
  private int topLimit;
  /**
   * True while gestures scroll the sliding view's content rather than move the view; a release
   * then leaves the view where it is.
   */
  private boolean scrollingContent = true;
  private boolean contentAtEdge;
  /**
   * Keeps a drag moving the view even after the finger rises above the view's top edge.
   */
  private boolean isDragging = false;
  /**
   * Blocks new slides and drags while a SlideAnimation is running.
   */
  boolean isAnimating = false;

  static boolean clearAnimating(DoubleScrollLayout paramDoubleScrollLayout, boolean paramBoolean)
  {
    // Clears the guard so animateTopMargin accepts the next slide. It returns false whatever the
    // flag argument is.
    paramDoubleScrollLayout.isAnimating = false;
    return false;
  }

  public DoubleScrollLayout(Context paramContext)
  {
    super(paramContext);
    init();
  }

  public DoubleScrollLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init();
  }

  public DoubleScrollLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }

  private void init()
  {
    this.gestureDetector = new GestureDetectorCompat(getContext(), this);
    this.gestureDetector.setIsLongpressEnabled(false);
    this.topLimit = (-BitmapLayout.dpToPx(5.0F));
  }

  public final void resetTopMargin(float paramFloat)
  {
    ((RelativeLayout.LayoutParams)this.listener.getSlidingView().getLayoutParams()).topMargin = ScreenUtils.getHeightPixels();
    animateTopMargin(ScreenUtils.getHeightPixels(), 0.5F * ScreenUtils.getHeightPixels());
  }

  // Slides the view from one top margin to another; moving to the bottom from there calls onExpanded directly
  private void animateTopMargin(float paramFloat1, float paramFloat2)
  {
    boolean bool = true;
    if (this.isAnimating)
      return;
    this.isAnimating = true;
    // True when the target is the screen height. A view already at or past that point is not
    // animated, and onExpanded is called at once.
    if (paramFloat2 != ScreenUtils.getHeightPixels())
      bool = false;
    if ((paramFloat1 >= ScreenUtils.getHeightPixels()) && (bool))
    {
      this.isAnimating = false;
      this.listener.onExpanded();
      return;
    }
    SlideAnimation localSlideAnimation = new SlideAnimation(this.listener.getSlidingView(), paramFloat1, paramFloat2);
    // The animation listener is told whether the target is the screen height.
    localSlideAnimation.setAnimationListener(new DoubleScrollAnimationListener(this, bool));
    this.listener.getSlidingView().startAnimation(localSlideAnimation);
  }

  public final void settleToBottom()
  {
    // Slides from the current margin to the screen height.
    animateTopMargin(((RelativeLayout.LayoutParams)this.listener.getSlidingView().getLayoutParams()).topMargin, ScreenUtils.getHeightPixels());
  }

  @Override
  public boolean onDown(MotionEvent paramMotionEvent)
  {
    // Accepting the down lets the detector go on to report scrolls and flings.
    return true;
  }

  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    if (!isTouchInContent(paramMotionEvent2))
      return false;
    // While the content is scrolling, the negated velocity is passed on as a content fling.
    if ((this.scrollingContent) || (this.contentAtEdge))
    {
      this.listener.fling((int)-paramFloat2);
      return true;
    }
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.listener.getSlidingView().getLayoutParams();
    int i = ScreenUtils.getHeightPixels();
    float f1;
    // Snap by direction. On a 1920 pixel screen, a margin of 700 with upward (negative) velocity
    // goes to topLimit, a margin of 1200 with downward velocity goes to 1920, and anything else
    // goes to 960.
    if ((localLayoutParams.topMargin < i / 2) && (paramFloat2 < 0.0F))
      f1 = this.topLimit;
    else if ((localLayoutParams.topMargin > i / 2) && (paramFloat2 > 0.0F))
      f1 = i;
    else
      f1 = i / 2;
    this.isDragging = false;
    animateTopMargin(localLayoutParams.topMargin, f1);
    return true;
  }

  @Override
  public void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // A touch above the view continues only if a drag is already under way.
    if ((!isTouchInContent(paramMotionEvent2)) && (!this.isDragging))
      return false;
    // Mostly horizontal scrolls are left to the children, and so is every scroll during an
    // animation.
    if (Math.abs(paramFloat1) > Math.abs(paramFloat2))
      return false;
    if (this.isAnimating)
      return false;
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.listener.getSlidingView().getLayoutParams();
    // Once the view is fully open, scroll its content instead of moving the view
    if (((localLayoutParams.topMargin <= this.topLimit) && (paramMotionEvent2.getY() > BitmapLayout.dpToPx(56.0F) + localLayoutParams.topMargin) && ((this.listener.getScrollY() > 0) || (paramFloat2 > 0.0F))) || (this.contentAtEdge))
    {
      this.scrollingContent = true;
      this.listener.scrollBy(0, (int)paramFloat2);
    }
    else
    {
      this.scrollingContent = false;
      this.isDragging = true;
      // distanceY is positive when the finger moves up, so the view follows the finger. It stops
      // at topLimit but has no lower bound here.
      localLayoutParams.topMargin = (int)(localLayoutParams.topMargin - paramFloat2);
      if (localLayoutParams.topMargin < this.topLimit)
        localLayoutParams.topMargin = this.topLimit;
      this.listener.getSlidingView().setLayoutParams(localLayoutParams);
    }
    invalidate();
    return true;
  }

  @Override
  public void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    return false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getActionMasked();
    boolean bool = this.gestureDetector.onTouchEvent(paramMotionEvent);
    // The down is never intercepted, so children still receive it. Later events are taken only
    // once the detector consumes one through onScroll or onFling.
    if (i == 0)
      return false;
    return bool;
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = paramMotionEvent.getActionMasked();
    // Only an up or cancel that the detector did not consume reaches the snap logic below.
    int j = (i == 1) || (i == 3) ? 1 : 0;
    boolean bool = this.gestureDetector.onTouchEvent(paramMotionEvent);
    if ((bool) || (j == 0))
      return bool;
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.listener.getSlidingView().getLayoutParams();
    if ((!isTouchInContent(paramMotionEvent)) && (!this.isDragging))
    {
      // A release above the view with no drag under way slides it to the screen height.
      settleToBottom();
      this.isDragging = false;
      return true;
    }
    if (this.scrollingContent)
    {
      this.isDragging = false;
      return false;
    }
    this.isDragging = false;
    int k = ScreenUtils.getHeightPixels();
    float f;
    // Snap by position. On a 1920 pixel screen, a margin above 1280 goes to 1920, one below 480
    // goes to topLimit, and anything else goes to 960.
    if (localLayoutParams.topMargin > k * 2 / 3)
      f = k;
    else if (localLayoutParams.topMargin < k / 4)
      f = this.topLimit;
    else
      f = k / 2;
    animateTopMargin(localLayoutParams.topMargin, f);
    return true;
  }

  private boolean isTouchInContent(MotionEvent paramMotionEvent)
  {
    // y is in this layout's coordinates, so true means the touch is below the sliding view's top
    // edge.
    return paramMotionEvent.getY() > ((RelativeLayout.LayoutParams)this.listener.getSlidingView().getLayoutParams()).topMargin;
  }

  public void setDoubleScrollListener(DoubleScrollLayout.DoubleScrollListener paramDoubleScrollListener)
  {
    this.listener = paramDoubleScrollListener;
  }

  public static final class SlideAnimation extends Animation
  {
    private float endMargin;
    private float startMargin;
    private View mView;

    public SlideAnimation(View paramView, float paramFloat1, float paramFloat2)
    {
      this.mView = paramView;
      this.endMargin = paramFloat2;
      this.startMargin = paramFloat1;
      // Runs for 200 ms with deceleration, and the interpolated fraction drives a linear change in
      // margin.
      setDuration(200L);
      setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
    {
      float f1 = this.endMargin - this.startMargin;
      float f2 = f1 * paramFloat;
      // A start of 1920, an end of 960 and a fraction of 0.5 give 1440.
      float f3 = this.startMargin + f2;
      ((RelativeLayout.LayoutParams)this.mView.getLayoutParams()).topMargin = ((int)f3);
      // The margin is written on every frame and needs a relayout to take effect.
      this.mView.requestLayout();
    }
  }

  /**
   * getSlidingView is read on every gesture and slide, and getScrollY decides whether an upward or
   * downward scroll goes to the content. scrollBy and fling receive content motion, and onExpanded
   * is called directly when a slide to the screen height is skipped.
   */
  public static abstract interface DoubleScrollListener
  {
    public abstract View getSlidingView();

    public abstract int getScrollY();

    public abstract void scrollBy(int paramInt1, int paramInt2);

    public abstract void fling(int paramInt);

    public abstract void onSlideCancelled();

    public abstract void onExpanded();
  }
}
