package com.brirozo.yqczb.utils.httpUtils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs to the app's server and reads its answer
 * {"success": true|false, "message": "...", "data": object | array | null}.
 * Every call returns new Object[]{Boolean success, String message, data}, where data is a
 * JSONObject, a JSONArray or null. A failed connection or an unreadable answer gives
 * {false, a readable message, null}; the calls never return null and never throw.
 */
public class HttpUtil {

    private static final int TIMEOUT_MILLIS = 15000;

    private static final String NETWORK_FAILED = "网络连接失败，请检查网络";

    private static final String BAD_ANSWER = "服务器数据异常，请稍后再试";

    /**
     * Form POST (application/x-www-form-urlencoded, UTF-8) of params; null values are left out.
     * type and cacheSeconds are accepted for the callers, who all ask for the network
     * ("TYPE_FORCE_NETWORK", 0); nothing is cached.
     */
    public static Object[] postHttp(Context context, String url, HashMap<String, String> params, String type, int cacheSeconds) {
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            return send(url, "application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return failure(NETWORK_FAILED);
        }
    }

    /**
     * Multipart POST (multipart/form-data): each param as a text part (null values left out) and
     * each file as a part with its file name and Content-Type image/jpeg, under its map key.
     */
    public static Object[] postHttpJPG(Context context, String url, HashMap<String, String> params, HashMap<String, File> files) {
        String boundary = "----yqczb" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                    write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                    write(out, entry.getValue());
                    write(out, "\r\n");
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    if (entry.getKey() == null || file == null) {
                        continue;
                    }
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n");
                    write(out, "Content-Type: image/jpeg\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    write(out, "\r\n");
                }
            }
            write(out, "--" + boundary + "--\r\n");
            return send(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
        } catch (IOException e) {
            return failure(NETWORK_FAILED);
        }
    }

    /**
     * POSTs the body and reads the answer; a failed connection or an unreadable answer gives
     * failure().
     */
    private static Object[] send(String url, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            return readAnswer(connection);
        } catch (IOException e) {
            return failure(NETWORK_FAILED);
        } catch (Exception e) {
            return failure(BAD_ANSWER);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    /**
     * Reads a 200 answer as the JSON envelope. Any other status counts as a failed connection.
     */
    private static Object[] readAnswer(HttpURLConnection connection) throws IOException, JSONException {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject answer = new JSONObject(new String(buffer.toByteArray(), "UTF-8"));
        boolean success = answer.getBoolean("success");
        String message = answer.isNull("message") ? (success ? "" : "请求失败") : answer.getString("message");
        Object data = answer.opt("data");
        if (data == null || data == JSONObject.NULL) {
            data = null;
        }
        return new Object[]{success, message, data};
    }

    /** The answer for a request that could not be made: {false, a readable message, null}. */
    public static Object[] networkFailure() {
        return failure(NETWORK_FAILED);
    }

    private static Object[] failure(String message) {
        return new Object[]{false, message, null};
    }
}
