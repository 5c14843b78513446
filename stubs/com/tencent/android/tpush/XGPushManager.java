// Stand-in for the Tencent XG push service: registering the device for pushes (here only logged).
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
        Log.d("XGPush", "registerPush " + account);
    }
}
