/*
 * A loading dialog built in code rather than from a layout: a centred vertical column with a
 * ProgressBar above its text, padded on all sides by 20dp.
 */
package com.brirozo.yqczb.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading dialog: a spinner and the text "加载中...".
 */
public class CustomDialog extends Dialog {

    /**
     * theme goes straight to Dialog, so the caller chooses the window style.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, at density 3.0 this is 60px, and the text gets half of it, 30px, as space
        // above.
        int padding = DensityUtil.dip2px(getContext(), 20);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(getContext());
        layout.addView(progressBar);

        TextView text = new TextView(getContext());
        text.setText("加载中...");
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);

        setContentView(layout);
        // Touching outside does not close the dialog, but Back still cancels it because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
