// Stand-in for the Tencent XG push service: its settings (here only logged).
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
        Log.d("XGPush", "enableDebug " + debug);
    }
}
