/*
 * Wires RecordActivity's five view fields and its three click targets. Each required lookup throws
 * if its id is missing or has the wrong type. The cancel, release and add-image views each get a
 * listener that forwards to onViewClicked, and the view fields keep those views so that unbind can
 * detach the listeners after it nulls the activity's fields.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.myViews.MyGridView;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  private View view2131296641;

  private View view2131296643;

  private View view2131296642;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // The decor view is the search root, so this constructor must run after setContentView, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the raw view is also needed to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.record_tv_cancel, "field 'recordTvCancel' and method 'onViewClicked'");
    target.recordTvCancel = Utils.castView(view, R.id.record_tv_cancel, "field 'recordTvCancel'", TextView.class);
    view2131296642 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_tv_release, "field 'recordTvRelease' and method 'onViewClicked'");
    target.recordTvRelease = Utils.castView(view, R.id.record_tv_release, "field 'recordTvRelease'", TextView.class);
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field and the grid get no listeners, so no view field keeps them.
    target.recordEtContent = Utils.findRequiredViewAsType(source, R.id.record_et_content, "field 'recordEtContent'", EditText.class);
    target.recordGvImage = Utils.findRequiredViewAsType(source, R.id.record_gv_image, "field 'recordGvImage'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.record_ll_add_image, "field 'recordLlAddImage' and method 'onViewClicked'");
    target.recordLlAddImage = Utils.castView(view, R.id.record_ll_add_image, "field 'recordLlAddImage'", LinearLayout.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordTvCancel = null;
    target.recordTvRelease = null;
    target.recordEtContent = null;
    target.recordGvImage = null;
    target.recordLlAddImage = null;

    // Removing the listeners drops their references to target, so these views no longer hold the
    // activity after unbind.
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
  }
}
