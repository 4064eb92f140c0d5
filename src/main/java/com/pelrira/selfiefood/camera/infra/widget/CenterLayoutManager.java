/*
 * A LinearLayoutManager whose smoothScrollToPosition runs its own LinearSmoothScroller, which
 * brings the target item to the center of the RecyclerView instead of to an edge and scrolls at a
 * fixed physical speed.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CenterLayoutManager extends LinearLayoutManager
{
  private static final class CenterSmoothScroller extends LinearSmoothScroller
  {
    CenterSmoothScroller(Context paramContext)
    {
      super(paramContext);
    }

    // Offset that puts the center of the view on the center of the box
    @Override
    public final int calculateDtToFit(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
    {
      // The box center minus the view center, each halved with integer division. A view spanning
      // 100..200 in a 0..1000 box gives 500 - 150 = 350, so it moves 350 pixels. The snap
      // preference argument is ignored.
      return paramInt3 + (paramInt4 - paramInt3) / 2 - (paramInt1 + (paramInt2 - paramInt1) / 2);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics paramDisplayMetrics)
    {
      // Milliseconds per pixel, which works out to 100 ms per inch of travel at any density. At
      // 480 dpi that is about 0.21 ms per pixel.
      return 100.0F / paramDisplayMetrics.densityDpi;
    }
  }

  public CenterLayoutManager(Context paramContext)
  {
    super(paramContext);
  }

  public CenterLayoutManager(Context paramContext, int paramInt, boolean paramBoolean)
  {
    super(paramContext, paramInt, paramBoolean);
  }

  public CenterLayoutManager(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
  {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
  }

  @Override
  public final void smoothScrollToPosition(RecyclerView paramRecyclerView, RecyclerView.State state, int paramInt)
  {
    RecyclerView.SmoothScroller localSmoothScroller = new CenterSmoothScroller(paramRecyclerView.getContext());
    localSmoothScroller.setTargetPosition(paramInt);
    startSmoothScroll(localSmoothScroller);
  }
}
