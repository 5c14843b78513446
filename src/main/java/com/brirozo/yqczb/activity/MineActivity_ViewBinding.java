/*
 * Binds the MineActivity's view fields to views in its layout and sends clicks on eleven of those
 * views to target.onViewClicked. The constructor looks up each view by id under source, casts it
 * into the matching target field, and attaches a debouncing click listener where one is needed. It
 * also keeps every clickable view in its own private field, so that unbind can detach those
 * listeners later. unbind must be called after construction and at most once, because a second
 * call throws.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineActivity_ViewBinding implements Unbinder {
    /**
     * Null from the start of unbind onward; unbind uses that null to detect a repeated call.
     */
    private MineActivity target;

    /**
     * Each of these eleven fields holds a view that has a click listener, kept only so unbind can
     * remove that listener; some of these views have no field on the target at all.
     */
    private View view2131296590;
    private View view2131296582;
    private View view2131296586;
    private View view2131296588;
    private View view2131296589;
    private View view2131296585;
    private View view2131296587;
    private View view2131296594;
    private View view2131296583;
    private View view2131296584;
    private View view2131296580;

    /**
     * Binds against the window's decor view, so every id below must be found somewhere in the
     * activity's content; call it only after setContentView, or the lookups fail.
     */
    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * If any required id is missing from source, or a view has the wrong type, the ButterKnife
     * lookup throws an IllegalStateException naming the field or method from the description
     * string, and binding stops partway through.
     */
    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView followed by castView is used here instead of findRequiredViewAsType
        // because the raw View reference is also needed for the listener field and
        // setOnClickListener below.
        view = Utils.findRequiredView(source, R.id.mine_riv_head_pic, "field 'mineRivHeadPic' and method 'onViewClicked'");
        target.mineRivHeadPic = Utils.castView(view, R.id.mine_riv_head_pic, "field 'mineRivHeadPic'", RoundedImageView.class);
        // Without this stored reference, unbind could not reach the view to clear its listener.
        view2131296590 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, so a fast double tap calls onViewClicked only once; target.onViewClicked
        // gets the clicked view and has to tell the sources apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views get a typed lookup and no listener, so unbind only has to null their
        // target fields.
        target.mineTvAccount = Utils.findRequiredViewAsType(source, R.id.mine_tv_account, "field 'mineTvAccount'", TextView.class);
        target.mineTvSchool = Utils.findRequiredViewAsType(source, R.id.mine_tv_school, "field 'mineTvSchool'", TextView.class);
        target.mineTvClass = Utils.findRequiredViewAsType(source, R.id.mine_tv_class, "field 'mineTvClass'", TextView.class);
        target.mineLlInfo = Utils.findRequiredViewAsType(source, R.id.mine_ll_info, "field 'mineLlInfo'", LinearLayout.class);
        target.mineTvTotalScore = Utils.findRequiredViewAsType(source, R.id.mine_tv_total_score, "field 'mineTvTotalScore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mine_ll_my_activities, "field 'mineLlMyActivities' and method 'onViewClicked'");
        target.mineLlMyActivities = Utils.castView(view, R.id.mine_ll_my_activities, "field 'mineLlMyActivities'", LinearLayout.class);
        view2131296582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_my_dynamic, "field 'mineLlMyDynamic' and method 'onViewClicked'");
        target.mineLlMyDynamic = Utils.castView(view, R.id.mine_ll_my_dynamic, "field 'mineLlMyDynamic'", LinearLayout.class);
        view2131296586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_my_message, "field 'mineLlMyMessage' and method 'onViewClicked'");
        target.mineLlMyMessage = Utils.castView(view, R.id.mine_ll_my_message, "field 'mineLlMyMessage'", LinearLayout.class);
        view2131296588 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mineSwipe = Utils.findRequiredViewAsType(source, R.id.mine_swipe, "field 'mineSwipe'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.mine_ll_total_score, "field 'mineLlTotalScore' and method 'onViewClicked'");
        target.mineLlTotalScore = Utils.castView(view, R.id.mine_ll_total_score, "field 'mineLlTotalScore'", LinearLayout.class);
        view2131296589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_versionname = Utils.findRequiredViewAsType(source, R.id.mine_tv_versionname, "field 'tv_versionname'", TextView.class);
        // From here on, the views are clickable but have no target field, so the description names
        // only the method and the view lives only in a view21312965xx field.
        view = Utils.findRequiredView(source, R.id.mine_ll_my_classmatecircle, "method 'onViewClicked'");
        view2131296585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_my_landmark, "method 'onViewClicked'");
        view2131296587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_tv_logout, "method 'onViewClicked'");
        view2131296594 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_my_changeinfo, "method 'onViewClicked'");
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_my_changepwd, "method 'onViewClicked'");
        view2131296584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_ll_bind_manual, "method 'onViewClicked'");
        view2131296580 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Subclasses that override this must call super so that these fields and listeners are still
     * cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        MineActivity target = this.target;
        // Fails fast on a second unbind instead of calling setOnClickListener on view fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a re-entrant or later call sees the bindings
        // as already gone.
        this.target = null;

        // Nulling the target's fields lets the views be released with the activity; the activity
        // must not touch these fields after unbind.
        target.mineRivHeadPic = null;
        target.mineTvAccount = null;
        target.mineTvSchool = null;
        target.mineTvClass = null;
        target.mineLlInfo = null;
        target.mineTvTotalScore = null;
        target.mineLlMyActivities = null;
        target.mineLlMyDynamic = null;
        target.mineLlMyMessage = null;
        target.mineSwipe = null;
        target.mineLlTotalScore = null;
        target.tv_versionname = null;

        // Removing each listener drops the anonymous listener's captured reference to target, so
        // the views no longer keep the activity reachable.
        view2131296590.setOnClickListener(null);
        view2131296590 = null;
        view2131296582.setOnClickListener(null);
        view2131296582 = null;
        view2131296586.setOnClickListener(null);
        view2131296586 = null;
        view2131296588.setOnClickListener(null);
        view2131296588 = null;
        view2131296589.setOnClickListener(null);
        view2131296589 = null;
        view2131296585.setOnClickListener(null);
        view2131296585 = null;
        view2131296587.setOnClickListener(null);
        view2131296587 = null;
        view2131296594.setOnClickListener(null);
        view2131296594 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
        view2131296584.setOnClickListener(null);
        view2131296584 = null;
        view2131296580.setOnClickListener(null);
        view2131296580 = null;
    }
}
