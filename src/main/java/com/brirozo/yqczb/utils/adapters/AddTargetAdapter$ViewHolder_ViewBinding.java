/*
 * Connects the image, name and join-count views of one target row to an
 * AddTargetAdapter.ViewHolder and detaches them on unbind. The stored target is nulled there, so
 * calling unbind twice throws IllegalStateException.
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

public class AddTargetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddTargetAdapter.ViewHolder target;

  @UiThread
  public AddTargetAdapter$ViewHolder_ViewBinding(AddTargetAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if item_target lacks the id or the view has another type. The quoted
    // field name appears only in that error.
    target.targetImage = Utils.findRequiredViewAsType(source, R.id.target_image, "field 'targetImage'", ImageView.class);
    target.targetName = Utils.findRequiredViewAsType(source, R.id.target_name, "field 'targetName'", TextView.class);
    target.targetJoinCount = Utils.findRequiredViewAsType(source, R.id.target_join_count, "field 'targetJoinCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTargetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetImage = null;
    target.targetName = null;
    target.targetJoinCount = null;
  }
}
