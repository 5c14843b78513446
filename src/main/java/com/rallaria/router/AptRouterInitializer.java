/*
 * Maps each route host string to the activity class it opens, and registers itself with Router
 * when the class is initialized. These host strings must match the ones the ActivityHelper
 * subclasses pass to their constructors. For example, RecordEditActivityHelper builds
 * "<scheme>://addrecord", and its host "addrecord" maps here to RecordEditActivity.
 */
package com.rallaria.router;

import android.app.Activity;

import com.brirozo.yqczb.activity.ActivitiesActivity;
import com.brirozo.yqczb.activity.AddTargetActivity;
import com.brirozo.yqczb.activity.AddTargetSearchActivity;
import com.brirozo.yqczb.activity.BindManualActivity;
import com.brirozo.yqczb.activity.EditTargetActivity;
import com.brirozo.yqczb.activity.EmptyActivity;
import com.brirozo.yqczb.activity.FindPasswordActivity;
import com.brirozo.yqczb.activity.HomeActivity;
import com.brirozo.yqczb.activity.LoginActivity;
import com.brirozo.yqczb.activity.MainActivity;
import com.brirozo.yqczb.activity.MineActivity;
import com.brirozo.yqczb.activity.ModifyPasswordActivity;
import com.brirozo.yqczb.activity.ModifyPerInfoActivity;
import com.brirozo.yqczb.activity.MyActivityActivity;
import com.brirozo.yqczb.activity.MyTargetActivity;
import com.brirozo.yqczb.activity.RecordActivity;
import com.brirozo.yqczb.activity.RecordEditActivity;
import com.brirozo.yqczb.activity.RegisterActivity;
import com.brirozo.yqczb.activity.SettingsActivity;
import com.brirozo.yqczb.activity.WebActivity;
import com.brirozo.yqczb.activity.WelcomeActivity;
import com.brirozo.yqczb.zxing.CaptureActivity;

import java.util.Map;

/**
 * 自动生成代码，不要修改！
 */
public class AptRouterInitializer implements RouterInitializer {
    static {
        // This static block runs only when the class is initialized, so nothing is registered with
        // Router until something loads this class.
        Router.register(new AptRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> map) {
        // Keys are URL hosts; putting the same key twice would replace the earlier class, because
        // this is a Map.
        map.put("activities", ActivitiesActivity.class);
        map.put("add_target", AddTargetActivity.class);
        // The host here is "search", not a name taken from the class, so its helper must use
        // exactly this string.
        map.put("search", AddTargetSearchActivity.class);
        map.put("bind_manual", BindManualActivity.class);
        map.put("edittarget", EditTargetActivity.class);
        map.put("empty", EmptyActivity.class);
        map.put("findpwd", FindPasswordActivity.class);
        map.put("home", HomeActivity.class);
        map.put("login", LoginActivity.class);
        map.put("main", MainActivity.class);
        map.put("mine", MineActivity.class);
        map.put("modify_password", ModifyPasswordActivity.class);
        map.put("modify_info", ModifyPerInfoActivity.class);
        map.put("myactivity", MyActivityActivity.class);
        map.put("mytarget", MyTargetActivity.class);
        map.put("record", RecordActivity.class);
        // The host "addrecord" opens RecordEditActivity, so the host name and the activity name do
        // not match.
        map.put("addrecord", RecordEditActivity.class);
        map.put("register", RegisterActivity.class);
        map.put("settings", SettingsActivity.class);
        map.put("web", WebActivity.class);
        map.put("welcome", WelcomeActivity.class);
        // The host "scan" opens CaptureActivity from the zxing package rather than the activity
        // package.
        map.put("scan", CaptureActivity.class);
    }
}
