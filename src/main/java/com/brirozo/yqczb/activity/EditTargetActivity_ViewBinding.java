/*
 * Binds EditTargetActivity's picture, name field and grid from its layout, and routes clicks on
 * the OK view to onOK. Each lookup fails if the view is missing or of the wrong type. unbind
 * clears the three fields and the OK listener, and throws if called a second time.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.MyGridView;

public class EditTargetActivity_ViewBinding implements Unbinder {
  private EditTargetActivity target;

  /**
   * The OK view has no field on the activity; it is kept here only so unbind can drop its
   * listener.
   */
  private View okView;

  @UiThread
  public EditTargetActivity_ViewBinding(EditTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTargetActivity_ViewBinding(final EditTargetActivity target, View source) {
    this.target = target;

    View view;
    target.edittargetIvPic = Utils.findRequiredViewAsType(source, R.id.edittarget_iv_pic, "field 'edittargetIvPic'", ImageView.class);
    target.edittargetEtName = Utils.findRequiredViewAsType(source, R.id.edittarget_et_name, "field 'edittargetEtName'", EditText.class);
    target.edittargetMgv = Utils.findRequiredViewAsType(source, R.id.edittarget_mgv, "field 'edittargetMgv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.edittarget_tv_ok, "method 'onOK'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTargetActivity target = this.target;
    // After the first unbind, target is null, so any further call fails here before touching the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edittargetIvPic = null;
    target.edittargetEtName = null;
    target.edittargetMgv = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
