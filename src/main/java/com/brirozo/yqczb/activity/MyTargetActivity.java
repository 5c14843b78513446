/*
 * Shows a paged list of the stored user's targets with pull-to-refresh and load-more, and lets the
 * user delete a target or open the editor to add one. The listeners change the shared page and
 * infos fields. runTask then starts GetInfoTask, whose onPostExecute merges the rows and updates
 * MyTargetAdapter. A long press asks for confirmation in a SweetAlertDialog. Confirming calls
 * doDelete, whose deleteTask reports in the same dialog and reloads page 1 on success. While
 * registered on EventBus, a refresh event from elsewhere also reloads the list. The back key is
 * posted as an event.
 */
package com.brirozo.yqczb.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.JSONTools;
import com.brirozo.yqczb.utils.adapters.MyTargetAdapter;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.LoadMoreListView;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * Registered with the router under the path "mytarget".
 */
@RouterActivity("mytarget")
public class MyTargetActivity extends Activity {

    /**
     * Loaded once in onCreate; its userInfo JSON string supplies the id and token for both the
     * list and delete requests.
     */
    User user;
    /**
     * Holds the dialog from the latest long press. doDelete and deleteTask write their outcome
     * into it, so it must be set before a delete starts, which the confirm listener ensures.
     */
    private SweetAlertDialog sweetAlertDialog;

    @BindView(R.id.mytarget_swipe)
    SwipeRefreshLayout mSwip;
    @BindView(R.id.mytarget_lmlv)
    LoadMoreListView mListView;
    MyTargetAdapter mAdapter;

    /**
     * infos holds every row received so far, or null when nothing is loaded. page is the 1-based
     * page to request next. Listeners, the event handler and both tasks read and change them on
     * the main thread.
     */
    JSONArray infos;
    int page;

    /**
     * Runs on the main thread for each String posted to the default EventBus. Only the
     * refresh-my-target message reloads from page 1. It does not show the spinner, and a
     * successful page 1 switches paging back on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (message.equals(EventConfig.EVENT_REFRESH_MY_TARGET)) {
            infos = null;
            page = 1;
            runTask();
        }
    }

    @BindView(R.id.mytarget_iv_add_target)
    ImageView homeIvAddTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytarget);
        Router.inject(this);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this activity only
        // between those calls.
        EventBus.getDefault().register(this);
        mSwip.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        user = DataStorageFactory.getInstance(this.getApplicationContext(), 0).load(User.class, "User");
        infos = null;
        page = 1;
        mAdapter = new MyTargetAdapter(infos, this);
        mListView.setAdapter(mAdapter);
        mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                infos = null;
                page = 1;
                // setLoadCompleted(false) allows load-more again after an earlier empty page
                // switched it off.
                mListView.setLoadCompleted(false);
                runTask();
            }
        });
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number goes up before the request. If that page is empty or fails,
                // onPostExecute lowers it again.
                page++;
                runTask();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // '&' is escaped so the whole link stays inside the url parameter
                    Router.startActivity(MyTargetActivity.this, UrlConfig.routerHead + "://web?url="+infos.getJSONObject(position).getString("link").replace("&","%26"));
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                sweetAlertDialog = new SweetAlertDialog(MyTargetActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确认？")
                        .setContentText("此条目标将被删除")
                        .setConfirmText("确认删除")
                        .setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                try {
                                    JSONObject mInfo = infos.getJSONObject(position);
                                    // A row without an id leaves the request unsent and turns the
                                    // dialog into an error.
                                    doDelete(mInfo.getString("id"));
                                } catch (JSONException e) {
                                    sDialog.setTitleText("删除失败!")
                                            .setContentText("目标删除失败")
                                            .setConfirmText("确认")
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                }
                            }
                        });
                sweetAlertDialog.show();
                // Returning true consumes the long press, so a normal item click is not also
                // delivered.
                return true;
            }
        });
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_mytarget,null);
        // The empty view covers the window and keeps the text from its layout, unlike the
        // activities screen, which replaces it.
        addContentView(emptyView,new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT));
        mListView.setEmptyView(emptyView);
        // setRefreshing(true) does not call onRefresh, so the first load is started by the runTask
        // call below.
        mSwip.setRefreshing(true);
        runTask();
    }

    /**
     * Sends the user's id and token plus the target's id through deleteTask. A userInfo parse
     * error switches the open dialog to its error state.
     */
    private void doDelete(String id) {
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject userInfo = new JSONObject(user.userInfo);
            params.put("user_id", userInfo.getString("id"));
            params.put("token", userInfo.getString("token"));
        } catch (JSONException e) {
            sweetAlertDialog.setTitleText("删除失败!")
                    .setContentText("地址删除失败")
                    .setConfirmText("确认")
                    .setConfirmClickListener(null)
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
        params.put("id", id);
        new deleteTask().execute(params);
    }

