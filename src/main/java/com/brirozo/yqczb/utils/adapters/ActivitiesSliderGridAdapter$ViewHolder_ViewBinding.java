/*
 * Attaches the text view and background layout of one slider grid cell to an
 * ActivitiesSliderGridAdapter.ViewHolder and clears them on unbind. unbind nulls the stored target
 * first, so a second call throws IllegalStateException.
 */
package com.brirozo.yqczb.utils.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class ActivitiesSliderGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivitiesSliderGridAdapter.ViewHolder target;

  @UiThread
  public ActivitiesSliderGridAdapter$ViewHolder_ViewBinding(
      ActivitiesSliderGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws if the cell layout lacks the id or holds another view type. The quoted
    // field name only labels that error.
    target.mTvContext = Utils.findRequiredViewAsType(source, R.id.item_activities_slider_item_tv_context, "field 'mTvContext'", TextView.class);
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.item_activities_slider_item_ll_back, "field 'mLlBack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesSliderGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContext = null;
    target.mLlBack = null;
  }
}
