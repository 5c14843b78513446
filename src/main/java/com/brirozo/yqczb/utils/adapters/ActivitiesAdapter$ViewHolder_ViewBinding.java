/*
 * Wires the five views of one activity-list row into an ActivitiesAdapter.ViewHolder and detaches
 * them again. The constructor looks up each view by id under the source view and stores it in the
 * matching holder field. unbind clears those fields and the stored target, so it can succeed only
 * once per binding.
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

public class ActivitiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private ActivitiesAdapter.ViewHolder target;

  @UiThread
  public ActivitiesAdapter$ViewHolder_ViewBinding(ActivitiesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is of a
    // different type. The quoted field name is used only in that error message.
    target.actListIvImage = Utils.findRequiredViewAsType(source, R.id.act_list_iv_image, "field 'actListIvImage'", ImageView.class);
    target.actListTvTitle = Utils.findRequiredViewAsType(source, R.id.act_list_tv_title, "field 'actListTvTitle'", TextView.class);
    target.actListTvJoinCount = Utils.findRequiredViewAsType(source, R.id.act_list_tv_join_count, "field 'actListTvJoinCount'", TextView.class);
    target.actListBtnJoin = Utils.findRequiredViewAsType(source, R.id.act_list_btn_join, "field 'actListBtnJoin'", Button.class);
    target.actTvLittleOrange = Utils.findRequiredViewAsType(source, R.id.act_list_tv_littleorange, "field 'actTvLittleOrange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of quietly doing nothing, because the target was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actListIvImage = null;
    target.actListTvTitle = null;
    target.actListTvJoinCount = null;
    target.actListBtnJoin = null;
    target.actTvLittleOrange = null;
  }
}
