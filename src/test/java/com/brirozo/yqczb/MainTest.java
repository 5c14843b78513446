/*
 * Each test logs the seed account in through the stub, then builds MainActivity. Its four tabs are
 * activities held by a LocalActivityManager in a private field named manager, which tab() reads by
 * reflection. Helpers click views and drain the main looper, read list adapters and text views,
 * and reload the stored User as JSON. The tests cover tab switching and the guest refusal, router
 * links, the back key, the delayed start-page fetch, the Home list and its box dialog, the Mine
 * profile and its links, logout, and the head picture's pick, crop and upload chain. Answers
 * arrive from real threads while the base class keeps the looper paused, so asynchronous results
 * are awaited with waitFor.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.yqczb.activity.ActivitiesActivity;
import com.brirozo.yqczb.activity.BindManualActivity;
import com.brirozo.yqczb.activity.HomeActivity;
import com.brirozo.yqczb.activity.LoginActivity;
import com.brirozo.yqczb.activity.MainActivity;
import com.brirozo.yqczb.activity.MineActivity;
import com.brirozo.yqczb.activity.ModifyPasswordActivity;
import com.brirozo.yqczb.activity.ModifyPerInfoActivity;
import com.brirozo.yqczb.activity.MyActivityActivity;
import com.brirozo.yqczb.activity.MyTargetActivity;
import com.brirozo.yqczb.activity.WebActivity;
import com.brirozo.yqczb.data.models.StartImage;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.LoginUtil;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import xiaofei.library.datastorage.DataStorageFactory;

/** The main screen (jobs 3, 4, 8, 9): MainActivity started logged in, with its four real tabs. */
public class MainTest extends AppTestCase {
    /**
     * The login answer; its id, token, total_score and head_path are compared with screens, URLs
     * and stored data later.
     */
    private JSONObject me;
    /**
     * Kept so the logout test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startLoggedIn() throws Exception {
        me = login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Opens the Mine tab (its views get attached) and returns it once its profile is shown. */
    private Activity mineShown() throws Exception {
        // waitFor keeps draining the looper until the account field shows the seed account, which
        // only happens once the asynchronous profile answer has been applied.
        final Activity mine = tab("activity_mine");
        clickTab(3);
        waitFor(() -> text(mine, R.id.mine_tv_account).equals("student"));
        return mine;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever it posted, so started intents and dialogs exist
        // before the caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity tab(String id) throws Exception {
        // manager is private; tab ids such as activity_home are the ids the tabs are registered
        // under, as the first test checks.
        Field field = MainActivity.class.getDeclaredField("manager");
        field.setAccessible(true);
        return ((LocalActivityManager) field.get(main)).getActivity(id);
    }

    private int page() {
        // Current pager index; index 2 is the activities tab and 3 is Mine, as the tests below
        // rely on.
        return ((ViewPager) main.findViewById(R.id.main_viewpage)).getCurrentItem();
    }

