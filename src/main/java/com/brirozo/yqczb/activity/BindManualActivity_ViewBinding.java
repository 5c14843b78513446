/*
 * Connects BindManualActivity's annotated fields and click handlers to the views in its layout,
 * and disconnects them again. The one-argument constructor binds against the activity's decor
 * view. The two-argument constructor looks up each id, fails if a required view is missing or of
 * the wrong type, and keeps the two clickable views. Their clicks are routed to onBindBackClicked
 * and onBtnBindClicked. unbind nulls the fields and listeners, and may run only once.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class BindManualActivity_ViewBinding implements Unbinder {
  private BindManualActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View bindBackView;

  private View btnBindView;

  @UiThread
  public BindManualActivity_ViewBinding(BindManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindManualActivity_ViewBinding(final BindManualActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bind_back, "field 'bindBack' and method 'onBindBackClicked'");
    target.bindBack = Utils.castView(view, R.id.bind_back, "field 'bindBack'", ImageView.class);
    bindBackView = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so one tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindBackClicked();
      }
    });
    target.ivUnbind = Utils.findRequiredViewAsType(source, R.id.iv_unbind, "field 'ivUnbind'", ImageView.class);
    target.tvStudentInfo = Utils.findRequiredViewAsType(source, R.id.tv_student_info, "field 'tvStudentInfo'", TextView.class);
    target.tvCodeId = Utils.findRequiredViewAsType(source, R.id.tv_code_id, "field 'tvCodeId'", TextView.class);
    target.tvNfcId = Utils.findRequiredViewAsType(source, R.id.tv_nfc_id, "field 'tvNfcId'", TextView.class);
    target.llBindSuccess = Utils.findRequiredViewAsType(source, R.id.ll_bind_success, "field 'llBindSuccess'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onBtnBindClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBindClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindManualActivity target = this.target;
    // A second call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindBack = null;
    target.ivUnbind = null;
    target.tvStudentInfo = null;
    target.tvCodeId = null;
    target.tvNfcId = null;
    target.llBindSuccess = null;
    target.btnBind = null;

    bindBackView.setOnClickListener(null);
    bindBackView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
