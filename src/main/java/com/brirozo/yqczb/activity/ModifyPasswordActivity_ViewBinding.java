/*
 * Wires ModifyPasswordActivity's two EditText fields and its submit Button to layout views and
 * runs target.modifyPassword when the button is clicked. The constructor assigns the fields, and
 * unbind, which may be called only once, clears them and removes the button's listener.
 */
package com.brirozo.yqczb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brirozo.yqczb.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * Holds the submit button only so unbind can remove its click listener.
     */
    private View view2131296372;

    @UiThread
    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mChangePwdEtOld = Utils.findRequiredViewAsType(source, R.id.change_pwd_et_old, "field 'mChangePwdEtOld'", EditText.class);
        target.mChangePwdEtNew = Utils.findRequiredViewAsType(source, R.id.change_pwd_et_new, "field 'mChangePwdEtNew'", EditText.class);
        // A missing change_pwd_submit view, or one that is not a Button, throws during binding and
        // leaves the EditText fields assigned but the button unbound.
        view = Utils.findRequiredView(source, R.id.change_pwd_submit, "field 'mChangePwdSubmit' and method 'modifyPassword'");
        target.mChangePwdSubmit = Utils.castView(view, R.id.change_pwd_submit, "field 'mChangePwdSubmit'", Button.class);
        view2131296372 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The view argument is ignored because only one view routes here; the debouncing
                // listener keeps a quick double tap from submitting twice.
                target.modifyPassword();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // A repeated unbind throws here before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChangePwdEtOld = null;
        target.mChangePwdEtNew = null;
        target.mChangePwdSubmit = null;

        // Detaching the listener releases the captured target so the activity can be collected.
        view2131296372.setOnClickListener(null);
        view2131296372 = null;
    }
}
