/*
 * Links AddTargetActivity's @BindView fields and click handler to the views in its layout and
 * releases them in unbind. The one-argument constructor searches the activity window's decor view.
 * Each required lookup fails with an exception if the id is missing or the view has the wrong
 * type. The search field and the delete icon both send clicks to onViewClicked(View), which tells
 * them apart by id.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.DecoratorViewPager;

public class AddTargetActivity_ViewBinding implements Unbinder {
  private AddTargetActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View targetEtSearchView;

  private View targetIvDeleteView;

  @UiThread
  public AddTargetActivity_ViewBinding(AddTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTargetActivity_ViewBinding(final AddTargetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.target_et_search, "field 'targetEtSearch' and method 'onViewClicked'");
    target.targetEtSearch = Utils.castView(view, R.id.target_et_search, "field 'targetEtSearch'", EditText.class);
    targetEtSearchView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.targetTable = Utils.findRequiredViewAsType(source, R.id.target_table, "field 'targetTable'", TabLayout.class);
    target.targetViewpager = Utils.findRequiredViewAsType(source, R.id.target_viewpager, "field 'targetViewpager'", DecoratorViewPager.class);
    target.targetSwipe = Utils.findRequiredViewAsType(source, R.id.target_swipe, "field 'targetSwipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.target_iv_delete, "field 'targetIvDelete' and method 'onViewClicked'");
    target.targetIvDelete = Utils.castView(view, R.id.target_iv_delete, "field 'targetIvDelete'", ImageView.class);
    targetIvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTargetActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetEtSearch = null;
    target.targetTable = null;
    target.targetViewpager = null;
    target.targetSwipe = null;
    target.targetIvDelete = null;

    // Clearing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners, which capture target.
    targetEtSearchView.setOnClickListener(null);
    targetEtSearchView = null;
    targetIvDeleteView.setOnClickListener(null);
    targetIvDeleteView = null;
  }
}
