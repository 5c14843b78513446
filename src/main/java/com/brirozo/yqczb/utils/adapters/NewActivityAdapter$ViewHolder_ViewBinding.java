/*
 * Wires the ten view fields of NewActivityAdapter.ViewHolder from a row view and clears them again
 * on unbind. ButterKnife.bind in the holder's constructor creates this class with the holder and
 * its row, and each field is looked up by its id in that row.
 */
package com.brirozo.yqczb.utils.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NewActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same holder; null once unbind has run.
   */
  private NewActivityAdapter.ViewHolder target;

  @UiThread
  public NewActivityAdapter$ViewHolder_ViewBinding(NewActivityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted field name goes into that message.
    target.mTvLittleOrange = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_tv_littleorange, "field 'mTvLittleOrange'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContext = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_tv_context, "field 'mTvContext'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_iv_pic, "field 'mIvPic'", ImageView.class);
    target.mRivHeadPic = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_riv_headpic, "field 'mRivHeadPic'", RoundedImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_tv_nickname, "field 'mTvNickName'", TextView.class);
    target.mIvPeople = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_iv_people, "field 'mIvPeople'", ImageView.class);
    target.mTvPeopleNum = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_tv_peoplenum, "field 'mTvPeopleNum'", TextView.class);
    target.mIvMessage = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_iv_message, "field 'mIvMessage'", ImageView.class);
    target.mTvMessageLike = Utils.findRequiredViewAsType(source, R.id.item_home_newativity_tv_messagenum, "field 'mTvMessageLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewActivityAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here rather than clearing nothing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call is detected even if clearing were interrupted.
    this.target = null;

    // Nulling every field stops the holder from keeping the row's view hierarchy reachable.
    target.mTvLittleOrange = null;
    target.mTvTitle = null;
    target.mTvContext = null;
    target.mIvPic = null;
    target.mRivHeadPic = null;
    target.mTvNickName = null;
    target.mIvPeople = null;
    target.mTvPeopleNum = null;
    target.mIvMessage = null;
    target.mTvMessageLike = null;
  }
}
