/*
 * Binds MyActivityActivity's swipe layout and list fields to their views by id. When no source
 * view is given, it searches the window's decor view. unbind clears both fields.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;

public class MyActivityActivity_ViewBinding implements Unbinder {
  private MyActivityActivity target;

  @UiThread
  public MyActivityActivity_ViewBinding(MyActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivityActivity_ViewBinding(MyActivityActivity target, View source) {
    this.target = target;

    target.mSwip = Utils.findRequiredViewAsType(source, R.id.myactivity_swipe, "field 'mSwip'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.myactivity_lv_content, "field 'mListView'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivityActivity target = this.target;
    // target is cleared right after this check, so unbind works once and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwip = null;
    target.mListView = null;
  }
}