    private void clickTab(int i) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListAdapter adapter(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject storedUser() throws Exception {
        // Loads the User saved under the key User and parses its userInfo JSON; with no stored
        // user this throws NullPointerException.
        User user = DataStorageFactory.getInstance(RuntimeEnvironment.getApplication(), 0).load(User.class, "User");
        return new JSONObject(user.userInfo);
    }

    /**
     * Depth-first search in child order that returns the first ImageView found, or null when the
     * tree has none.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertStarted(Class<?> screen) {
        // Intents started by the tab activities are recorded on main, their parent, so the start
        // is read from main.
        Intent started = nextStarted(main);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void fourTabsInThePagerSwitchedByTheTabBarAndMineNeedsALogin() throws Exception {
        assertTrue(tab("activity_home") instanceof HomeActivity);
        assertTrue(tab("activity_mytarget") instanceof MyTargetActivity);
        assertTrue(tab("activity_activities") instanceof ActivitiesActivity);
        assertTrue(tab("activity_mine") instanceof MineActivity);
        // The pager adapter holds four pages, one for each tab activity.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.main_viewpage)).getAdapter().getCount());
        assertEquals(0, page());
        // The order 1, 2, 3, 0 visits every tab and ends back on the first; none of these clicks
        // may start an activity.
        for (int i : new int[]{1, 2, 3, 0}) {
            clickTab(i);
            assertEquals(i, page());
        }
        assertNull(nextStarted(main));

        // A stored user with id "-1" may not open Mine: the pager stays and login opens for main.
        clickTab(2);
        // Stored under the key User, this replaces the real login from setup, so the next tap on
        // Mine sees the guest.
        User guest = new User();
        guest.userInfo = "{\"id\":\"-1\",\"token\":\"-1\"}";
        DataStorageFactory.getInstance(main, 0).storeOrUpdate(guest, "User");
        clickTab(3);
        assertEquals(2, page());
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getStringExtra("page"));
    }

    @Test
    public void routerFilterShowsTheActivitiesTabFilteredAndTheTargetsTab() throws Exception {
        final Activity activities = tab("activity_activities");
        // The first page holds ten rows before anything else happens.
        waitFor(() -> adapter(activities, R.id.activities_lv_content).getCount() == 10);
        // paged to page 2 first: the filtered list still starts at its own page 1
        clickTab(2);
        ((ListView) activities.findViewById(R.id.activities_lv_content)).setSelection(9);
        waitFor(() -> adapter(activities, R.id.activities_lv_content).getCount() == 12);

        // Returns false and starts nothing; the link moves the pager to the activities tab
        // instead.
        assertFalse(Router.startActivity(tab("activity_home"), "yqczb://activity?type_code=1&status=1"));
        assertEquals(2, page());
        // Seed: two running activities of type 1 (ids 1 and 11).
        waitFor(() -> adapter(activities, R.id.activities_lv_content).getCount() == 2);
        ListAdapter list = adapter(activities, R.id.activities_lv_content);
        // Every row of the filtered list must match both query values: type_code 1 and, from
        // status=1, state_code 1.
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("1", ((JSONObject) list.getItem(i)).getString("type_code"));
            assertEquals(1, ((JSONObject) list.getItem(i)).getInt("state_code"));
        }
        assertNull(nextStarted(main));

        // tabbar/1 switches the pager to index 1 even when sent from another tab.
        assertFalse(Router.startActivity(tab("activity_mine"), "yqczb://tabbar/1"));
        assertEquals(1, page());
        assertNull(nextStarted(main));
    }

    @Test
    public void backOnceOnATabAsksForASecondPress() throws Exception {
        // onKeyDown on the tab returns true, consuming the first back press.
        assertTrue(tab("activity_mine").onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast; main must still be running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void startPageSettingsAreStoredFiveSecondsAfterStart() throws Exception {
        final DataStorageFactory storage = DataStorageFactory.getInstance(main, 0);
        Field handler = MainActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // After four virtual seconds, message 1 is still queued on mHandler; two more seconds take
        // the clock past five, so it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(((Handler) handler.get(main)).hasMessages(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The fetch that message starts answers on a real thread, so waitFor polls until a
        // StartImage is stored under Start.
        waitFor(() -> storage.load(StartImage.class, "Start") != null);
        // The stored data is the JSON answer; its pic_path must be the stub's start image URL.
        assertEquals(server.rootUrl() + "/files/start.png",
                new JSONObject(storage.load(StartImage.class, "Start").data).getString("pic_path"));
    }

    @Test
    public void homeListsNewActivitiesOpensTheirLinksAndShowsTheBoxDialog() throws Exception {
        Activity home = tab("activity_home");
        // Waits for both the five Home rows and a dialog, since the box dialog comes from a
        // separate request.
        waitFor(() -> adapter(home, R.id.home_lv).getCount() == 5 && ShadowDialog.getLatestDialog() != null);
        JSONObject second = (JSONObject) adapter(home, R.id.home_lv).getItem(1);
        // The link contains &, so the assertion below also shows query separators survive into
        // WebActivity's url extra.
        assertTrue(second.getString("link").contains("&"));
        shadowOf((ListView) home.findViewById(R.id.home_lv)).performItemClick(1);
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(second.getString("link"), web.getStringExtra("url"));

        // mBoxArray is a static that the base class clears before each test; here it holds the two
        // boxes from the answer.
        assertEquals(2, MainActivity.mBoxArray.length());
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        // Tapping the first ImageView in the dialog content must open the first box's link_url in
        // WebActivity.
        firstImage(box.findViewById(android.R.id.content)).performClick();
        web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(MainActivity.mBoxArray.getJSONObject(0).getString("link_url"), web.getStringExtra("url"));
    }

    @Test
    public void mineShowsTheProfileAndReloadsOnEventMine() throws Exception {
        final Activity mine = mineShown();
        assertEquals("阳光小学", text(mine, R.id.mine_tv_school));
        assertEquals("三年级2班", text(mine, R.id.mine_tv_class));
        // total_score is checked against the login answer rather than a fixed value.
        assertEquals(me.getString("total_score"), text(mine, R.id.mine_tv_total_score));
        assertEquals("当前版本：V1.0", text(mine, R.id.mine_tv_versionname));

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", me.getString("id"));
        params.put("token", me.getString("token"));
        params.put("nickname", "小刚");
        params.put("org_id", "2");
        // Changes the profile on the server directly, outside the UI, so only the event below can
        // make Mine show it.
        assertTrue((Boolean) HttpUtil.postHttp(main, UrlConfig.modifyStudentUrl, params, "TYPE_FORCE_NETWORK", 0)[0]);
        // The base class reset the default bus, so only subscribers from this test receive
        // EVENT_MINE.
        EventBus.getDefault().post(EventConfig.EVENT_MINE);
        waitFor(() -> text(mine, R.id.mine_tv_school).equals("实验小学"));
        // The reload also rewrites the stored user: the nickname changes and the token stays the
        // same.
        assertEquals("小刚", storedUser().getString("nickname"));
        assertEquals(me.getString("token"), storedUser().getString("token"));
    }

    @Test
    public void mineLinksOpenTheirRoutes() throws Exception {
        Activity mine = mineShown();
        click(mine, R.id.mine_ll_my_activities);
        assertStarted(MyActivityActivity.class);
        // links and pages are parallel arrays: clicking links[i] must open WebActivity with a url
        // that starts with pages[i].
        int[] links = {R.id.mine_ll_my_dynamic, R.id.mine_ll_my_message, R.id.mine_ll_total_score, R.id.mine_ll_my_classmatecircle};
        String[] pages = {UrlConfig.myTrendsWeb, UrlConfig.myMessageWeb, UrlConfig.myScoreWeb, UrlConfig.classmateCircleWeb};
        for (int i = 0; i < links.length; i++) {
            click(mine, links[i]);
            Intent web = nextStarted(main);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            String url = web.getStringExtra("url");
            assertTrue(url, url.startsWith(pages[i]));
            // Each web URL must carry the user's id and token as query parameters.
            assertTrue(url, url.contains("user_id=" + me.getString("id")) && url.contains("&token=" + me.getString("token")));
        }
        click(mine, R.id.mine_ll_my_landmark);
        // This link moves the pager to index 1 rather than starting a screen.
        assertEquals(1, page());
        assertNull(nextStarted(main));
        click(mine, R.id.mine_ll_my_changeinfo);
        assertStarted(ModifyPerInfoActivity.class);
        click(mine, R.id.mine_ll_my_changepwd);
        assertStarted(ModifyPasswordActivity.class);
        click(mine, R.id.mine_ll_bind_manual);
        assertStarted(BindManualActivity.class);
    }

    @Test
    public void logoutFromMineOpensLogin() throws Exception {
        click(mineShown(), R.id.mine_tv_logout);
        assertStarted(LoginActivity.class);
        // Logout finishes main, and LoginUtil no longer reports a login.
        assertTrue(main.isFinishing());
        assertFalse(LoginUtil.isLogin(main));

        // once gone, neither the main screen nor its tabs take events
        Activity[] tabs = {tab("activity_mytarget"), tab("activity_activities"), tab("activity_mine")};
        // Driving main through pause, stop and destroy tears its tabs down as well, after which
        // none of the listed tabs may remain registered on the bus.
        controller.pause().stop().destroy();
        for (Activity tab : tabs) {
            assertFalse(tab.getClass().getSimpleName(), EventBus.getDefault().isRegistered(tab));
        }
    }

    @Test
    public void headPictureIsPickedCroppedAndUploaded() throws Exception {
        final Activity mine = mineShown();
        // The head_path before the upload; the wait below ends when it changes.
        String oldHead = storedUser().getString("head_path");
        click(mine, R.id.mine_riv_head_pic);
        // Without permissions, the first tap only asks for camera and storage, with request code
        // 300.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(300, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[1]);

        // Granting both and mounting external storage lets the next tap get as far as the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's ShadowActivity answers getParent() from its own field, not the tab's real
        // parent that LocalActivityManager set; give it the same answer Android gives.
        shadowOf(mine).setParent(main);
        click(mine, R.id.mine_riv_head_pic);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("从相册选择", shadowOf(chooser).getItems()[0].toString());
        // Item 0 starts an ACTION_PICK from main with request code 0.
        shadowOf(chooser).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, pick.requestCode);

        // The picked image's URI comes back as main's result; the crop request that follows, with
        // code 3, shows it reached the tab.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        // The crop's output extra is the static MineActivity.mImageUri, which the test then uses
        // to place the cropped file.
        assertEquals(MineActivity.mImageUri, crop.intent.getParcelableExtra("output"));

        File cropped = new File(MineActivity.mImageUri.getPath());
        // Writes an 8 by 8 JPEG where the crop would leave its output, since no crop screen runs
        // here.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK for the crop request, with no data, starts the upload of the file at
        // mImageUri.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> !storedUser().getString("head_path").equals(oldHead));
        String head = storedUser().getString("head_path");
        // The new head_path is a .jpg URL under the stub's /files/ path, and a toast confirms the
        // upload.
        assertTrue(head, head.startsWith(server.rootUrl() + "/files/") && head.endsWith(".jpg"));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
    }
}
