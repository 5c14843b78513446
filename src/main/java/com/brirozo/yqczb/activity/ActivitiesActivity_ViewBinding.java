/*
 * Looks up each required view under a root view, stores it in ActivitiesActivity's matching field
 * and attaches click listeners that forward to the activity's handler methods. The clickable views
 * are kept in fields so unbind can detach their listeners and clear every reference.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.brirozo.yqczb.utils.myViews.MyGridView;

public class ActivitiesActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ActivitiesActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131296298;

  private View view2131296300;

  private View view2131296299;

  private View view2131296308;

  private View view2131296307;

  @UiThread
  public ActivitiesActivity_ViewBinding(ActivitiesActivity target) {
    // Uses the window's decor view as the root, so all ids are searched across the whole activity
    // layout, the drawer included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitiesActivity_ViewBinding(final ActivitiesActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description names the field and method for the error
    // message. The same view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.activities_et_search, "field 'activitiesEtSearch' and method 'onSearchClicked'");
    target.activitiesEtSearch = Utils.castView(view, R.id.activities_et_search, "field 'activitiesEtSearch'", EditText.class);
    view2131296298 = view;
    // DebouncingOnClickListener drops further clicks posted in quick succession, so a double tap
    // runs a handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activities_iv_delete, "field 'activitiesIvDelete' and method 'onDeleteClicked'");
    target.activitiesIvDelete = Utils.castView(view, R.id.activities_iv_delete, "field 'activitiesIvDelete'", ImageView.class);
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    // These views only receive fields, with no click handler, so they are looked up and cast in
    // one step.
    target.activitiesLvContent = Utils.findRequiredViewAsType(source, R.id.activities_lv_content, "field 'activitiesLvContent'", LoadMoreListView.class);
    target.activitiesSwipe = Utils.findRequiredViewAsType(source, R.id.activities_swipe, "field 'activitiesSwipe'", SwipeRefreshLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.activities_filter, "field 'activitiesFilter' and method 'onViewClicked'");
    target.activitiesFilter = Utils.castView(view, R.id.activities_filter, "field 'activitiesFilter'", ImageView.class);
    view2131296299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.activitiesGvType = Utils.findRequiredViewAsType(source, R.id.activities_mgv_silder_type, "field 'activitiesGvType'", MyGridView.class);
    target.activitiesGvStatus = Utils.findRequiredViewAsType(source, R.id.activities_mgv_silder_status, "field 'activitiesGvStatus'", MyGridView.class);
    // Reset and Finish are bound only as click targets, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.activities_tv_silder_reset, "method 'onReset'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.activities_tv_silder_finish, "method 'onSelectedFinish'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitiesEtSearch = null;
    target.activitiesIvDelete = null;
    target.activitiesLvContent = null;
    target.activitiesSwipe = null;
    target.drawer = null;
    target.activitiesFilter = null;
    target.activitiesGvType = null;
    target.activitiesGvStatus = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // into it after unbind.
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296299.setOnClickListener(null);
    view2131296299 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
