package com.brirozo.yqczb.utils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helpers for org.json arrays.
 */
public class JSONTools {

    /**
     * A new array holding a's items followed by b's; a and b are left unchanged.
     */
    public static JSONArray joinJSONArray(JSONArray a, JSONArray b) {
        JSONArray result = new JSONArray();
        try {
            for (int i = 0; i < a.length(); i++) {
                result.put(a.get(i));
            }
            for (int i = 0; i < b.length(); i++) {
                result.put(b.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
