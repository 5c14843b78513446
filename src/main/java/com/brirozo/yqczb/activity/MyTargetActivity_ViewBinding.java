/*
 * Binds MyTargetActivity's add-target image, swipe layout and list by id. When no source view is
 * given, it searches the window's decor view. Clicks on the image are sent to onViewClicked. The
 * image view is kept in homeIvAddTargetView so unbind can remove its listener after clearing the
 * three fields. A second unbind throws IllegalStateException.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;

public class MyTargetActivity_ViewBinding implements Unbinder {
  private MyTargetActivity target;

  private View homeIvAddTargetView;

  @UiThread
  public MyTargetActivity_ViewBinding(MyTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTargetActivity_ViewBinding(final MyTargetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mytarget_iv_add_target, "field 'homeIvAddTarget' and method 'onViewClicked'");
    target.homeIvAddTarget = Utils.castView(view, R.id.mytarget_iv_add_target, "field 'homeIvAddTarget'", ImageView.class);
    homeIvAddTargetView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the next main-thread post. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mSwip = Utils.findRequiredViewAsType(source, R.id.mytarget_swipe, "field 'mSwip'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mytarget_lmlv, "field 'mListView'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTargetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeIvAddTarget = null;
    target.mSwip = null;
    target.mListView = null;

    // Removing the listener stops the image from calling back into the activity after its bindings
    // are cleared.
    homeIvAddTargetView.setOnClickListener(null);
    homeIvAddTargetView = null;
  }
}
