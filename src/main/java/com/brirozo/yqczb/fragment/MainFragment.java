/*
 * One tab page that lists the targets of one type code. getInfo posts user_id, token, type_code,
 * page and an empty k to targetContentUrl on a TargetContentTask. onPostExecute then replaces info
 * for page 1, appends to it for later pages, or steps page back and marks the list complete when a
 * later page comes back empty, and finally hands info to the adapter. Pull-to-refresh resets to
 * page 1 and scrolling to the bottom advances page, so info and page are the state both paths
 * share.
 */
package com.brirozo.yqczb.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.JSONTools;
import com.brirozo.yqczb.utils.adapters.AddTargetAdapter;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.rallaria.router.Router;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * One page of AddTargetActivity: the targets of one type, with pull-to-refresh and paging.
 */
public class MainFragment extends Fragment {

    /**
     * The type code of the page the user is looking at; AddTargetActivity's search sends it.
     */
    public static String type_code;

    /**
     * Key for the type code in the fragment's arguments Bundle.
     */
    private static final String ARG_TYPE_CODE = "type_code";

    /** This page's own type code. */
    private String mTypeCode;

    private SwipeRefreshLayout mSwipe;
    private LoadMoreListView mListView;

    /**
     * All rows loaded so far, in page order; null until a non-empty answer arrives, and again
     * after an empty page 1.
     */
    JSONArray info;
    /**
     * The last page requested, starting at 1.
     */
    int page;
    AddTargetAdapter adapter;
    /**
     * Read on each view creation; its userInfo JSON supplies id and token.
     */
    User user;

    /**
     * The type code is kept in the arguments so it survives the fragment being recreated;
     * setUserVisibleHint and onCreateView both read it back from there.
     */
    public static MainFragment newInstance(String type_code) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_CODE, type_code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager marks the page in view (the first one too) as visible.
        if (isVisibleToUser && getArguments() != null) {
            type_code = getArguments().getString(ARG_TYPE_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_target, container, false);
        mSwipe = (SwipeRefreshLayout) root.findViewById(R.id.fragment_target_swipe);
        mListView = (LoadMoreListView) root.findViewById(R.id.fragment_target_lv_content);
        mListView.setEmptyView(root.findViewById(R.id.fragment_target_empty));

        // With no arguments the type code stays null, and HttpUtil.postHttp then leaves type_code
        // out of the request body.
        mTypeCode = getArguments() == null ? null : getArguments().getString(ARG_TYPE_CODE);
        user = DataStorageFactory.getInstance(getActivity().getApplicationContext(), 0).load(User.class, "User");

        // null info with page 1 means nothing has been loaded yet.
        info = null;
        page = 1;
        adapter = new AddTargetAdapter(info, getActivity());
        mListView.setAdapter(adapter);

        //滑动到底部加载更多
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is raised before the request. If that page comes back empty, onPostExecute
                // lowers it again and stops load-more. For example, at page 3 with nothing more,
                // page goes to 4, then back to 3.
                page++;
                getInfo();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入目标详情
                try {
                    // position indexes info directly, so the list must have no header rows; a row
                    // without "link" throws and is only logged.
                    String url = info.getJSONObject(position).getString("link");
                    // '&' is escaped so the target's own query stays inside the url parameter
                    // instead of being split off; for example a.html?x=1&y=2 becomes
                    // a.html?x=1%26y=2.
                    Router.startActivity(getActivity(), UrlConfig.routerHead + "://web?url=" + url.replace("&", "%26"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 下拉刷新
        mSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing info and page makes onPostExecute take the page-1 branch;
                // setLoadCompleted(false) turns load-more back on after an empty later page turned
                // it off.
                info = null;
                page = 1;
                mListView.setLoadCompleted(false);
                getInfo();
            }
        });

        // onPostExecute turns the spinner off whether the call worked or not.
        mSwipe.setRefreshing(true);
        getInfo();
        return root;
    }

    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Any exception here (no stored user, bad JSON, a missing key) stops the filling, but
            // fields already put stay, so the request may go out without user_id or token.
            JSONObject userInfo = new JSONObject(user.userInfo);
            map.put("user_id", userInfo.getString("id"));
            map.put("token", userInfo.getString("token"));
        } catch (Exception e) {
        }
        map.put("type_code", mTypeCode);
        map.put("page", String.valueOf(page));
        map.put("k", "");
        new TargetContentTask().execute(map);
    }

    private class TargetContentTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            // Runs off the main thread; postHttp never returns null or throws, so response always
            // holds success, message and data.
            return HttpUtil.postHttp(getActivity(), UrlConfig.targetContentUrl, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] response) {
            // The page may have been closed while the request ran.
            if (getActivity() == null || mSwipe == null) {
                return;
            }
            mSwipe.setRefreshing(false);
            // response[0] is the Boolean success; on failure, response[1] is the server's or the
            // network's message, shown as a toast.
            if ((boolean) response[0]) {
                try {
                    // A JSONObject or null data makes this cast or the length call throw, which is
                    // reported as a parse failure.
                    JSONArray data = (JSONArray) response[2];
                    if (data.length() > 0) {
                        // The info == null check covers a later page arriving after page 1 came
                        // back empty.
                        if (page == 1 || info == null) {
                            info = data;
                        } else {
                            // joinJSONArray builds a new array, so the adapter gets a fresh object
                            // on each append.
                            info = JSONTools.joinJSONArray(info, data);
                        }
                    } else {
                        //无数据
                        if (page == 1) {
                            info = null;
                        } else {
                            page--;
                            mListView.setLoadCompleted(true);
                        }
                    }
                    // Called on every successful answer, empty ones included, so an empty page 1
                    // clears the old rows.
                    adapter.updateData(info);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), response[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
