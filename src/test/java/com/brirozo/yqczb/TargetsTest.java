/*
 * Exercises the target screens against the test server: the my-targets list with paging, refresh
 * and long-press delete, the custom target editor, the add-target tabs and search, and the record
 * screens that pick pictures and post a sign-in. Lists fill asynchronously, so tests wait on
 * adapter counts before reading rows, then confirm changes by asking the server directly through
 * myTargets. MainFragment.type_code is static state that follows the selected tab and that search
 * passes on. Events records String events posted on the default EventBus, so a test can check what
 * the screens announced.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.yqczb.activity.AddTargetActivity;
import com.brirozo.yqczb.activity.AddTargetSearchActivity;
import com.brirozo.yqczb.activity.EditTargetActivity;
import com.brirozo.yqczb.activity.MyTargetActivity;
import com.brirozo.yqczb.activity.RecordActivity;
import com.brirozo.yqczb.activity.RecordEditActivity;
import com.brirozo.yqczb.activity.WebActivity;
import com.brirozo.yqczb.fragment.MainFragment;
import com.brirozo.yqczb.utils.adapters.MyTargetAdapter;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class TargetsTest extends AppTestCase {

    /** Catches the String events the screens post. */
    public static class Events {
        /**
         * Kept in arrival order, duplicates included.
         */
        final List<String> got = new ArrayList<>();

        /**
         * EventBus calls this only for posted events whose type matches the parameter, here
         * String.
         */
        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void myTargetsListOpenAndRefresh() throws Exception {
        JSONObject user = login();
        MyTargetActivity activity = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.mytarget_lmlv);
        // A freshly logged-in user starts with four targets in this server data.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("每天阅读半小时", ((JSONObject) list.getAdapter().getItem(0)).getString("name"));

        // Clicking a row opens the web screen with the row's link, unchanged, as the url extra;
        // the link already carries the token as a later query parameter.
        shadowOf(list).performItemClick(0);
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String link = ((JSONObject) list.getAdapter().getItem(0)).getString("link");
        assertTrue(link.contains("&token="));
        assertEquals(link, web.getStringExtra("url"));

        // The target added behind the screen shows only after the swipe refresh reloads page 1,
        // taking the count from 4 to 5.
        addCustomTarget(user, "新目标");
        refresh(activity.findViewById(R.id.mytarget_swipe));
        waitFor(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void myTargetsPagingStopsAtTheEnd() throws Exception {
        JSONObject user = login();
        // Four starting targets plus six added fill exactly one page of ten.
        for (int i = 0; i < 6; i++) {
            addCustomTarget(user, "目标" + i);
        }
        MyTargetActivity activity = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.mytarget_lmlv);
        waitFor(() -> list.getAdapter().getCount() == 10);
        final Field page = MyTargetActivity.class.getDeclaredField("page");
        page.setAccessible(true);

        // the last row comes into view: page 2 is asked for, comes back empty, page steps back
        list.onScroll(list, 4, 6, 10);
        assertEquals(2, page.getInt(activity));
        // Page 2 comes back empty, so page falls back to 1, no rows are added, and the list marks
        // loading completed.
        waitFor(() -> page.getInt(activity) == 1);
        assertEquals(10, list.getAdapter().getCount());

        // setLoadCompleted(true): scrolling to the end again asks for nothing
        Field completed = LoadMoreListView.class.getDeclaredField("loadCompleted");
        completed.setAccessible(true);
        assertTrue(completed.getBoolean(list));
        // With loadCompleted set, the same scroll requests nothing and page stays 1.
        list.onScroll(list, 4, 6, 10);
        assertEquals(1, page.getInt(activity));

        // a target added elsewhere: the reload's page 1 switches paging on, and page 2 shows it
        addCustomTarget(user, "目标6");
        // The refresh event reloads page 1, which clears loadCompleted; a scroll to the end then
        // fetches page 2, whose single row, the eleventh target, is appended at index 10.
        EventBus.getDefault().post(EventConfig.EVENT_REFRESH_MY_TARGET);
        waitFor(() -> !completed.getBoolean(list));
        list.onScroll(list, 4, 6, 10);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("目标6", ((JSONObject) list.getAdapter().getItem(10)).getString("name"));
    }

    @Test
    public void myTargetDeletedByLongPress() throws Exception {
        JSONObject user = login();
        MyTargetActivity activity = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) activity.findViewById(R.id.mytarget_lmlv);
        waitFor(() -> list.getAdapter().getCount() == 4);
        String id = ((JSONObject) list.getAdapter().getItem(1)).getString("id");

        // The long-press listener is called directly for position 1; true means it consumed the
        // press, and it shows a confirm dialog.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
        // Confirming in the latest dialog sends the delete; the row with that id then disappears
        // from both the list and the server.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertFalse(id.equals(((JSONObject) list.getAdapter().getItem(i)).getString("id")));
        }
        JSONArray left = myTargets(user);
        assertEquals(3, left.length());
        for (int i = 0; i < 3; i++) {
            assertFalse(id.equals(left.getJSONObject(i).getString("id")));
        }
    }

    @Test
    public void editTargetAddsCustomTargetAndRefusesEmptyName() throws Exception {
        JSONObject user = login();
        MyTargetActivity targets = Robolectric.buildActivity(MyTargetActivity.class).setup().get();
        final LoadMoreListView list = (LoadMoreListView) targets.findViewById(R.id.mytarget_lmlv);
        waitFor(() -> list.getAdapter().getCount() == 4);

        final EditTargetActivity activity = Robolectric.buildActivity(EditTargetActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.edittarget_mgv);
        // The icon grid loads eight entries asynchronously before the form can be filled.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        EditText name = (EditText) activity.findViewById(R.id.edittarget_et_name);
        // typing focuses the field (Robolectric's getCurrentFocus only knows what it is told)
        name.requestFocus();
        shadowOf(activity).setCurrentFocus(name);

        // A name of only spaces counts as empty, so the toast appears and the screen stays open.
        name.setText("   ");
        click(activity.findViewById(R.id.edittarget_tv_ok));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Grid position 2 selects the third icon, which is why the saved pic_path ends with
        // icon3.png.
        shadowOf(grid).performItemClick(2);
        name.setText("每天跳绳");
        click(activity.findViewById(R.id.edittarget_tv_ok));
        waitFor(activity::isFinishing);
        JSONArray mine = myTargets(user);
        assertEquals(5, mine.length());
        // The new target is appended last, at index 4 after the four existing ones.
        assertEquals("每天跳绳", mine.getJSONObject(4).getString("name"));
        assertTrue(mine.getJSONObject(4).getString("pic_path").endsWith("/icon3.png"));
        // EVENT_REFRESH_MY_TARGET reloads the live list
        waitFor(() -> list.getAdapter().getCount() == 5);
    }

    @Test
    public void addTargetTabsListPagingAndOpen() throws Exception {
        login();
        final AddTargetActivity activity = Robolectric.buildActivity(AddTargetActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.target_table);
        // Three type tabs come from the server, and the first selected tab sets the static
        // type_code to 1.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("学习", tabs.getTabAt(0).getText().toString());
        assertEquals("运动", tabs.getTabAt(1).getText().toString());
        assertEquals("生活", tabs.getTabAt(2).getText().toString());
        assertEquals("1", MainFragment.type_code);

        // Reaches each tab's fragment through the pager adapter, then its list view; this works
        // only while the fragment's view exists.
        final LoadMoreListView study = pageList(activity, 0);
        final LoadMoreListView sport = pageList(activity, 1);
        // The first type fills a first page of ten; the second has only four.
        waitFor(() -> study.getAdapter().getCount() == 10 && sport.getAdapter().getCount() == 4);

        // Scrolling to the end of ten rows fetches page 2, which adds two rows for twelve.
        study.onScroll(study, 4, 6, 10);
        waitFor(() -> study.getAdapter().getCount() == 12);
        assertEquals("朗读课文一遍", ((JSONObject) study.getAdapter().getItem(11)).getString("name"));

        shadowOf(study).performItemClick(11);
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(((JSONObject) study.getAdapter().getItem(11)).getString("link"), web.getStringExtra("url"));
    }

    @Test
    public void addTargetSearchForTheTypeInView() throws Exception {
        login();
        final AddTargetActivity activity = Robolectric.buildActivity(AddTargetActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.target_table);
        waitFor(() -> tabs.getTabCount() == 3);
        ((ViewPager) activity.findViewById(R.id.target_viewpager)).setCurrentItem(1);
        assertEquals("2", MainFragment.type_code);

        EditText search = (EditText) activity.findViewById(R.id.target_et_search);
        search.requestFocus();
        shadowOf(activity).setCurrentFocus(search);
        search.setText("跑步");
        // Enter is sent as a full press, down then up; the search starts with the typed text as
        // title and the current type_code.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent intent = nextStarted(activity);
        assertEquals(AddTargetSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("type_code"));
        assertEquals("跑步", intent.getStringExtra("title"));

        AddTargetSearchActivity result = Robolectric.buildActivity(AddTargetSearchActivity.class, intent).setup().get();
        assertEquals("跑步", ((TextView) result.findViewById(R.id.add_search_title)).getText().toString());
        final LoadMoreListView found = (LoadMoreListView) result.findViewById(R.id.add_search_lv_content);
        // Searching for the text within type 2 returns exactly one target.
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("跑步一公里", ((JSONObject) found.getAdapter().getItem(0)).getString("name"));
    }

    @Test
    public void recordShowsPickedPictures() throws Exception {
        login();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        View addRow = activity.findViewById(R.id.record_ll_add_image);
        GridView grid = (GridView) activity.findViewById(R.id.record_gv_image);

        // The tap opens the image picker for a result.
        click(addRow);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        // An answer of two pictures fills the grid with two, and the add row stays visible.
        shadowOf(activity).receiveResult(pick.intent, 1004, picked(2));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, addRow.getVisibility());

        click(addRow);
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // After an answer of nine pictures the grid holds nine rather than eleven, and the add row
        // is hidden.
        shadowOf(activity).receiveResult(pick.intent, 1004, picked(9));
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(View.GONE, addRow.getVisibility());
    }

    @Test
    public void addRecordUploadsPicturesAndCountsASignDay() throws Exception {
        JSONObject user = login();
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The second target is used; it is not yet signed (sign_flag 0).
        JSONObject target = myTargets(user).getJSONObject(1);
        int days = target.getInt("sign_days");
        assertEquals("0", target.getString("sign_flag"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordEditActivity.class)
                .putExtra("plan_id", target.getString("id"));
        final RecordEditActivity activity = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();
        // Releasing with neither text nor pictures is refused with a toast, and the screen stays.
        click(activity.findViewById(R.id.record_tv_release));
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.record_et_content)).setText("今天背了十个单词");
        click(activity.findViewById(R.id.record_ll_add_image));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, 1004, picked(2));
        click(activity.findViewById(R.id.record_tv_release));
        // Release uploads the pictures and posts the record; the activity finishes once the server
        // has answered.
        waitFor(activity::isFinishing);

        JSONObject after = myTargets(user).getJSONObject(1);
        // One record adds one sign day and sets sign_flag to 1.
        assertEquals(days + 1, after.getInt("sign_days"));
        assertEquals("1", after.getString("sign_flag"));
        String page = get(after.getString("link"));
        assertTrue(page.contains("今天背了十个单词"));
        // Counts picture references in the target's page: splitting on .jpg" yields one more piece
        // than there are occurrences, so two uploads give 3 - 1 = 2.
        assertEquals(2, page.split("\\.jpg\"").length - 1);
        // Finishing posts both the my-target refresh and the web reload events, caught by the
        // registered Events.
        assertTrue(events.got.contains(EventConfig.EVENT_REFRESH_MY_TARGET));
        assertTrue(events.got.contains(EventConfig.EVENT_RELOAD_WEB));
    }

    // ---------------------------------------------------------------- helpers

    /** A tap: the click, then the main looper runs what it posted. */
    private static void click(View view) {
        // Unlike a bare performClick, fails when the view had no click listener to call.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Page 1 of the user's targets, straight from the server; element 2 of the result array holds
     * the rows as a JSONArray.
     */
    private static JSONArray myTargets(JSONObject user) throws Exception {
        HashMap<String, String> p = auth(user);
        p.put("page", "1");
        Object[] r = HttpUtil.postHttp(RuntimeEnvironment.getApplication(), UrlConfig.myTargetUrl, p, "TYPE_FORCE_NETWORK", 0);
        return (JSONArray) r[2];
    }

    private static void addCustomTarget(JSONObject user, String name) throws Exception {
        HashMap<String, String> p = auth(user);
        p.put("icon_id", "1");
        p.put("name", name);
        // Element 0 of postHttp's result is the success flag, so a refused add fails the test;
        // every custom target gets icon 1.
        assertTrue((Boolean) HttpUtil.postHttp(RuntimeEnvironment.getApplication(), UrlConfig.editTargetUrl, p, "TYPE_FORCE_NETWORK", 0)[0]);
    }

    private static HashMap<String, String> auth(JSONObject user) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("user_id", user.getString("id"));
        p.put("token", user.getString("token"));
        return p;
    }

    private static LoadMoreListView pageList(AddTargetActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.target_viewpager);
        // instantiateItem hands back the fragment for that tab position, whose view holds the
        // list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return (LoadMoreListView) page.getView().findViewById(R.id.fragment_target_lv_content);
    }

    /** The picker's answer: count small real JPEG files. */
    private static Intent picked(int count) throws Exception {
        // Writes real 8x8 JPEG files into the cache dir, named pick0.jpg upward, so the upload has
        // actual image bytes to read; repeated calls overwrite the same files.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(dir, "pick" + i + ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            items.add(item);
        }
        // Returned as the data intent of the picker's result, with the item list under
        // extra_result_items.
        return new Intent().putExtra("extra_result_items", items);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void aTargetWithAnEmptyPictureStillShowsItsRow() throws Exception {
        // An empty pic_path and a string sign_days: the row still binds, showing the name, with
        // the sign marker visible because sign_flag is 1.
        JSONArray items = new JSONArray().put(new JSONObject().put("name", "晨读").put("sign_days", "3")
                .put("pic_path", "").put("sign_flag", "1"));
        // A bare Activity gives the adapter a context without starting any app screen or network
        // request.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new MyTargetAdapter(items, screen).getView(0, null, new ListView(screen));
        assertEquals("晨读", ((TextView) row.findViewById(R.id.item_mytarget_tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_mytarget_iv_hassign).getVisibility());
    }
}
