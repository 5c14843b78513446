/*
 * Extends the Umeng share callback activity unchanged and adds no members of its own.
 */
package com.brirozo.yqczb;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
