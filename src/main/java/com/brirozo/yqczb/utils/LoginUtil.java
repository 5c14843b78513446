package com.brirozo.yqczb.utils;

import android.content.Context;

import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.configUtils.EventConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * Login state of the stored "User".
 */
public class LoginUtil {

    /**
     * True when a User is stored under "User" and its userInfo is a JSON object with a non-empty
     * "id" and "token".
     */
    public static boolean isLogin(Context context) {
        User user = DataStorageFactory.getInstance(context.getApplicationContext(), 0).load(User.class, "User");
        if (user == null || user.userInfo == null) {
            return false;
        }
        try {
            JSONObject info = new JSONObject(user.userInfo);
            return !info.optString("id").equals("") && !info.optString("token").equals("");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Replaces the stored user with an empty one and posts EventConfig.EVENT_LOGOUT.
     */
    public static void logout(Context context) {
        DataStorageFactory.getInstance(context.getApplicationContext(), 0).storeOrUpdate(new User(), "User");
        EventBus.getDefault().post(EventConfig.EVENT_LOGOUT);
    }
}
