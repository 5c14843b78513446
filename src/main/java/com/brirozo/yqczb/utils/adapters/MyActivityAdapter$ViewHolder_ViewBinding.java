/*
 * Binds the five views of one row in the user's activity list to a MyActivityAdapter.ViewHolder
 * and removes them later. The constructor resolves each view by id under the source view and
 * writes it into the holder. unbind nulls those fields and the stored target, so only the first
 * unbind succeeds.
 */
package com.brirozo.yqczb.utils.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class MyActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is nulled by unbind, and a later unbind sees the null and throws.
   */
  private MyActivityAdapter.ViewHolder target;

  @UiThread
  public MyActivityAdapter$ViewHolder_ViewBinding(MyActivityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if item_activity lacks the id or the found view is not of the requested
    // class. The quoted field name only appears in that message.
    target.actListIvImage = Utils.findRequiredViewAsType(source, R.id.act_list_iv_image, "field 'actListIvImage'", ImageView.class);
    target.actListTvTitle = Utils.findRequiredViewAsType(source, R.id.act_list_tv_title, "field 'actListTvTitle'", TextView.class);
    target.actListTvJoinCount = Utils.findRequiredViewAsType(source, R.id.act_list_tv_join_count, "field 'actListTvJoinCount'", TextView.class);
    target.actListBtnJoin = Utils.findRequiredViewAsType(source, R.id.act_list_btn_join, "field 'actListBtnJoin'", Button.class);
    target.actTvLittleOrange = Utils.findRequiredViewAsType(source, R.id.act_list_tv_littleorange, "field 'actTvLittleOrange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivityAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actListIvImage = null;
    target.actListTvTitle = null;
    target.actListTvJoinCount = null;
    target.actListBtnJoin = null;
    target.actTvLittleOrange = null;
  }
}
