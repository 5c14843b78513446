/*
 * Links the single picture view of an edit-target grid cell to EditTargetGridAdapter.ViewHolder
 * and clears it on unbind. The target is nulled there, so a repeated unbind throws
 * IllegalStateException.
 */
package com.brirozo.yqczb.utils.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class EditTargetGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditTargetGridAdapter.ViewHolder target;

  @UiThread
  public EditTargetGridAdapter$ViewHolder_ViewBinding(EditTargetGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the cell layout lacks this id or the view is not an ImageView.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.item_edittarget_grid_iv_pic, "field 'mIvPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTargetGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
  }
}
