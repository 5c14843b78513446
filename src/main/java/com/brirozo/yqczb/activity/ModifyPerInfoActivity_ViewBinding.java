/*
 * Connects ModifyPerInfoActivity to its views. The constructor looks up every required view under
 * a root, assigns seven display fields, and gives each of eight clickable views a debouncing
 * listener that forwards to onViewClicked, which tells them apart by view id. The clickable views
 * are kept in fields so that unbind can detach their listeners and clear the references. unbind
 * works once; a second call throws.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class ModifyPerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the guard against clearing twice.
   */
  private ModifyPerInfoActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; the names are
   * used as they stand.
   */
  private View view2131296492;

  private View view2131296497;

  private View view2131296499;

  private View view2131296498;

  private View view2131296493;

  private View view2131296369;

  private View view2131296495;

  private View view2131296494;

  @UiThread
  public ModifyPerInfoActivity_ViewBinding(ModifyPerInfoActivity target) {
    // Uses the window's decor view as the root so that lookups cover the whole window; the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPerInfoActivity_ViewBinding(final ModifyPerInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes this call throw, and the description string
    // names the field in the error.
    target.infoEtNickname = Utils.findRequiredViewAsType(source, R.id.info_tv_nickname, "field 'infoEtNickname'", EditText.class);
    target.infoTvNumber = Utils.findRequiredViewAsType(source, R.id.info_tv_number, "field 'infoTvNumber'", TextView.class);
    target.infoTvSex = Utils.findRequiredViewAsType(source, R.id.info_tv_sex, "field 'infoTvSex'", TextView.class);
    target.infoTvSchool = Utils.findRequiredViewAsType(source, R.id.info_tv_school, "field 'infoTvSchool'", TextView.class);
    target.infoTvClass = Utils.findRequiredViewAsType(source, R.id.info_tv_class, "field 'infoTvClass'", TextView.class);
    target.infoTvGrade = Utils.findRequiredViewAsType(source, R.id.info_tv_grade, "field 'infoTvGrade'", TextView.class);
    target.infoTvCommunity = Utils.findRequiredViewAsType(source, R.id.info_tv_community, "field 'infoTvCommunity'", TextView.class);
    // Here the description names the target method, so a missing view is reported against
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.info_iv_back, "method 'onViewClicked'");
    view2131296492 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_change_number, "method 'onViewClicked'");
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_change_sex, "method 'onViewClicked'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_change_school, "method 'onViewClicked'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_change_class, "method 'onViewClicked'");
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_info_submit, "method 'onViewClicked'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_change_grade, "method 'onViewClicked'");
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_ll_change_community, "method 'onViewClicked'");
    view2131296494 = view;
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
    // target is read into a local and the field cleared first, so a repeated call fails the null
    // check before touching anything.
    ModifyPerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoEtNickname = null;
    target.infoTvNumber = null;
    target.infoTvSex = null;
    target.infoTvSchool = null;
    target.infoTvClass = null;
    target.infoTvGrade = null;
    target.infoTvCommunity = null;

    // Removing the listeners drops their hold on the activity; the view fields are then nulled.
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
  }
}
