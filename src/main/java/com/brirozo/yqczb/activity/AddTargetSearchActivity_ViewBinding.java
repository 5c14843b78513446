/*
 * Links AddTargetSearchActivity's back button, title, list and refresh layout to the views in its
 * layout and releases them in unbind. The back button's clicks go through
 * DebouncingOnClickListener to onViewClicked(), which takes no argument, so the clicked view is
 * not passed on. Each required lookup throws if the id is missing or the view has the wrong type.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;

public class AddTargetSearchActivity_ViewBinding implements Unbinder {
  private AddTargetSearchActivity target;

  /**
   * The back button is the only view given a click listener here, so it is the only view kept for
   * unbind to detach.
   */
  private View addSearchIvBackView;

  @UiThread
  public AddTargetSearchActivity_ViewBinding(AddTargetSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTargetSearchActivity_ViewBinding(final AddTargetSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_search_iv_back, "field 'addSearchIvBack' and method 'onViewClicked'");
    target.addSearchIvBack = Utils.castView(view, R.id.add_search_iv_back, "field 'addSearchIvBack'", ImageView.class);
    addSearchIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These three views have fields only and no handlers, so unbind just sets them to null.
    target.addSearchTitle = Utils.findRequiredViewAsType(source, R.id.add_search_title, "field 'addSearchTitle'", TextView.class);
    target.addSearchLvContent = Utils.findRequiredViewAsType(source, R.id.add_search_lv_content, "field 'addSearchLvContent'", LoadMoreListView.class);
    target.addSearchSwipe = Utils.findRequiredViewAsType(source, R.id.add_search_swipe, "field 'addSearchSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTargetSearchActivity target = this.target;
    // unbind works only once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addSearchIvBack = null;
    target.addSearchTitle = null;
    target.addSearchLvContent = null;
    target.addSearchSwipe = null;

    // Removing the listener stops the button from keeping the activity reachable through the
    // captured target.
    addSearchIvBackView.setOnClickListener(null);
    addSearchIvBackView = null;
  }
}