    /**
     * Only the add-target image is bound to this handler, and it opens the target editor route.
     */
    @OnClick(R.id.mytarget_iv_add_target)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.mytarget_iv_add_target:
                Router.startActivity(this,"yqczb://edittarget");
                break;
        }
    }

    /**
     * Builds the user's id and token plus the current page, then starts a GetInfoTask. If userInfo
     * does not parse, only the keys read before the error are sent.
     */
    private void runTask() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Back is not handled here; it is forwarded as an event instead
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling from finishing the activity. Keys other
        // than back, and back key releases, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(EventConfig.EVENT_PRESS_BACK);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts the delete in the background, then on the main thread turns sweetAlertDialog into a
     * success or error message.
     */
    private class deleteTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(MyTargetActivity.this, UrlConfig.deleteMyTargetUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            boolean isSuccess = (boolean) result[0];
            if (isSuccess) {
                sweetAlertDialog.setTitleText("删除成功!")
                        .setContentText("目标删除成功")
                        .setConfirmText("确认")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                // Reloading page 1 replaces infos with the server's list, because a successful
                // page 1 is assigned directly, so the deleted row disappears.
                infos = null;
                page = 1;
                runTask();
            } else {
                // result[1] carries the failure message returned for the request.
                sweetAlertDialog.setTitleText("删除失败!")
                        .setContentText(result[1].toString())
                        .setConfirmText("确认")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }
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
                return HttpUtil.postHttp(MyTargetActivity.this, UrlConfig.myTargetUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                return HttpUtil.networkFailure();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Switched off first, so the spinner stops on success, empty pages and failures alike.
            mSwip.setRefreshing(false);
            boolean isSuccess = (boolean) result[0];
            if (isSuccess) {
                try {
                    JSONArray content = (JSONArray) result[2];
                    // Page 1 replaces the list and switches paging on again, which an earlier
                    // end may have switched off. Later pages are appended to infos. A null
                    // infos, left by a refresh during loading, takes the page as it is.
                    if (content.length() > 0) {
                        if (page == 1) {
                            infos = content;
                            mListView.setLoadCompleted(false);
                        } else {
                            if(infos == null){
                                infos = content;
                            }else {
                                infos = JSONTools.joinJSONArray(infos, content);
                            }
                        }
                    } else {
                        if (page == 1) {
                            infos =null;
                        } else {
                            // no more pages: step back and stop loading more
                            page--;
                            mListView.setLoadCompleted(true);
                        }

                    }
                    mAdapter.updateData(infos);
                } catch (Exception e) {
                    // Any parse problem shows a toast. infos is kept, and a later page steps
                    // back.
                    if (page > 1) page--;
                    Toast.makeText(MyTargetActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // If page 3 fails, page drops back to 2, so the next load-more asks for page 3
                // again. On page 1 it stays 1.
                if (page > 1) page--;
                Toast.makeText(MyTargetActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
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
