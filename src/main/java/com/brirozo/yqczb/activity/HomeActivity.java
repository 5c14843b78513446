/*
 * Shows a pull-to-refresh list of the newest activities, fetched from the home endpoint with the
 * stored user's id and token. A tapped item opens its link in the routed web page. The list starts
 * with a null array, loads once on create and again on every pull. When a reply also carries a
 * non-empty box_list, the list is placed in MainActivity's static field and an event is posted.
 * The back key is consumed and reported on the event bus instead of closing this screen.
 */
package com.brirozo.yqczb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.adapters.NewActivityAdapter;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 首页：最新活动列表，首页弹窗数据交给 MainActivity。
 */
@RouterActivity("home")
public class HomeActivity extends Activity {

    SwipeRefreshLayout mSwip;
    ListView mListView;
    NewActivityAdapter mAdapter;

    User user;
    /**
     * Activity list from the last successful load. It is null until then, and the item click
     * handler reads it by position.
     */
    JSONArray infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Router.inject(this);

        mSwip = (SwipeRefreshLayout) findViewById(R.id.home_swipe);
        mListView = (ListView) findViewById(R.id.home_lv);

        mSwip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The user is read only here, so a later login or logout isn't seen until the screen is
        // created again.
        user = DataStorageFactory.getInstance(this.getApplicationContext(), 0).load(User.class, "User");
        infos = null;
        mAdapter = new NewActivityAdapter(infos, this);
        mListView.setAdapter(mAdapter);
        mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runTask();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the first load infos is null, and an item without a link key throws. Both
                // cases land in the catch, and the tap does nothing.
                try {
                    // '&' is escaped so the whole link stays inside the url parameter
                    Router.startActivity(HomeActivity.this, UrlConfig.routerHead + "://web?url=" + infos.getJSONObject(position).getString("link").replace("&", "%26"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The spinner is turned on by hand for the first load. onPostExecute turns it off on every
        // reply.
        mSwip.setRefreshing(true);
        runTask();
    }

    private void runTask() {
        HashMap<String, String> params = new HashMap<>();
        try {
            // With no stored user, or userInfo lacking valid id and token, the exception is caught
            // here. The request still goes out without the missing keys.
            JSONObject userInfo = new JSONObject(user.userInfo);
            params.put("user_id", userInfo.getString("id"));
            params.put("token", userInfo.getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new GetInfoTask().execute(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed and handed to the event bus, so whoever subscribes decides
        // what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(EventConfig.EVENT_PRESS_BACK);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class GetInfoTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            return HttpUtil.postHttp(HomeActivity.this, UrlConfig.homeUrl, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The spinner stops first, on success and on failure alike.
            mSwip.setRefreshing(false);
            if ((boolean) result[0]) {
                try {
                    JSONObject data = (JSONObject) result[2];
                    infos = data.getJSONArray("activity_list");
                    mAdapter.updateData(infos);

                    // optJSONArray gives null when box_list is absent or not an array. So only a
                    // non-empty list replaces MainActivity's boxes and posts the event.
                    JSONArray boxList = data.optJSONArray("box_list");
                    if (boxList != null && boxList.length() > 0) {
                        MainActivity.mBoxArray = boxList;
                        EventBus.getDefault().post(EventConfig.EVENT_BOX);
                    }
                } catch (Exception e) {
                    // A missing activity_list, or a result[2] that isn't a JSONObject, ends here.
                    // The adapter then keeps its old data.
                    Toast.makeText(HomeActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(HomeActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
