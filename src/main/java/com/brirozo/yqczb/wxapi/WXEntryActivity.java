/*
 * Adds nothing of its own; all behaviour comes from the inherited WXCallbackActivity.
 */
package com.brirozo.yqczb.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
