/*
 * Builds a route URL from Router's scheme, a fixed host and query parameters, then hands it to
 * Router to open an activity. Subclasses fix the host in their constructor and add chainable
 * setters that call put. Every put overload stores its value as a string. getUrl reads the map on
 * each call, so parameters must be set before start or startForResult.
 */
package com.rallaria.router;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 自动生成代码，不要修改！
 */
public class ActivityHelper {
    protected final String host;
    /**
     * This is a HashMap, so pairs appear in hash iteration order rather than in the order they
     * were put.
     */
    protected Map<String, String> params = new HashMap<>();

    public ActivityHelper(String host) {
        this.host = host;
    }

    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Router.getScheme());
        sb.append("://");
        sb.append(host);

        Set<String> keySet = params.keySet();
        // i counts the pairs already written, so the first written pair gets '?' and later pairs
        // get '&', even when a skipped null came first; for example {page=a} gives
        // "<scheme>://login?page=a".
        int i = 0;
        for (String key : keySet) {
            String value = params.get(key);
            // A key mapped to null is left out, and if every value is null the URL has no '?' at
            // all.
            if (value == null)
                continue;
            if (i == 0) {
                sb.append('?');
            } else {
                sb.append('&');
            }

            try {
                sb.append(key);
                sb.append('=');
                // Only the value is URL-encoded as UTF-8; the key is appended as it is.
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            i++;
        }

        return sb.toString();
    }

    public void start(Context context) {
        Router.startActivity(context, getUrl());
    }

    public void startForResult(Activity activity, int requestCode) {
        Router.startActivityForResult(activity, getUrl(), requestCode);
    }

    public void startForResult(Fragment fragment, int requestCode) {
        Router.startActivityForResult(fragment, getUrl(), requestCode);
    }

    public void startForResult(android.support.v4.app.Fragment fragment, int requestCode) {
        Router.startActivityForResult(fragment, getUrl(), requestCode);
    }

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public String put(String key, String value) {
        return params.put(key, value);
    }

    public String put(String key, double value) {
        return params.put(key, String.valueOf(value));
    }

    public String put(String key, float value) {
        return params.put(key, String.valueOf(value));
    }

    public String put(String key, int value) {
        return params.put(key, String.valueOf(value));
    }

    public String put(String key, boolean value) {
        return params.put(key, String.valueOf(value));
    }
}
