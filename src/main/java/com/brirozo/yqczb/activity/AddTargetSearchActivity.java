/*
 * Lists search results for a routed type_code and title, fetched page by page from
 * targetContentUrl. onCreate loads the stored user, attaches an AddTargetAdapter that starts with
 * no data, shows the title or a fallback label, and requests page 1. Pull-to-refresh resets to
 * page 1 and scrolling to the end raises page. Both paths call getInfo, which builds the request
 * map and starts a SearchTask. Its onPostExecute merges the returned rows into info, rolls page
 * back when a page comes back empty or fails, and hands info to the adapter.
 */
package com.brirozo.yqczb.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.JSONTools;
import com.brirozo.yqczb.utils.adapters.AddTargetAdapter;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 在所有源中搜索具体条件的内容
 */
@RouterActivity("search")
public class AddTargetSearchActivity extends AppCompatActivity {
    @BindView(R.id.add_search_iv_back)
    ImageView addSearchIvBack;
    @BindView(R.id.add_search_title)
    TextView addSearchTitle;
    @BindView(R.id.add_search_lv_content)
    LoadMoreListView addSearchLvContent;
    @BindView(R.id.add_search_swipe)
    SwipeRefreshLayout addSearchSwipe;

    /**
     * Filled by Router.inject from the route's query, such as the type_code and title that
     * AddTargetActivity puts in its search link.
     */
    @RouterField("type_code")
    String type_code;
    @RouterField("title")
    String title;

    /**
     * Rows gathered across all loaded pages, or null when nothing is loaded. List positions index
     * straight into it.
     */
    JSONArray info;
    int page;
    AddTargetAdapter adapter;
    /**
     * Overwritten with title in each getInfo call, so "k" always carries the routed title.
     */
    String keyword = "";
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_target_search);
        Router.inject(this);
        ButterKnife.bind(this);

        // Loaded once; getInfo parses userInfo again for each request.
        user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");

        info = null;
        page = 1;

        adapter = new AddTargetAdapter(info, AddTargetSearchActivity.this);
        addSearchLvContent.setAdapter(adapter);

        // A null or empty title shows a fallback label, but getInfo still sends the title as "k".
        addSearchTitle.setText(title == null || title.equals("") ? "无条件" : title);

        //添加空布局
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_mytarget, null);
        TextView warning = (TextView) emptyView.findViewById(R.id.empty_warning);
        warning.setText("暂时没有你想找的内容");
        // The empty view is added to the content root at MATCH_PARENT in both directions.
        // setEmptyView then shows it only while the list has no items.
        addContentView(emptyView, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.MATCH_PARENT));
        addSearchLvContent.setEmptyView(emptyView); //设置空布局

        //添加滑动到底部加载更多的功能
        addSearchLvContent.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request. onPostExecute lowers it again if that
                // page comes back empty or fails.
                page++;
                getInfo();
            }
        });

        addSearchLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入一条新闻的详情
                try {
                    // The position is used directly as an index into info, so the adapter must
                    // show the same rows in the same order.
                    String url = info.getJSONObject(position).getString("link");
                    // Only & is replaced, so the link's own query stays inside the single url
                    // parameter. For example, "a?x=1&y=2" is sent as "a?x=1%26y=2". Other
                    // characters pass through unchanged.
                    Router.startActivity(AddTargetSearchActivity.this, UrlConfig.routerHead+"://web?url="+url.replace("&","%26"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        initRefresh();

        addSearchSwipe.setRefreshing(true);
        getInfo();
    }
    // 初始化下拉刷新
    private void initRefresh() {
        addSearchSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        addSearchSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing info does not touch the adapter, so old rows stay visible until the new
                // response arrives. setLoadCompleted(false) turns load-more back on after an
                // earlier empty page.
                info = null;
                page = 1;
                addSearchLvContent.setLoadCompleted(false);
                getInfo();
            }
        });
    }

    private void getInfo() {
        keyword = title;
        HashMap<String, String> map = new HashMap<>();
        try {
            // If userInfo cannot be parsed, user_id and token are left out of the map; if only
            // "token" is missing, user_id is still sent.
            JSONObject userInfo = new JSONObject(user.userInfo);
            map.put("user_id", userInfo.getString("id"));
            map.put("token", userInfo.getString("token"));
        } catch (JSONException e) {
        }
        map.put("type_code", type_code);
        map.put("page", String.valueOf(page));
        map.put("k", keyword);
        new SearchTask().execute(map);
    }

    @OnClick(R.id.add_search_iv_back)
    public void onViewClicked() {
        this.finish();
    }

    private class SearchTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(AddTargetSearchActivity.this,UrlConfig.targetContentUrl, params[0], "TYPE_FORCE_NETWORK",0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] response) {
            addSearchSwipe.setRefreshing(false);
            if ((boolean) response[0]) {
                //成功
                try {
                    JSONArray data = (JSONArray) response[2];
                    int len = data.length();
                    // Page 1 with rows replaces info, and a later page appends to it. For example,
                    // 20 rows plus a second page of 20 gives 40. An empty page 1 clears info; an
                    // empty later page steps page back and marks load-more as done.
                    if (len > 0) {
                        //更新成功
                        if (page == 1) {
                            info = data;
                        } else if (info == null) {
                            info = data;
                        } else {
                            info = JSONTools.joinJSONArray(info, data);
                        }
                    } else {
                        //无数据
                        if (page == 1) {
                            info = null;
                        } else {
                            page--;
                            addSearchLvContent.setLoadCompleted(true);
                        }
                    }
                    // Runs after every parsed success, including when info is null, so the empty
                    // view can show.
                    adapter.updateData(info);
                } catch (Exception e) {
                    // Any exception here, including a failed cast of response[2], leaves info as
                    // it was, and a later page steps back.
                    if (page > 1) page--;
                    Toast.makeText(AddTargetSearchActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                //失败
                if (page > 1) page--;
                Toast.makeText(AddTargetSearchActivity.this, response[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
