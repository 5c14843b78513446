package com.brirozo.yqczb.utils;

import java.util.LinkedHashMap;

/**
 * Reads the query parameters of a URL.
 */
public class UrlAnalysis {

    /**
     * The parameters after '?', in their order. Each pair is split at its first '='; values are
     * returned as they stand (not decoded), and a key without '=' maps to "".
     * For example "yqczb://activity?type_code=a&status=1" gives {type_code=a, status=1}.
     */
    public static LinkedHashMap<String, String> URLRequest(String url) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
