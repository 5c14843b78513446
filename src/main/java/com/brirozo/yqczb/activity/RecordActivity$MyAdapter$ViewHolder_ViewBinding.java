/*
 * Binds the image view of one grid cell into a ViewHolder, and clears it again. The constructor
 * looks up item_gv_image under the cell's root view and stores it in the holder's field. unbind
 * nulls that field.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class RecordActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordActivity.MyAdapter.ViewHolder target;

  @UiThread
  public RecordActivity$MyAdapter$ViewHolder_ViewBinding(RecordActivity.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming itemGvImage, if the cell has no item_gv_image view or
    // that view is not an ImageView.
    target.itemGvImage = Utils.findRequiredViewAsType(source, R.id.item_gv_image, "field 'itemGvImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity.MyAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemGvImage = null;
  }
}
