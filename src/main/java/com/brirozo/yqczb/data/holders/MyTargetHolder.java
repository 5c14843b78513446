package com.brirozo.yqczb.data.holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one item_mytarget row, kept in the row's tag by MyTargetAdapter.
 */
public class MyTargetHolder {

    public ImageView mPic;

    public ImageView mHasSign;

    public ImageView mHasFinish;

    public TextView mName;

    public TextView mSignDays;
}
