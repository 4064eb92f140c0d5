/*
 * A horizontal slider centered on zero. Its signed progress runs from -(max+3) to +(max+3), and a
 * dead zone of ±3 around the center snaps to 0. Touches on the track go through setTickedProgress,
 * which clamps the value, refreshes the normalized value that onDraw reads, and notifies the
 * PopupListener when the value changes. The listener can supply a TextView that is shown in a
 * PopupWindow above the thumb. Moves post updatePopupTask, and a release or cancel posts
 * hidePopupTask after a delay. Callers see the effective progress, which removes the dead zone so
 * it runs from -max to +max.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import unnamed.BitmapLayout;
import unnamed.Logger;

public class CenterSeekBar extends View
{
  static final Logger LOG = new Logger("CenterSeekBar");
  /**
   * Shared listener used whenever null is passed to setOnSeekBarChangeListener. It creates no
   * popup view, so no PopupWindow exists.
   */
  private static final CenterSeekBar.PopupListener DEFAULT_LISTENER = new CenterSeekBar.NoOpPopupListener();
  private float backgroundInset;
  private RectF backgroundRect = new RectF();
  private Drawable centerDrawable;
  private float cornerRadius;
  private Paint fillPaint = new Paint(1);
  private Drawable handleDrawable;
  private Handler handler = new Handler();
  private Runnable hidePopupTask = new HidePopupRunnable(this);
  private Rect iconRect = new Rect();
  /**
   * Set on a touch down. Only while it is true do moves update the progress and does a release or
   * cancel schedule the popup hide.
   */
  private boolean isTracking;
  CenterSeekBar.PopupListener listener = DEFAULT_LISTENER;
  private int max = 100;
  /**
   * progress / getMaxInner(), which stays in -1..1 while progress is clamped. onDraw reads only
   * this value.
   */
  private float normalizedProgress = 0.0F;
  private int progress = 0;
  private Paint progressPaint = new Paint(1);
  private RectF progressRect = new RectF();
  PopupWindow popupWindow;
  /**
   * Reused array that updatePopupLocation fills with the popup's window x and y.
   */
  final int[] popupLocation = new int[2];
  private Rect thumbRect = new Rect();
  private float trackHeight;
  private float trackInset;
  private RectF trackRect = new RectF();
  private Runnable updatePopupTask = new CenterSeekBarTask(this);
  private final int[] windowLocation = new int[2];

  // Shows the popup above the thumb, or moves it there if it is already showing
  static void showPopup(CenterSeekBar paramCenterSeekBar)
  {
    if (paramCenterSeekBar.popupWindow != null)
    {
      try
      {
        View localView = paramCenterSeekBar.popupWindow.getContentView();
        // The listener runs before measuring, so it can fill the content view and
        // updatePopupLocation centers the popup on its final size.
        paramCenterSeekBar.listener.onPopupShown(paramCenterSeekBar, localView);
        if (paramCenterSeekBar.popupWindow.isShowing())
        {
          paramCenterSeekBar.updatePopupLocation(localView, paramCenterSeekBar.popupLocation);
          // A width and height of -1 keep the popup's current size while it moves.
          paramCenterSeekBar.popupWindow.update(paramCenterSeekBar.popupLocation[0], paramCenterSeekBar.popupLocation[1], -1, -1);
        }
        else
        {
          paramCenterSeekBar.updatePopupLocation(localView, paramCenterSeekBar.popupLocation);
          // Gravity 0 places the popup at absolute coordinates in the root view's window.
          paramCenterSeekBar.popupWindow.showAtLocation(paramCenterSeekBar.getRootView(), 0, paramCenterSeekBar.popupLocation[0], paramCenterSeekBar.popupLocation[1]);
        }
      }
      catch (Exception localException)
      {
        LOG.warn(localException);
      }
    }
  }

  public CenterSeekBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initDefaults();
  }

  public CenterSeekBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initDefaults();
  }

  private void initDefaults()
  {
    // The track is 2dp tall. The background bar uses a 2dp side inset, while the track, along
    // which the thumb travels, uses 11.5dp.
    this.trackHeight = BitmapLayout.dpToPx(2.0F);
    this.cornerRadius = BitmapLayout.dpToPx(1.0F);
    this.backgroundInset = BitmapLayout.dpToPx(2.0F);
    this.handleDrawable = getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
    this.centerDrawable = getResources().getDrawable(R.drawable.edit_image_slider_center);
    this.trackInset = BitmapLayout.dpToPx(11.5F);
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setColor(858532908);
    this.progressPaint.setStyle(Paint.Style.FILL);
    this.progressPaint.setColor(-13882324);
  }

  private void updateNormalizedProgress()
  {
    if (getMaxInner() == 0)
    {
      this.normalizedProgress = 0.0F;
      return;
    }
    // With max 100, maxInner is 103, so a progress of 52 gives about 0.505.
    this.normalizedProgress = ((float) this.progress / getMaxInner());
  }

  // Values within +/-3 of the center form a dead zone that maps to 0
  public int getEffectiveProgress()
  {
    if (Math.abs(this.progress) <= 3)
      return 0;
    int i = this.progress;
    // Outside the dead zone the magnitude shrinks by 3. With max 100, progress 50 gives 47 and
    // -103 gives -100.
    int j = this.progress > 0 ? -3 : 3;
    return j + i;
  }

  public int getMaxInner()
  {
    // The extra 3 makes room for the dead zone, so the effective value can still reach ±max.
    return 3 + this.max;
  }

  public void setMax(int paramInt)
  {
    this.max = paramInt;
    // Recomputes only the normalized value; progress itself and the listener are left as they are.
    updateNormalizedProgress();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Dismissing here keeps the popup from outliving the bar's window.
    dismissPopup();
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    // Maps the normalized -1..1 to a fraction 0..1 along the track. With the track at x 30 and 600
    // wide, a value of 0.5 gives 0.75 and a thumb center at 480.
    float f1 = 0.5F * (1.0F + this.normalizedProgress);
    float f2 = f1 * this.trackRect.width() + this.trackRect.left;
    int i = (int)(f2 - this.handleDrawable.getIntrinsicWidth() / 2);
    // The thumb is centered vertically; the center icon is centered both vertically and
    // horizontally in the whole view.
    int j = (getHeight() - this.handleDrawable.getIntrinsicHeight()) / 2;
    this.thumbRect.set(i, j, this.handleDrawable.getIntrinsicWidth() + i, this.handleDrawable.getIntrinsicHeight() + j);
    this.handleDrawable.setBounds(this.thumbRect);
    int k = (getWidth() - this.centerDrawable.getIntrinsicWidth()) / 2;
    int m = (getHeight() - this.centerDrawable.getIntrinsicHeight()) / 2;
    this.iconRect.set(k, m, this.centerDrawable.getIntrinsicWidth() + k, this.centerDrawable.getIntrinsicHeight() + m);
    this.centerDrawable.setBounds(this.iconRect);
    this.progressRect.setEmpty();
    int n = (int)(this.trackRect.left + this.trackRect.width() / 2.0F);
    float f3 = this.trackRect.top;
    float f4 = this.trackRect.bottom;
    // The fill runs from the track's middle toward the thumb, so in the example above it spans
    // 330..480. At 0 it stays empty.
    if (this.normalizedProgress > 0.0F)
      this.progressRect.set(n, f3, n + this.normalizedProgress * this.trackRect.width() / 2.0F, f4);
    else if (this.normalizedProgress < 0.0F)
      this.progressRect.set(n + this.normalizedProgress * this.trackRect.width() / 2.0F, f3, n, f4);
    snapToPixels(this.progressRect);
    // Draw order is background, fill, center mark, then the thumb on top.
    paramCanvas.drawRoundRect(this.backgroundRect, this.cornerRadius, this.cornerRadius, this.fillPaint);
    paramCanvas.drawRect(this.progressRect, this.progressPaint);
    this.centerDrawable.draw(paramCanvas);
    this.handleDrawable.draw(paramCanvas);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    // Top of a track of height trackHeight centered vertically in the view. Both rects share it
    // and differ only in their side inset.
    float f = getHeight() / 2.0F - this.trackHeight / 2.0F;
    this.trackRect.set(this.trackInset, f, getWidth() - this.trackInset, f + this.trackHeight);
    this.backgroundRect.set(this.backgroundInset, f, getWidth() - this.backgroundInset, f + this.trackHeight);
    snapToPixels(this.backgroundRect);
  }

  // Rounds the rectangle outwards to whole pixels
  private static void snapToPixels(RectF paramRectF)
  {
    Rect localRect = new Rect();
    // roundOut floors left and top and ceils right and bottom, so 10.2..20.7 becomes 10..21 and
    // the edges land on whole pixels.
    paramRectF.roundOut(localRect);
    paramRectF.set(localRect);
  }

  @Override
  public void setVisibility(int paramInt)
  {
    super.setVisibility(paramInt);
    // 8 is View.GONE; other visibilities leave the popup as it is.
    if (paramInt == 8)
      dismissPopup();
  }

  private void scheduleHidePopup()
  {
    this.isTracking = false;
    setPressed(false);
    this.handler.removeCallbacks(this.hidePopupTask);
    // Removing first leaves a single pending hide, 400 ms after the last release.
    this.handler.postDelayed(this.hidePopupTask, 400L);
  }

  private void updateProgressFromTouch(MotionEvent paramMotionEvent)
  {
    // The touch x as a fraction of the track, clamped to 0..1 and then stretched to -1..1. With
    // the track at 30 and 600 wide, x 480 gives 0.75, then 0.5 × 103 = 51.5, which rounds to 52.
    float f = (paramMotionEvent.getX() - this.trackRect.left) / this.trackRect.width();
    setTickedProgress(Math.round(getMaxInner() * (2.0F * Math.min(1.0F, Math.max(f, 0.0F)) - 1.0F)), true);
    // Removing before posting leaves at most one pending updatePopupTask during a burst of moves.
    this.handler.removeCallbacks(this.updatePopupTask);
    this.handler.post(this.updatePopupTask);
  }

  @Override
  public void jumpDrawablesToCurrentState()
  {
    super.jumpDrawablesToCurrentState();
    this.handleDrawable.jumpToCurrentState();
  }

  @Override
  @TargetApi(21)
  public void drawableHotspotChanged(float paramFloat1, float paramFloat2)
  {
    super.drawableHotspotChanged(paramFloat1, paramFloat2);
    this.handleDrawable.setHotspot(paramFloat1, paramFloat2);
  }

  public final void dismissPopup()
  {
    if (this.popupWindow != null)
    {
      try
      {
        this.popupWindow.dismiss();
      }
      catch (Exception localException)
      {
        LOG.warn(localException);
      }
    }
  }

  public void setOnSeekBarChangeListener(CenterSeekBar.PopupListener paramPopupListener)
  {
    // Null falls back to the no-op listener, which supplies no popup view.
    if (paramPopupListener == null)
      paramPopupListener = DEFAULT_LISTENER;
    this.listener = paramPopupListener;
    View localView = this.listener.createPopupView(getContext());
    this.popupWindow = null;
    // A null view leaves popupWindow null, and then showPopup and dismissPopup do nothing.
    if (localView != null)
    {
      this.popupWindow = new PopupWindow(localView.getContext());
      this.popupWindow.setBackgroundDrawable(null);
      this.popupWindow.setContentView(localView);
      // -2 is WRAP_CONTENT for both dimensions.
      this.popupWindow.setWindowLayoutMode(-2, -2);
      this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
      // The popup view must be a TextView or this cast throws. It is styled bold (style 1) at 14sp
      // (unit 2).
      TextView localTextView = (TextView)this.popupWindow.getContentView();
      localTextView.setTypeface(localTextView.getTypeface(), 1);
      localTextView.setTextSize(2, 14.0F);
      localTextView.setTextColor(-13882324);
    }
  }

  public void setEffectiveProgress(int paramInt)
  {
    setEffectiveProgress(paramInt, false);
  }

  public void setEffectiveProgress(int paramInt, boolean paramBoolean)
  {
    // 0 stays 0. Any other value gets 3 added in its own direction to step past the dead zone, so
    // 47 becomes 50 and -1 becomes -4.
    if (paramInt == 0)
      setTickedProgress(0, paramBoolean);
    else
      setTickedProgress((paramInt >= 0 ? 3 : -3) + paramInt, paramBoolean);
  }

  public void setTickedProgress(int paramInt, boolean paramBoolean)
  {
    int i = this.progress;
    // The dead zone is checked first, then each end of -maxInner..maxInner.
    if (Math.abs(paramInt) <= 3)
      this.progress = 0;
    else if (paramInt < -getMaxInner())
      this.progress = (-getMaxInner());
    else if (paramInt > getMaxInner())
      this.progress = getMaxInner();
    else
      this.progress = paramInt;
    updateNormalizedProgress();
    // The normalized value is always refreshed, but the listener call and the redraw happen only
    // when the clamped value actually changes.
    if (i != this.progress)
    {
      this.listener.onProgressChanged(this);
      invalidate();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (!isEnabled())
      return false;
    // Action codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL. CANCEL breaks out to the code below, and
    // any other action is consumed with no effect.
    switch (paramMotionEvent.getAction())
    {
    default:
      return true;
    case 0:
      this.isTracking = true;
      this.listener.onStartTrackingTouch();
      setPressed(true);
      return true;
    case 2:
      if (this.isTracking)
        updateProgressFromTouch(paramMotionEvent);
      return true;
    case 1:
      if (this.isTracking)
      {
        // A release applies the final finger position before the hide is scheduled.
        updateProgressFromTouch(paramMotionEvent);
        scheduleHidePopup();
      }
      invalidate();
      return true;
    case 3:
    }
    if (this.isTracking)
      scheduleHidePopup();
    invalidate();
    return true;
  }

  final void updatePopupLocation(View paramView, int[] paramArrayOfInt)
  {
    getLocationInWindow(this.windowLocation);
    // Measuring with 0 (UNSPECIFIED) specs gives the content's natural size before it is placed.
    paramView.measure(0, 0);
    int i = paramView.getMeasuredWidth();
    int j = paramView.getMeasuredHeight();
    Rect localRect = this.thumbRect;
    // Centers the popup horizontally on the thumb, in window coordinates.
    paramArrayOfInt[0] = (-i / 2 + (this.windowLocation[0] + localRect.centerX()) + getPaddingLeft());
    // Together with the next three steps this nets to the thumb center y minus the popup height
    // minus 11.5dp, so the popup's bottom sits 11.5dp above the thumb center.
    paramArrayOfInt[1] = (j + (this.windowLocation[1] + localRect.centerY()));
    paramArrayOfInt[1] -= j;
    paramArrayOfInt[1] -= j;
    paramArrayOfInt[1] -= BitmapLayout.dpToPx(11.5F);
  }

  /**
   * Does nothing and supplies no popup view.
   */
  public static final class NoOpPopupListener
    implements CenterSeekBar.PopupListener
  {
    @Override
    public final View createPopupView(Context paramContext)
    {
      return null;
    }

    @Override
    public final void onPopupShown(CenterSeekBar paramCenterSeekBar, View paramView)
    {
    }

    @Override
    public final void onProgressChanged(CenterSeekBar paramCenterSeekBar)
    {
    }

    @Override
    public final void onStartTrackingTouch()
    {
    }
  }

  /**
   * createPopupView is called once per setOnSeekBarChangeListener call and onPopupShown before
   * each placement. onProgressChanged follows each change of progress, and onStartTrackingTouch
   * each touch down while the bar is enabled.
   */
  public static abstract interface PopupListener
  {
    public abstract View createPopupView(Context paramContext);

    public abstract void onPopupShown(CenterSeekBar paramCenterSeekBar, View paramView);

    public abstract void onProgressChanged(CenterSeekBar paramCenterSeekBar);

    public abstract void onStartTrackingTouch();
  }
}
