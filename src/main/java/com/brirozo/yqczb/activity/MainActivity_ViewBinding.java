/*
 * Binds MainActivity's viewPager and main_tab fields to the views with ids main_viewpage and
 * main_tab, failing if either is missing or of the wrong type, and clears both on unbind.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.NoScrollViewPager;

import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source view given, the views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpage, "field 'viewPager'", NoScrollViewPager.class);
    target.main_tab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'main_tab'", PagerBottomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.main_tab = null;
  }
}
