/*
 * Shows the categories fetched from targetTitleUrl as tabs, each backed by a MainFragment in a
 * ViewPager, with a search field above them. onCreate binds the views, wires the search field and
 * calls getInfo, which reads the stored user and starts TargetTitleTask in the background. The
 * task's onPostExecute stops the spinner and, on success, passes the JSONArray to initTable, which
 * builds the tabs, fragments and adapter. Pressing Enter in the search field routes to the search
 * screen. Leaving the screen posts a refresh event on the default EventBus.
 */
package com.brirozo.yqczb.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.fragment.MainFragment;
import com.brirozo.yqczb.utils.adapters.FragmentAdapter;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.DecoratorViewPager;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 加载用户所有的关注源
 */
@RouterActivity("add_target")
public class AddTargetActivity extends AppCompatActivity {
    @BindView(R.id.target_et_search)
    EditText targetEtSearch;
    @BindView(R.id.target_table)
    TabLayout targetTable;
    @BindView(R.id.target_viewpager)
    DecoratorViewPager targetViewpager;
    @BindView(R.id.target_swipe)
    SwipeRefreshLayout targetSwipe;
    @BindView(R.id.target_iv_delete)
    ImageView targetIvDelete;

    /**
     * initTable fills fragments and title_names in step, so index i of each list belongs to the
     * same tab; FragmentAdapter receives both lists.
     */
    List<Fragment> fragments=new ArrayList<>();
    ArrayList<String> title_names=new ArrayList<>();
    /**
     * Holds the last successful category response.
     */
    JSONArray titleArray;
    private FragmentAdapter adapter_fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_target);
        Router.inject(this);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout and stay null until then.
        ButterKnife.bind(this);

        //设置下拉刷新的颜色
        targetSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // Called only after binding, because getInfo starts the targetSwipe spinner.
        getInfo();
        //添加搜索栏的回车监听
        targetEtSearch.setOnKeyListener(new View.OnKeyListener(){
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP triggers the route, so one key press opens the search screen
                // once. Returning true consumes just the up event; the down event still reaches
                // the field. The query takes type_code from the static MainFragment.type_code when
                // Enter is pressed, and Uri.encode keeps spaces, & and = in the typed text from
                // splitting the query string.
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)){
                    //按下enter键执行的操作 1.收起软键盘
                    cancelInput();
                    //2.跳转到搜索页面
                    Router.startActivity(AddTargetActivity.this, UrlConfig.routerHead+"://search?type_code="+MainFragment.type_code
                            +"&title="+Uri.encode(targetEtSearch.getText().toString()));
                    return true;
                }
                return false;
            }});

        //设置监听
        targetEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while the field has text. Clearing the field through
                // the delete icon comes back here and hides the icon again.
                if (s.length() > 0) {
                    targetIvDelete.setVisibility(View.VISIBLE);
                } else {
                    targetIvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //收起软键盘
    private void cancelInput(){
        //1.隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // The cursor is hidden here and shown again when the field is clicked in
            // onViewClicked.
            targetEtSearch.setCursorVisible(false);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void getInfo(){
        // The spinner starts here and is stopped in onPostExecute on both success and failure.
        targetSwipe.setRefreshing(true);

        User user= DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class,"User");
        // Both values default to "-1" and any exception is swallowed. If the stored JSON has "id"
        // but no "token", the request sends the real id with token "-1".
        String user_id="-1";
        String token="-1";
        try {
            JSONObject userInfo= new JSONObject(user.userInfo);

            user_id=userInfo.getString("id");
            token=userInfo.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",user_id);
        map.put("token",token);
        new TargetTitleTask().execute(map);
    }

    //加载选项
    private void initTable(JSONArray response){
        // An entry without "type_code" or "name" throws at the first read, before anything is
        // added, so it is skipped whole and the two lists stay aligned.
        int l=response.length();
        for (int i = 0; i<l; i++) {
            try {
                String typeCode = response.getJSONObject(i).getString("type_code");
                title_names.add(response.getJSONObject(i).getString("name"));
                targetTable.addTab(targetTable.newTab().setText(response.getJSONObject(i).getString("name")));

                //向fragments中装载fragment
                fragments.add(MainFragment.newInstance(typeCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //设置fragment的adapter
        adapter_fragment = new FragmentAdapter(getSupportFragmentManager(), fragments, title_names);

        //设置预加载的fragment数量
        targetViewpager.setOffscreenPageLimit(title_names.size());
        targetViewpager.setAdapter(adapter_fragment);
        targetTable.setupWithViewPager(targetViewpager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not anything changed on this screen.
        EventBus.getDefault().post(EventConfig.EVENT_REFRESH_MY_TARGET);
    }

    /**
     * postHttp returns [0] a success boolean, [1] a message shown on failure and [2] a JSONArray
     * on success. On exception, doInBackground returns a failure with a network message.
     */
    private class TargetTitleTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(AddTargetActivity.this,UrlConfig.targetTitleUrl, params[0], "TYPE_FORCE_NETWORK",0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] response) {
            // Pull-to-refresh is disabled after the first response, success or failure, so this
            // screen requests the list only once.
            targetSwipe.setRefreshing(false);
            targetSwipe.setEnabled(false);
            // The Boolean in response[0] is unboxed to choose success or failure.
            if ((boolean) response[0]) {
                //成功
                titleArray = (JSONArray) response[2];
                initTable(titleArray);
            } else {
                //失败
                Toast.makeText(AddTargetActivity.this, response[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.target_et_search, R.id.target_iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.target_et_search:
                //点击搜索栏显示光标
                targetEtSearch.setCursorVisible(true);
                break;
            case R.id.target_iv_delete:
                //点击删除1.收软键盘 2.清除文字
                cancelInput();
                targetEtSearch.setText("");
                break;
        }
    }
}
