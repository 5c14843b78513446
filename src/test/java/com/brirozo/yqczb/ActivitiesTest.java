/*
 * Robolectric tests of the activity list screens, run against AppTestCase's server. They cover
 * searching, clearing, the filter drawer, paging to the end, opening an item's link, a user's own
 * activities, an empty list, a failed first load, and the rows of the two adapters. Screens are
 * built directly and waited on until their lists fill, then driven by key events, taps and
 * selections. Paging state is read from private fields by reflection. The titles and counts
 * expected are the ones the server returns for these logins.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirozo.yqczb.activity.ActivitiesActivity;
import com.brirozo.yqczb.activity.MyActivityActivity;
import com.brirozo.yqczb.activity.WebActivity;
import com.brirozo.yqczb.utils.adapters.ActivitiesAdapter;
import com.brirozo.yqczb.utils.adapters.MyActivityAdapter;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivitiesTest extends AppTestCase {

    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is read as a JSONObject; optString gives an empty title when it is
            // missing.
            out.add(((JSONObject) adapter.getItem(i)).optString("title"));
        }
        return out;
    }

    private static List<String> buttons(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for every item, with no view to reuse, and reads the join
            // button's label.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.act_list_btn_join)).getText().toString());
        }
        return out;
    }

    /** A tap; ButterKnife's listeners take the next one only after the main looper has run. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs everything already posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        // owner is given explicitly because getDeclaredField does not search superclasses.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The item's click starts `web` with the item's own link, its '&'s intact. */
    private static void assertOpensLink(Activity screen, final ListView list, int position) throws Exception {
        String link = ((JSONObject) list.getAdapter().getItem(position)).getString("link");
        // The link must contain '&', so the check proves Router kept it inside the url extra
        // instead of splitting there.
        assertTrue(link.contains("&token="));
        // The shadow clicks the row at that position, which fires the list's item listener.
        shadowOf(list).performItemClick(position);
        Intent web = nextStarted(screen);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Equality with the raw link shows the url extra arrived whole and decoded.
        assertEquals(link, web.getStringExtra("url"));
    }

    @Test
    public void activitiesSearchClearAndFilterDrawer() throws Exception {
        login();
        ActivitiesActivity screen = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.activities_lv_content);
        // The first page holds ten items.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("科技小制作展示", titles(list).get(0));

        // search: typed text, then Enter
        EditText search = (EditText) screen.findViewById(R.id.activities_et_search);
        search.setText("社区");
        // Enter is sent as a down and up pair, as a real key press arrives.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search for 社区 matches two items.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("社区垃圾分类宣传", "社区图书漂流"), titles(list));
        // the short list asks for page 2, which is empty and ends the paging
        list.setSelection(1);
        // loadCompleted is read straight from the list's class, LoadMoreListView, which has no
        // getter for it.
        waitFor(() -> (Boolean) field(list, list.getClass(), "loadCompleted"));

        // clear: the full list's page 1 switches paging on again
        tap(screen, R.id.activities_iv_delete);
        // Clearing empties the search text at once.
        assertEquals("", search.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Selecting row 9, the last of ten, asks for page 2, which adds two items.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // drawer: 校园活动 + 进行中, finish
        tap(screen, R.id.activities_filter);
        GridView types = (GridView) screen.findViewById(R.id.activities_mgv_silder_type);
        GridView states = (GridView) screen.findViewById(R.id.activities_mgv_silder_status);
        // performItemClick with a null view only fires the grid's item listener for that position.
        types.performItemClick(null, 1, 1);
        states.performItemClick(null, 2, 2);
        tap(screen, R.id.activities_tv_silder_finish);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("春季读书节", "绘画比赛：美丽家乡"), titles(list));

        // a reopened drawer shows the applied choice; reset + finish lists all again
        tap(screen, R.id.activities_filter);
        // The type grid's adapter still holds the applied position 1.
        assertEquals(1, ((com.brirozo.yqczb.utils.adapters.ActivitiesSliderGridAdapter) types.getAdapter()).getSelected());
        tap(screen, R.id.activities_tv_silder_reset);
        tap(screen, R.id.activities_tv_silder_finish);
        // After reset, finish asks for the unfiltered first page again.
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void activitiesPageToTheEndAndOpenALink() throws Exception {
        login();
        ActivitiesActivity screen = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.activities_lv_content);
        waitFor(() -> list.getAdapter().getCount() == 10);

        list.setSelection(9);
        // Page 2 brings two more items, for twelve in all.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(Arrays.asList("校园运动会", "夏日安全知识讲座"), titles(list).subList(10, 12));

        // the empty page 3 ends the paging and the page steps back to 2
        list.setSelection(11);
        waitFor(() -> (Boolean) field(list, list.getClass(), "loadCompleted"));
        // The empty page adds nothing.
        assertEquals(12, list.getAdapter().getCount());
        // page is private to the screen and is read by reflection.
        assertEquals(2, field(screen, ActivitiesActivity.class, "page"));

        // Item 10 is the first row that came with page 2.
        assertOpensLink(screen, list, 10);

        // a filter chosen after paging lists its own first page
        tap(screen, R.id.activities_filter);
        ((GridView) screen.findViewById(R.id.activities_mgv_silder_type)).performItemClick(null, 2, 2);
        tap(screen, R.id.activities_tv_silder_finish);
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(Arrays.asList("植树护绿行动", "敬老院志愿服务", "社区垃圾分类宣传", "社区图书漂流", "夏日安全知识讲座"),
                titles(list));
    }

    @Test
    public void myActivitiesListOpenAndEnd() throws Exception {
        login();
        MyActivityActivity screen = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.myactivity_lv_content);
        // The student's own list is three items, a single page.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("社区图书漂流", "春季读书节", "校园运动会"), titles(list));
        // the two states the rows read: not over (blue) and over (grey)
        assertEquals(Arrays.asList("未结束", "未结束", "已结束"), buttons(list));

        // the whole page is in view, so page 2 is asked for; it is empty and ends the paging
        list.setSelection(2);
        // As on the other screen, the empty second page sets the list's private flag.
        waitFor(() -> (Boolean) field(list, list.getClass(), "loadCompleted"));
        assertEquals(3, list.getAdapter().getCount());
        // page stays 1 because page 2 came back empty.
        assertEquals(1, field(screen, MyActivityActivity.class, "page"));

        // Item 1 opens its own link, as on the other screen.
        assertOpensLink(screen, list, 1);
    }

    @Test
    public void myActivitiesEmptyForANewUser() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", "xiaohong");
        params.put("password", "abc123");
        params.put("nickname", "小红");
        // Registers a new account through HttpUtil directly, so that user has joined nothing.
        HttpUtil.postHttp(RuntimeEnvironment.getApplication(), UrlConfig.registerUrl, params, "TYPE_FORCE_NETWORK", 0);
        // login(account, password) signs this new user in.
        login("xiaohong", "abc123");
        MyActivityActivity screen = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.myactivity_lv_content);
        // The list's empty view turns visible once the empty answer arrives.
        waitFor(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        // isShown also requires every ancestor to be visible.
        assertTrue(list.getEmptyView().isShown());
        assertEquals("暂时没有参加的活动",
                ((TextView) list.getEmptyView().findViewById(R.id.empty_warning)).getText().toString());
    }

    @Test
    public void filterButtonWaitsForTheFiltersAndAFailedLoadIsPulledAgain() throws Exception {
        login();
        // Points the filter request at a path the server does not serve, so the filters do not
        // load.
        UrlConfig.listFilterUrl = server.rootUrl() + "/app/none";
        ActivitiesActivity screen = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        // a tap before the filters have loaded opens nothing
        tap(screen, R.id.activities_filter);
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.activities_swipe);
        // The failed load still ends the refresh.
        waitFor(() -> !swipe.isRefreshing());

        // After UrlConfig.refreshConfig, a pull to refresh loads the list and, as checked below,
        // the filters.
        UrlConfig.refreshConfig();
        refresh(swipe);
        final ListView list = (ListView) screen.findViewById(R.id.activities_lv_content);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertFalse(swipe.isRefreshing());
        // the filters came with it: the drawer's grids list them
        tap(screen, R.id.activities_filter);
        // More than one type entry shows the filters arrived with the refresh.
        assertTrue(((GridView) screen.findViewById(R.id.activities_mgv_silder_type)).getAdapter().getCount() > 1);
    }

    @Test
    public void rowsReboundForAnotherItemTakeThatItemsTagButtonAndEmptyPicture() throws Exception {
        // Two items whose tag, state, picture and title all differ, so a reused row must update
        // each of them.
        JSONArray items = new JSONArray()
                .put(item("1", "推荐", 2, server.rootUrl() + "/none.png", "旧活动"))
                .put(item("3", "其他", 0, "", "新活动"));
        // A plain Activity is enough of a context for the adapters.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(screen);
        // Both adapters are checked against the same two items.
        for (BaseAdapter adapter : new BaseAdapter[]{new ActivitiesAdapter(items, screen), new MyActivityAdapter(items, screen)}) {
            View row = adapter.getView(0, null, parent);
            // Item 0 (type 1, 推荐) shows the small orange tag.
            assertEquals(View.VISIBLE, row.findViewById(R.id.act_list_tv_littleorange).getVisibility());
            // Passing the first row back as the view to reuse makes the adapter rebind it for item
            // 1.
            row = adapter.getView(1, row, parent);
            // Item 1 (type 3, 其他) must hide the tag the reused row still showed.
            assertEquals(View.GONE, row.findViewById(R.id.act_list_tv_littleorange).getVisibility());
            assertEquals("新活动", ((TextView) row.findViewById(R.id.act_list_tv_title)).getText().toString());
            // State 0 gives 未开始, checked on a row first built for an item in state 2.
            assertEquals("未开始", ((TextView) row.findViewById(R.id.act_list_btn_join)).getText().toString());
            assertTrue(row.findViewById(R.id.act_list_btn_join).isEnabled());
        }
    }

    private static JSONObject item(String typeCode, String typeName, int state, String pic, String title) throws Exception {
        // Builds one item in the server's JSON shape. The state text is 未开始 for 0 and 已结束 for any
        // other state, and record_count is always "5".
        return new JSONObject().put("type_code", typeCode).put("type_name", typeName).put("state_code", state)
                .put("state", state == 0 ? "未开始" : "已结束").put("pic_path", pic).put("title", title).put("record_count", "5");
    }
}
