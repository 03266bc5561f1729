package com.galritec.chatomat.activity;

import android.graphics.RectF;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import corner.CornerMeasure;
import corner.RelativeCornerMeasure;

import geometry.RectUtils;

public final class FriendListRefreshListener implements SwipeRefreshLayout.OnRefreshListener, com.google.android.material.shape.a_2.b_2
{
  // a RectF when used as the corner operator, a FriendListActivity when used as the refresh listener
  public final Object activity;
  
  public FriendListRefreshListener(Object object)
  {
    this.activity = object;
  }
  
  @Override
  public final CornerMeasure a(CornerMeasure cornerMeasure)
  {
    // Calling the method that does not match the stored object throws ClassCastException.
    RectF bounds = (RectF)activity;
    RectF sharedRect = RectUtils.sharedRect;
    boolean isRelative = cornerMeasure instanceof RelativeCornerMeasure;
    // Values that are already relative pass through unchanged.
    if (isRelative) {
      return (RelativeCornerMeasure)cornerMeasure;
    }
    // Converts an absolute corner size to a fraction of the shorter side. For example, 8 on a 100
    // x 40 rect gives 8 / 40 = 0.2.
    return new RelativeCornerMeasure(cornerMeasure.measure(bounds) / Math.min(bounds.width(), bounds.height()));
  }
  
  @Override
  public final void onRefresh()
  {
    FriendListActivity.refreshList((FriendListActivity)activity);
  }
}
