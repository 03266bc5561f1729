/*
 * Serves as either a swipe-to-refresh listener or a corner-size operator, depending on what its
 * single Object field holds. Each interface method casts that field to the type it needs, so an
 * instance is only usable through the interface matching what it was built with.
 */
package com.galritec.chatomat.activity;

import android.graphics.RectF;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class FriendListRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ShapeAppearanceModel.CornerSizeUnaryOperator
{
  // a RectF when used as the corner operator, a FriendListActivity when used as the refresh listener
  public final Object activity;
  
  public FriendListRefreshListener(Object object)
  {
    this.activity = object;
  }
  
  @Override
  public final CornerSize apply(CornerSize cornerMeasure)
  {
    RectF bounds = (RectF)activity;
    boolean isRelative = cornerMeasure instanceof RelativeCornerSize;
    // Relative sizes already scale with the bounds and are returned unchanged.
    if (isRelative) {
      return (RelativeCornerSize)cornerMeasure;
    }
    // Converts an absolute corner into a fraction of the shorter side. For example, a 12-unit
    // corner on a 100 by 40 rectangle becomes 12 / 40 = 0.3.
    return new RelativeCornerSize(cornerMeasure.getCornerSize(bounds) / Math.min(bounds.width(), bounds.height()));
  }
  
  @Override
  public final void onRefresh()
  {
    FriendListActivity.refreshList((FriendListActivity)activity);
  }
}
