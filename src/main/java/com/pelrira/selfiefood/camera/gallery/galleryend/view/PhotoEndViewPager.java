/*
 * ViewPager over the EditState's photo pages that blocks paging while locked or when the model has
 * no items. It also watches intercepted touches for a one-finger downward swipe and reports it to
 * a listener. Each page's tag is a PhotoEndPageHolder, and holders are matched to the model's
 * selected index to reset, stop or query pages. setModel must be called before touches or holder
 * lookups, as these read the model directly.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLayout;
import unnamed.EditState;

public class PhotoEndViewPager extends ViewPager {

	private EditState model;

	public void setModel(final EditState model)
	{
		this.model = model;
	}

	private boolean swipeLocked = false;

	VerticalSwipeListener verticalSwipeListener;

	interface VerticalSwipeListener
	{
		void onVerticalSwipe();
	}

	public static boolean isVerticalSwipeAllowed()
	{
		return true;
	}

	/**
	 * Only events that pass through onInterceptTouchEvent reach this detector, and its return
	 * value is ignored there.
	 */
	private final SwipeDetector swipeDetector = new SwipeDetector();

	// Detects a single-finger downward swipe that stays mostly vertical
	private final class SwipeDetector implements OnTouchListener
	{
		private final float swipeRatio = 0.6f;
		/**
		 * The minimum swipe length is converted from dp, while the horizontal drift limit below is
		 * raw pixels.
		 */
		private final int minSwipeDistance = BitmapLayout.dpToPx(50);
		private final int maxHorizontalDrift = 120;

		private PointF lastTouchPoint;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public final boolean onTouch(final View v, final MotionEvent event) 
		{
			// A second finger cancels any swipe in progress.
			if(event.getPointerCount() != 1)
			{
				lastTouchPoint = null;
				return false;
			}

			final int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
			switch(maskedAction)
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					if(isVerticalSwipeAllowed())
					{
						lastTouchPoint = new PointF(event.getX(), event.getY());
					}

					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_POINTER_UP:
				{
					if(lastTouchPoint != null)
					{
						final float xDifference = Math.abs(event.getX() - lastTouchPoint.x);
						final float yDifference = Math.abs(event.getY() - lastTouchPoint.y);

						// Example: where 50 dp is 150 px, a down at (100,200) and an up at
						// (160,500) give dx 60 and dy 300. That is over 150, with a ratio of 5 >
						// 0.6, so the listener fires. With dx 0 the float ratio is Infinity and
						// also passes.
						if (yDifference > minSwipeDistance && yDifference / xDifference > swipeRatio)
						{
							// No callback while model.matrixChanged is true.
							if (isVerticalSwipeAllowed() && verticalSwipeListener != null && !model.matrixChanged)
							{
								verticalSwipeListener.onVerticalSwipe();
							}
						}

						lastTouchPoint = null;
					}

					break;
				}
				case MotionEvent.ACTION_MOVE:
				{
					if (lastTouchPoint != null && event.getPointerCount() == 1)
					{
						// Moving more than 120 px sideways, or moving up at all, drops the tracked
						// point, so the gesture can no longer fire.
						if (Math.abs(lastTouchPoint.x - event.getX()) > maxHorizontalDrift)
						{
							lastTouchPoint = null;
						}
						else if (event.getY() < lastTouchPoint.y)
						{
							lastTouchPoint = null;
						}
					}

					break;
				}
			}

			return true;
		}
	}
	
	public PhotoEndViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PhotoEndViewPager(Context context)
	{
		super(context);
	}

	/**
	 * Each attached page's tag is cast to PhotoEndPageHolder, so every child must carry one.
	 */
	public final void recycleHolders()
	{
		for (int i = 0, n = getChildCount(); i < n; i++)
		{
			final View page = getChildAt(i);
			final PhotoEndPageHolder holder = (PhotoEndPageHolder) page.getTag();
			holder.stopVideo();
		}
	}

	public final void resetOtherHolders()
	{
		for (int i = 0, n = getChildCount(); i < n; i++)
		{
			final View page = getChildAt(i);
			final PhotoEndPageHolder holder = (PhotoEndPageHolder) page.getTag();

			if (holder.getPosition() != model.getSelectedIndex())
			{
				holder.imageView.reset();
			}
		}
	}

	public final void resetCurrentHolder()
	{
		for (int i = 0, n = getChildCount(); i < n; i++)
		{
			final View page = getChildAt(i);
			final PhotoEndPageHolder holder = (PhotoEndPageHolder) page.getTag();

			if (holder.getPosition() == model.getSelectedIndex())
			{
				holder.imageView.reset();
			}
		}
	}

	/**
	 * The flag goes unchanged to the current holder's setZoomAllowed; nothing happens when no
	 * holder matches.
	 */
	public final void setCurrentHolderFlag(final boolean locked)
	{
		final PhotoEndPageHolder holder = getCurrentHolder();

		if (holder != null)
		{
			holder.setZoomAllowed(locked);
		}
	}

	/**
	 * Scans only the attached pages and returns null when the selected page is not among them.
	 */
	public PhotoEndPageHolder getCurrentHolder()
	{
		for (int i = 0, n = getChildCount(); i < n; i++)
		{
			final View page = getChildAt(i);
			final PhotoEndPageHolder holder = (PhotoEndPageHolder) page.getTag();

			if (holder.getPosition() == model.getSelectedIndex())
			{
				return holder;
			}
		}

		return null;
	}

	public final void onPause()
	{
		final PhotoEndPageHolder currentHolder = getCurrentHolder();

		if (currentHolder != null)
		{
			// The current page's image matrix is stored in the model, with the existing model
			// matrix passed to copyMatrix.
			model.transformMatrix = currentHolder.imageView.copyMatrix(model.transformMatrix);
		}
	}

	public final void setSwipeLocked(final boolean flag) {
		this.swipeLocked = flag;
	}

	public void setVerticalSwipeListener(final VerticalSwipeListener listener)
	{
		verticalSwipeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When locked or empty the pager consumes nothing, so its own paging stays inactive.
		return !swipeLocked &&  !model.getItems().isEmpty() && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final boolean result;

		// When locked or empty, the swipe detector sees nothing and child views keep every event.
		if(swipeLocked || model.getItems().isEmpty()) result = false;
		else
		{
			swipeDetector.onTouch(this, ev);
			result = super.onInterceptTouchEvent(ev);
		}

		return result;
	}
}
