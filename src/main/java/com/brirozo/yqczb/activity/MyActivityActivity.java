/*
 * Shows a paged list of the stored user's activities, fetched from UrlConfig.myActivityUrl into a
 * LoadMoreListView with pull-to-refresh. onCreate wires the listeners and starts the first load.
 * The refresh and load-more listeners change the shared page and infos fields and then call
 * runTask, which builds the request parameters and starts a GetInfoTask. That task posts in the
 * background, then on the main thread merges the returned JSONArray into infos and passes it to
 * the adapter. Tapping a row opens that row's link through the router's web route.
 */
package com.brirozo.yqczb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.JSONTools;
import com.brirozo.yqczb.utils.adapters.MyActivityAdapter;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

@RouterActivity("myactivity")
public class MyActivityActivity extends Activity {

    /**
     * Loaded once in onCreate; its userInfo JSON string supplies the id and token sent with every
     * list request.
     */
    User user;

    @BindView(R.id.myactivity_swipe)
    SwipeRefreshLayout mSwip;
    @BindView(R.id.myactivity_lv_content)
    LoadMoreListView mListView;
    MyActivityAdapter mAdapter;

    /**
     * page is the 1-based page to request next. infos holds every row received so far across
     * pages, or null when nothing is loaded. Both are changed by the listeners and by
     * GetInfoTask.onPostExecute, all on the main thread.
     */
    int page;
    JSONArray infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity);
        Router.inject(this);
        ButterKnife.bind(this);
        mSwip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        user = DataStorageFactory.getInstance(this.getApplicationContext(), 0).load(User.class, "User");
        infos = null;
        page = 1;
        // The adapter starts with a null list, and GetInfoTask hands it each new infos through
        // updateData.
        mAdapter = new MyActivityAdapter(infos, this);
        mListView.setAdapter(mAdapter);
        mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops the list and starts again at page 1. setLoadCompleted(false)
                // lets load-more fire again after an earlier empty page switched it off.
                infos = null;
                page = 1;
                mListView.setLoadCompleted(false);
                runTask();
            }
        });
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is raised before the request. onPostExecute steps it back if that page
                // comes back empty or fails.
                page++;
                runTask();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // '&' is escaped so the whole link stays inside the url parameter
                    Router.startActivity(MyActivityActivity.this, UrlConfig.routerHead + "://web?url="+infos.getJSONObject(position).getString("link").replace("&","%26"));
                }catch (Exception e){
                }
            }
        });
        // The empty view is added over the whole window and then given to the list, so it shows
        // while the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_mytarget,null);
        TextView tvEmpty = (TextView)emptyView.findViewById(R.id.empty_warning);
        tvEmpty.setText("暂时没有参加的活动");
        addContentView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setEmptyView(emptyView);
        // The spinner is switched on by hand for the first load, because setRefreshing(true) does
        // not call onRefresh itself. onPostExecute switches it off.
        mSwip.setRefreshing(true);
        runTask();
    }

    /**
     * Builds the POST parameters from the stored user plus the current page, then starts a new
     * GetInfoTask. If userInfo does not parse or lacks a key, the request goes out with the page
     * and any keys read before the error.
     */
    private void runTask(){
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject userInfo = new JSONObject(user.userInfo);
            params.put("user_id", userInfo.getString("id"));
            params.put("token", userInfo.getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("page", String.valueOf(page));
        new GetInfoTask().execute(params);
    }

    private class GetInfoTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                // Any exception becomes the result of HttpUtil.networkFailure, so onPostExecute
                // gets an array in both cases.
                return HttpUtil.postHttp(MyActivityActivity.this, UrlConfig.myActivityUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            mSwip.setRefreshing(false);
            // result[0] is the success flag, result[1] is the message shown on failure, and
            // result[2] holds the rows on success.
            boolean isSuccess = (boolean) result[0];
            if (isSuccess) {
                try {
                    JSONArray content = (JSONArray) result[2];
                    // For example, with 10 rows loaded and page 2 returning 10 more, infos is
                    // joined to 20 rows. If page 3 then returns none, page goes back to 2 and
                    // loading more stops.
                    if (content.length() > 0) {
                        if (page == 1) {
                            infos = content;
                        } else {
                            // infos is null here when a refresh reset it while this later page was
                            // still loading, and the page then becomes the whole list.
                            if(infos == null){
                                infos = content;
                            }else {
                                infos = JSONTools.joinJSONArray(infos, content);
                            }
                        }
                    } else {
                        if (page == 1) {
                            // An empty first page clears the list so the empty view shows.
                            infos =null;
                        } else {
                            // no more pages: step back and stop loading more
                            page--;
                            mListView.setLoadCompleted(true);
                        }

                    }
                    mAdapter.updateData(infos);
                } catch (Exception e) {
                    // Any parse problem, including a result[2] that is not a JSONArray, shows a
                    // toast. infos is kept, and a later page steps back.
                    if (page > 1) page--;
                    Toast.makeText(MyActivityActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A failed later page is rolled back, so the next load-more asks for the same page
                // again.
                if (page > 1) page--;
                Toast.makeText(MyActivityActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }
    }
}
