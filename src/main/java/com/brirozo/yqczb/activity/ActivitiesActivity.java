/*
 * Shows a paged, searchable list of activities filtered by one type and one status, with the
 * filter choices in a right-hand drawer. onCreate loads the stored User and starts GetFilterTask.
 * Only after the type and status lists arrive are the drawer grids built, pull-to-refresh set up
 * and the first page requested through getInfo and ActivitiesTask. getInfo sends the search text,
 * the user's id and token, the selected type and status ids and the page number. ActivitiesTask
 * then replaces or appends rows in info according to page. A search, a clear, a finished filter, a
 * pull or a TypeAndStatus event each reset page to 1 before requesting.
 */
package com.brirozo.yqczb.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.TypeAndStatus;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.JSONTools;
import com.brirozo.yqczb.utils.adapters.ActivitiesAdapter;
import com.brirozo.yqczb.utils.adapters.ActivitiesSliderGridAdapter;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.brirozo.yqczb.utils.myViews.MyGridView;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * Activities activity
 */
@RouterActivity("activities")
public class ActivitiesActivity extends AppCompatActivity {
    @BindView(R.id.activities_et_search)
    EditText activitiesEtSearch;
    @BindView(R.id.activities_iv_delete)
    ImageView activitiesIvDelete;
    @BindView(R.id.activities_lv_content)
    LoadMoreListView activitiesLvContent;
    @BindView(R.id.activities_swipe)
    SwipeRefreshLayout activitiesSwipe;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.activities_filter)
    ImageView activitiesFilter;
    @BindView(R.id.activities_mgv_silder_type)
    MyGridView activitiesGvType;
    @BindView(R.id.activities_mgv_silder_status)
    MyGridView activitiesGvStatus;

    /**
     * Loaded from storage in onCreate; its userInfo JSON string supplies the id and token sent
     * with every request.
     */
    User user;
    /**
     * 1-based page number sent with each list request. loadMore raises it, every fresh search sets
     * it back to 1, and ActivitiesTask lowers it again when a later page brings nothing.
     */
    int page = 1;
    String keyword = "";
    /**
     * Rows currently shown, or null for none. Item clicks index into it by list position, so it
     * must stay in step with what the adapter shows.
     */
    JSONArray info;
    /**
     * Null until GetFilterTask succeeds; getInfo reads the ids at typeSelected and statusSelected
     * from these arrays.
     */
    JSONArray typeList;
    JSONArray statusList;
    ArrayList<JSONObject> typejsonList = new ArrayList<>();
    ArrayList<JSONObject> statusjsonList = new ArrayList<>();
    ActivitiesAdapter adapter;

    /**
     * Indexes of the applied filters. They can differ from the adapters' highlighted entries until
     * onSelectedFinish copies those across. Both start at 0, the first entry of each list.
     */
    int typeSelected = 0;
    int statusSelected = 0;
    ActivitiesSliderGridAdapter typeAdpter;
    ActivitiesSliderGridAdapter statusAdpter;

    /**
     * Selects the type and status whose "id" equals the posted codes, then reloads from page 1. A
     * code with no match keeps the previous index, and with duplicate ids the last match wins.
     * Before GetFilterTask has loaded the lists, the exception is caught and nothing is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TypeAndStatus typeAndStatus) {
        try {
            for (int i = 0; i < typeList.length(); i++) {
                if (typeAndStatus.typecode.equals(typeList.getJSONObject(i).getString("id"))) {
                    typeSelected = i;
                }
            }
            for (int i = 0; i < statusList.length(); i++) {
                if (typeAndStatus.statuscode.equals(statusList.getJSONObject(i).getString("id"))) {
                    statusSelected = i;
                }
            }
            page = 1;
            getInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        Router.inject(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Locking the end drawer closed stops a swipe from opening it, so it opens only through
        // openMenu from the filter button.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        DataStorageFactory storageFactory = DataStorageFactory.getInstance(getApplicationContext(), 0);
        user = storageFactory.load(User.class, "User");

        // The adapter starts with no rows, so the empty view covers the list until the first page
        // arrives.
        info = null;
        page = 1;
        adapter = new ActivitiesAdapter(info, this);
        activitiesLvContent.setAdapter(adapter);

        // The empty view is added as an extra full-size content view, and the ListView shows it
        // whenever its adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_mytarget, null);
        TextView warning = (TextView) emptyView.findViewById(R.id.empty_warning);
        warning.setText("没有活动");
        addContentView(emptyView, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.MATCH_PARENT));
        activitiesLvContent.setEmptyView(emptyView);
        // Dragging the refresh area hides the keyboard. Returning false lets the
        // SwipeRefreshLayout still handle the same touch.
        activitiesSwipe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ActivitiesActivity.this.cancelInput();
                }
                return false;
            }
        });
        listenerEdit(activitiesEtSearch);

        activitiesLvContent.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page advances before the request; ActivitiesTask steps it back if that page
                // comes back empty or fails.
                page++;
                getInfo();
            }
        });

        activitiesLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each '&' in the link becomes %26 so the whole link stays a single url value
                    // in the router URI; for example "a?x=1&y=2" is passed as "a?x=1%26y=2".
                    String url = info.getJSONObject(position).getString("link");
                    url = url.replace("&","%26");
                    Router.startActivity(ActivitiesActivity.this, UrlConfig.routerHead + "://web?url=" + url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The spinner covers both the filter request and the first page request. No refresh
        // listener exists yet, because initRefresh runs only after the filters load.
        activitiesSwipe.setRefreshing(true);
        getTypeAndStatus();
    }

    /**
     * If userInfo is not valid JSON or lacks a key, the error is swallowed and the filter request
     * goes out without the missing parameters.
     */
    private void getTypeAndStatus() {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject userInfo = new JSONObject(user.userInfo);
            params.put("user_id", userInfo.getString("id"));
            params.put("token", userInfo.getString("token"));
        } catch (JSONException e) {
        }
        new GetFilterTask().execute(params);
    }

    /**
     * 隐藏键盘
     */
    private void cancelInput() {
        // Hides the cursor and the keyboard, but only while the input method is active; the
        // keyboard is hidden only when some view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            activitiesEtSearch.setCursorVisible(false);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Enter, acted on at key-up only, runs a search from page 1 and is consumed. The text watcher
     * shows the delete icon only while the field has text.
     */
    private void listenerEdit(final EditText et) {

        et.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    cancelInput();
                    page = 1;
                    activitiesSwipe.setRefreshing(true);
                    getInfo();
                    return true;
                }
                return false;
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0)
                    activitiesIvDelete.setVisibility(View.VISIBLE);
                else
                    activitiesIvDelete.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Installed only after the filter lists load. A pull resets to page 1, switches load-more back
     * on and requests both the list and the filter lists again.
     */
    private void initRefresh() {
        activitiesSwipe.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        activitiesSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                activitiesLvContent.setLoadCompleted(false);
                getInfo();
                getTypeAndStatus();
            }

        });
    }

    /**
     * The keyword is re-read from the field on every call, so loading more pages keeps using
     * whatever text is in the box. If userInfo fails to parse, the later keys in the try block,
     * type_code and status included, are left out. keyword and page are always sent.
     */
    private void getInfo() {
        keyword = activitiesEtSearch.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject userInfo = new JSONObject(user.userInfo);
            params.put("user_id", userInfo.getString("id"));
            params.put("token", userInfo.getString("token"));
            params.put("type_code",typeList.getJSONObject(typeSelected).getString("id"));
            params.put("status", statusList.getJSONObject(statusSelected).getString("id"));
        } catch (JSONException e) {
        }
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        new ActivitiesTask().execute(params);
    }

    /**
     * Clearing the text also fires the text watcher, which hides the delete icon. The list then
     * reloads from page 1 with an empty keyword.
     */
    @OnClick(R.id.activities_iv_delete)
    public void onDeleteClicked() {
        cancelInput();
        activitiesEtSearch.setText("");
        page = 1;
        info = null;
        activitiesSwipe.setRefreshing(true);
        getInfo();
    }

    /**
     * The cursor is shown again here after cancelInput hid it.
     */
    @OnClick(R.id.activities_et_search)
    public void onSearchClicked() {
        activitiesEtSearch.setCursorVisible(true);
    }

    @OnClick(R.id.activities_filter)
    public void onViewClicked() {
        openMenu();
    }

    /**
     * 关闭侧滑菜单
     */
    public void closeMenu() {
        drawer.closeDrawer(Gravity.END);
    }

    /**
     * 打开侧滑菜单
     */
    public void openMenu() {
        // Shows the applied choices, discarding taps left unapplied from the previous opening.
        // Does nothing until GetFilterTask has created both adapters.
        if (typeAdpter == null) return;
        typeAdpter.setSelected(typeSelected);
        typeAdpter.notifyDataSetChanged();
        statusAdpter.setSelected(statusSelected);
        statusAdpter.notifyDataSetChanged();
        drawer.openDrawer(Gravity.END);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A back key press is consumed and posted on the EventBus as EVENT_PRESS_BACK instead of
     * reaching super, so the default back handling does not run here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(EventConfig.EVENT_PRESS_BACK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies each type object into typejsonList. Taps on the grid only move the highlight; the
     * choice is applied only through onSelectedFinish.
     */
    private void initTypeGridView(JSONArray gvlist) {
        for (int i = 0; i < gvlist.length(); i++) {
            try {
                typejsonList.add(gvlist.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    typeAdpter.setSelected(position);
                    typeAdpter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        typeAdpter = new ActivitiesSliderGridAdapter(this, gvlist);
        activitiesGvType.setAdapter(typeAdpter);
        activitiesGvType.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Same setup as initTypeGridView, for the status grid and statusjsonList.
     */
    private void initStatusGridView(JSONArray gvlist) {
        for (int i = 0; i < gvlist.length(); i++) {
            try {
                statusjsonList.add(gvlist.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    statusAdpter.setSelected(position);
                    statusAdpter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        statusAdpter = new ActivitiesSliderGridAdapter(this, gvlist);
        activitiesGvStatus.setAdapter(statusAdpter);
        activitiesGvStatus.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Moves the highlight back to the first entry of each grid without applying it or reloading;
     * Finish still has to be tapped.
     */
    @OnClick(R.id.activities_tv_silder_reset)
    public void onReset() {
        typeAdpter.setSelected(0);
        typeAdpter.notifyDataSetChanged();
        statusAdpter.setSelected(0);
        statusAdpter.notifyDataSetChanged();
    }

    @OnClick(R.id.activities_tv_silder_finish)
    public void onSelectedFinish() {
        // Commits the highlighted entries as the filters used by getInfo; the list starts again
        // at page 1.
        typeSelected = typeAdpter.getSelected();
        statusSelected = statusAdpter.getSelected();
        page = 1;
        activitiesSwipe.setRefreshing(true);
        getInfo();
        closeMenu();
    }

    /**
     * Fetches the type and status lists, forcing a network request. The result array carries a
     * success flag at 0, a message at 1 and the data object at 2, and a thrown error is turned
     * into the networkFailure result.
     */
    private class GetFilterTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(ActivitiesActivity.this, UrlConfig.listFilterUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // On success the grids, the refresh listener and the first list request are set up in
            // this order. initRefresh replaces any retry listener left by an earlier failure.
            if ((boolean) result[0]) {
                try {
                    JSONObject data = (JSONObject) result[2];
                    typeList = data.getJSONArray("type_list");
                    statusList = data.getJSONArray("status_list");
                    initTypeGridView(typeList);
                    initStatusGridView(statusList);
                    initRefresh();
                    getInfo();
                } catch (Exception e) {
                    activitiesSwipe.setRefreshing(false);
                    Toast.makeText(ActivitiesActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Until the lists have loaded, a pull asks for them again.
                activitiesSwipe.setRefreshing(false);
                activitiesSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTypeAndStatus();
                    }
                });
                Toast.makeText(ActivitiesActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one page of activities with the parameters built by getInfo, forcing a network
     * request and using the same success, message and data slots as GetFilterTask.
     */
    private class ActivitiesTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(ActivitiesActivity.this, UrlConfig.activitiesListUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The spinner stops whatever the outcome, since every request path turns it on first.
            activitiesSwipe.setRefreshing(false);
            if ((boolean) result[0]) {
                try {
                    JSONArray data = (JSONArray) result[2];
                    // An empty later page marks the end of the list. The page steps back to the
                    // last page that had rows, e.g. 3 to 2, and the list is flagged fully loaded.
                    // An empty page 1 clears the rows so the empty view shows. Page 1 with rows
                    // switches paging on again, which an earlier end may have switched off.
                    if (data.length()>0) {
                        if(page == 1) {
                            info = data;
                            activitiesLvContent.setLoadCompleted(false);
                        } else if (info == null){
                            info = data;
                        } else {
                            // Later pages are joined after the rows already shown, so positions of
                            // earlier rows stay the same for item clicks.
                            info = JSONTools.joinJSONArray(info, data);
                        }
                    } else {
                        if (page == 1) {
                            info = null;
                        } else {
                            page -= 1;
                            activitiesLvContent.setLoadCompleted(true);
                        }
                    }
                    // info may be null here after an empty first page, which leaves the adapter
                    // empty and brings up the empty view.
                    adapter.updateData(info);
                } catch (Exception e) {
                    // A parse failure on a later page steps back the same way a network failure
                    // does, so the next load asks for that page again.
                    if (page > 1) page--;
                    Toast.makeText(ActivitiesActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A failed later page steps back, so the next load asks for it again.
                if (page > 1) page--;
                Toast.makeText(ActivitiesActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
