/*
 * Tests HttpUtil's form and multipart posts against the stub server, reading every result as a
 * three-slot array: a Boolean success flag, a message, and the decoded data. The cases cover a
 * login followed by a list call that uses the returned id and token, a refused login, a connection
 * to a port with no listener, and an answer that is not JSON. The upload test sends a file and
 * then downloads it again from the returned URL to compare the bytes. The post helper turns
 * alternating keys and values into the form map and passes the same mode arguments as the base
 * class login.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

public class HttpUtilTest extends AppTestCase {
    /**
     * Robolectric's application context; JUnit creates a fresh test instance for each test, so
     * this is read once per test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * keyValues alternate key and value, so post(url, "a", "1", "b", "2") sends {a=1, b=2} and no
     * arguments send an empty form; an odd count throws ArrayIndexOutOfBoundsException at the last
     * key.
     */
    private Object[] post(String url, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return HttpUtil.postHttp(app, url, params, "TYPE_FORCE_NETWORK", 0);
    }

    @Test
    public void postHttpGivesAnswersRefusalsAndFailuresAsThreeFields() throws Exception {
        Object[] answer = post(UrlConfig.loginUrl, "account", "student", "password", "123456");
        // Slot 0 is the Boolean success flag; slot 2 holds the decoded answer, here the user
        // object.
        assertEquals(true, answer[0]);
        JSONObject user = (JSONObject) answer[2];
        assertEquals("小明", user.getString("nickname"));
        // The id and token from the login answer authorise the next call; its slot 2 decodes to a
        // JSONArray, so list answers come back as arrays.
        Object[] list = post(UrlConfig.targetTitleUrl, "user_id", user.getString("id"), "token", user.getString("token"));
        assertTrue(((JSONArray) list[2]).length() > 0);

        Object[] refusal = post(UrlConfig.loginUrl, "account", "student", "password", "wrong");
        // A refusal is a false flag, the server's message in slot 1 and null data, compared slot
        // by slot.
        assertArrayEquals(new Object[]{false, "密码错误", null}, refusal);

        int closedPort;
        // Port 0 makes the OS choose a free port; closing the socket at the end of the try leaves
        // that port with no listener, so the next post fails at connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Object[] refused = post("http://127.0.0.1:" + closedPort + "/app/login/login", "account", "student");
        assertFalse((Boolean) refused[0]);
        // A transport failure still fills slot 1 with a non-empty message instead of null.
        assertFalse(((String) refused[1]).isEmpty());
        assertNull(refused[2]);

        // An answer that is not the JSON envelope (a picture) is no answer either.
        Object[] unreadable = post(server.rootUrl() + "/files/start.png");
        assertFalse((Boolean) unreadable[0]);
        assertFalse(((String) unreadable[1]).isEmpty());
        assertNull(unreadable[2]);
    }

    @Test
    public void postHttpJpgUploadsTheFileAsMultipart() throws Exception {
        JSONObject user = login();
        // The payload includes CR LF, two dashes and a zero byte, the characters a multipart body
        // uses around boundaries, so a body altered or cut at them fails the final compare.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, '\r', '\n', '-', '-', 0, (byte) 0xFF, (byte) 0xD9};
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), bytes);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user.getString("id"));
        params.put("token", user.getString("token"));
        HashMap<String, File> files = new HashMap<>();
        files.put("file", file);

        // Form fields and files travel in separate maps; the file goes in the part named file.
        Object[] result = HttpUtil.postHttpJPG(app, UrlConfig.uploadActivityPicUrl, params, files);

        assertEquals(true, result[0]);
        // pic_path is an absolute URL served by the stub, opened directly with URL.openStream.
        String picPath = ((JSONObject) result[2]).getString("pic_path");
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        try (InputStream in = new URL(picPath).openStream()) {
            byte[] chunk = new byte[256];
            // Copies 256-byte chunks until read returns -1 at end of stream; a 12-byte file
            // arrives in one chunk.
            for (int n; (n = in.read(chunk)) != -1; ) {
                fetched.write(chunk, 0, n);
            }
        }
        // Exact equality shows that every byte, including the boundary-like ones, survived both
        // the upload and the download.
        assertArrayEquals(bytes, fetched.toByteArray());
    }
}
