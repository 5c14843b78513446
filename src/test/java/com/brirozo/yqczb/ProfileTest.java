/*
 * Drives three profile screens end to end in Robolectric against the test server from the base
 * class: the web page screen, binding by scanning a code, and the info editor. Each test logs in,
 * starts a screen, waits for its network-backed state, acts through its views, and then checks
 * both the screen and what the server holds, read back through serverUser. tap and choose idle the
 * main looper after each click, so posted work is done before the next assertion. field reads
 * private state when no view shows that loading has finished.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brirozo.yqczb.activity.BindManualActivity;
import com.brirozo.yqczb.activity.MineActivity;
import com.brirozo.yqczb.activity.ModifyPerInfoActivity;
import com.brirozo.yqczb.activity.RecordEditActivity;
import com.brirozo.yqczb.activity.WebActivity;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rallaria.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProfileTest extends AppTestCase {
    /**
     * The Robolectric application, used as the context for Router, HttpUtil and the shadowed start
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Doesn't check performClick's result, so it also taps views with no click listener; idling
     * the main looper afterwards runs whatever the click posted.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The first view of the type (holding the text, when given) under root. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first and pre-order, so the root is tested before its children and the
        // first match in child order wins; text is compared only after a cast to TextView, so it
        // may be non-null only for TextView types such as Button.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached by a leaf that doesn't match or a group with no matching descendant.
        return null;
    }

    /** The profile as the server holds it now. */
    private JSONObject serverUser(JSONObject user) throws Exception {
        // Fetches the profile directly from the server with the user's id and token, bypassing the
        // screens; element 2 of the array postHttp returns holds the profile object.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user.getString("id"));
        params.put("token", user.getString("token"));
        return (JSONObject) HttpUtil.postHttp(app, UrlConfig.getPersonInfo, params, "TYPE_FORCE_NETWORK", 0)[2];
    }

    @Test
    public void webPageRoutesLinksPicksFilesAndReloads() throws Exception {
        JSONObject user = login();
        String page = server.rootUrl() + "/app/plplan/detail?id=1&user_id=1&token=" + user.getString("token");
        // Encoding each & as %26 keeps the whole page URL inside the router's single url
        // parameter; left raw, the router would split at the first & after id=1 and cut the URL
        // short, so the last-loaded-URL check would fail.
        Router.startActivity(app, "yqczb://web?url=" + page.replace("&", "%26"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        android.webkit.WebView webView = (android.webkit.WebView) web.findViewById(R.id.web_webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        // router links go to Router, http links stay in the page
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "yqczb://addrecord?plan_id=1"));
        Intent record = nextStarted(web);
        assertEquals(RecordEditActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("1", record.getStringExtra("plan_id"));
        // An http link returns false so the WebView loads it in place, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, server.rootUrl() + "/app/plplan/myScore"));
        assertNull(nextStarted(web));

        // a file input: the gallery's pick goes to the page; a cancel hands back null
        final List<Uri[]> received = new ArrayList<>();
        android.webkit.ValueCallback<Uri[]> pageCallback = new android.webkit.ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received.add(value);
            }
        };
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Each opening of the chooser starts its own gallery pick for a result, and the page
        // callback gets the outcome when that result arrives.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, pageCallback, null));
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // RESULT_OK with a data URI delivers a one-element array holding the picked URI.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, pageCallback, null);
        // A cancelled pick with no data hands the callback null rather than an empty array, so the
        // page sees both outcomes in order.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertEquals(Arrays.asList(picked), Arrays.asList(received.get(0)));
        assertNull(received.get(1));

        // Counting from the current total keeps the check independent of any reloads made during
        // setup.
        int reloads = shadowOf(webView).getReloadInvocations();
        // Posting the reload event on the default EventBus makes the web screen reload exactly
        // once.
        EventBus.getDefault().post(EventConfig.EVENT_RELOAD_WEB);
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void bindByScanningACodeThenUnbind() throws Exception {
        JSONObject user = login();
        final BindManualActivity bind = Robolectric.buildActivity(BindManualActivity.class).setup().get();
        // Waits for the private code_info field, so the bind state has loaded before the button
        // and panel are checked.
        waitFor(() -> field(bind, "code_info") != null);
        final View bound = bind.findViewById(R.id.ll_bind_success);
        Button button = (Button) bind.findViewById(R.id.btn_bind);
        assertEquals(View.GONE, bound.getVisibility());
        // The label shown while nothing is bound; after binding it switches to the unbind label.
        assertEquals("绑定手册", button.getText().toString());

        // without the camera permission nothing is started
        tap(button);
        assertNull(shadowOf(bind).getNextStartedActivityForResult());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
        // The second tap comes after camera, wake lock and vibrate are all granted.
        tap(button);
        ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
        // The scanner is started for result with request code 100; receiveResult later matches the
        // result back by the same intent.
        assertEquals(100, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // camera frames: a blank one is passed over, one holding the code ends the scan
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner's private Camera is shadowed, so preview frames can be fed to its callback
        // directly.
        Camera camera = (Camera) field(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        BitMatrix code = new QRCodeWriter().encode("HB2024001", BarcodeFormat.QR_CODE, w, h);
        // Sized as a YUV 4:2:0 preview frame: w*h luma bytes, then w*h/2 chroma bytes; for a
        // 640x480 preview that is 307200 + 153600 = 460800.
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 makes the chroma neutral, and a luma plane of 255 gives an all-white frame that
        // holds no code.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, w * h, (byte) 255);
        // A copy is passed, so overwriting frame below leaves the bytes of this first, blank
        // callback untouched.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        assertFalse(capture.isFinishing());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Writes the code into the luma plane only: set modules become 0 (black) and the
                // rest 255 (white). BitMatrix.get takes x then y, while the buffer is row-major at
                // y*w+x.
                frame[y * w + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A decoded frame finishes the scanner with RESULT_OK and the decoded text under the
        // result extra.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("HB2024001", result.getStringExtra("result"));

        // Handing the scan result to the bind screen sends the bind request; the bound panel
        // appears only after the server answers.
        shadowOf(bind).receiveResult(scan.intent, Activity.RESULT_OK, result);
        waitFor(() -> bound.getVisibility() == View.VISIBLE);
        assertEquals("手册编号：HB2024001", ((TextView) bind.findViewById(R.id.tv_code_id)).getText().toString());
        assertEquals("芯片标识：RFHB2024001", ((TextView) bind.findViewById(R.id.tv_nfc_id)).getText().toString());
        assertEquals("取消绑定", button.getText().toString());
        // The server now stores the scanned code as the profile's qr_code.
        assertEquals("HB2024001", serverUser(user).getString("qr_code"));

        // Tapping again while bound unbinds, and the server's qr_code goes back to an empty
        // string.
        tap(button);
        waitFor(() -> bound.getVisibility() == View.GONE);
        assertEquals("绑定手册", button.getText().toString());
        assertEquals("", serverUser(user).getString("qr_code"));
    }

    /** Chooses the entry at index in the picker that the row opens. */
    private static void choose(Activity screen, int row, int index) {
        tap(screen.findViewById(row));
        // The newest dialog is taken to be the picker that the row just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // Sets the first NumberPicker in the dialog to index and confirms with the OK button,
        // which must close the dialog.
        find(root, NumberPicker.class, null).setValue(index);
        tap(find(root, Button.class, "确定"));
        assertFalse(picker.isShowing());
    }

    @Test
    public void modifyInfoThroughThePickersShowsInMine() throws Exception {
        JSONObject user = login();
        final ModifyPerInfoActivity screen = Robolectric.buildActivity(ModifyPerInfoActivity.class).setup().get();
        TextView school = (TextView) screen.findViewById(R.id.info_tv_school);
        assertEquals("阳光小学", school.getText().toString());
        // The community picker is built only after its options load; the choices below assume it
        // exists.
        waitFor(() -> field(screen, "communityPickerView") != null);

        // Indices are zero-based, and in this server data each saved code is the index plus one:
        // school 1 saves org_id 2, grade 4 saves grade_code 5, class 0 saves class_code 1,
        // community 2 saves sq_org_id 3.
        choose(screen, R.id.info_ll_change_school, 1);
        choose(screen, R.id.info_ll_change_grade, 4);
        choose(screen, R.id.info_ll_change_class, 0);
        choose(screen, R.id.info_ll_change_community, 2);
        assertEquals("实验小学", school.getText().toString());
        assertEquals("五年级", ((TextView) screen.findViewById(R.id.info_tv_grade)).getText().toString());
        assertEquals("1班", ((TextView) screen.findViewById(R.id.info_tv_class)).getText().toString());
        assertEquals("南桥社区", ((TextView) screen.findViewById(R.id.info_tv_community)).getText().toString());

        // the server's refusal is shown and the screen stays
        EditText nickname = (EditText) screen.findViewById(R.id.info_tv_nickname);
        // The empty nickname is still sent; the server's refusal text comes back as a toast.
        nickname.setText("");
        tap(screen.findViewById(R.id.change_info_submit));
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        nickname.setText("小明明");
        tap(screen.findViewById(R.id.change_info_submit));
        // A successful submit finishes the screen, so from here the server holds the saved values.
        waitFor(screen::isFinishing);
        JSONObject saved = serverUser(user);
        assertEquals("小明明", saved.getString("nickname"));
        assertEquals("2", saved.getString("org_id"));
        assertEquals("实验小学", saved.getString("org_name"));
        assertEquals("5", saved.getString("grade_code"));
        assertEquals("1", saved.getString("class_code"));
        assertEquals("3", saved.getString("sq_org_id"));

        // A new MineActivity loads the profile on its own; its class line joins the grade name and
        // the class name.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        final TextView mineSchool = (TextView) mine.findViewById(R.id.mine_tv_school);
        waitFor(() -> "实验小学".equals(mineSchool.getText().toString()));
        assertEquals("五年级1班", ((TextView) mine.findViewById(R.id.mine_tv_class)).getText().toString());
    }
}
