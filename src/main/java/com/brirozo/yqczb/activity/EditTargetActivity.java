/*
 * Lets the user create or edit a target by typing a name and choosing an icon from a grid loaded
 * from the server. On create, doRefresh posts the stored user's id and token to the icon endpoint.
 * The returned array fills jsonList and the grid adapter, and the first icon is preselected.
 * Tapping a grid cell swaps the preview image and icon_id. OK sends the name and current icon_id
 * to the edit endpoint; on success it posts EVENT_REFRESH_MY_TARGET, hides the keyboard and
 * closes.
 */
package com.brirozo.yqczb.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.adapters.EditTargetGridAdapter;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.MyGridView;
import com.squareup.picasso.Picasso;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

@RouterActivity("edittarget")
public class EditTargetActivity extends Activity {

    @BindView(R.id.edittarget_iv_pic)
    ImageView edittargetIvPic;
    @BindView(R.id.edittarget_et_name)
    EditText edittargetEtName;
    @BindView(R.id.edittarget_mgv)
    MyGridView edittargetMgv;

    private EditTargetGridAdapter adapter;
    /**
     * Icon objects in server order; grid positions index into this list, so it must stay aligned
     * with the array given to the adapter.
     */
    ArrayList<JSONObject> jsonList = new ArrayList<>();

    /**
     * Id of the icon currently shown. It is empty until the icon list loads, and is sent as-is if
     * OK is pressed before then.
     */
    private String icon_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittarget);
        Router.inject(this);
        ButterKnife.bind(this);
        doRefresh();
    }

    @OnClick(R.id.edittarget_tv_ok)
    public void onOK() {
        // Whitespace-only names count as empty; for example, "  " trims to "".
        if ("".equals(edittargetEtName.getText().toString().trim())) {
            Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
        HashMap<String, String> param = new HashMap<>();
        // If userInfo fails to parse, the exception is swallowed and the request still goes out
        // with only the fields put before the failure.
        try {
            JSONObject info = new JSONObject(user.userInfo);
            param.put("user_id", info.getString("id"));
            param.put("token", info.getString("token"));
            param.put("icon_id", icon_id);
            param.put("name", edittargetEtName.getText().toString().trim());
        } catch (Exception e) {
        }
        new commitTask().execute(param);
    }

    private class commitTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(EditTargetActivity.this, UrlConfig.editTargetUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The server message is shown whether the save succeeded or not.
            Toast.makeText(EditTargetActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            if ((boolean) result[0]) {
                EventBus.getDefault().post(EventConfig.EVENT_REFRESH_MY_TARGET);
                // Hides the soft keyboard from the focused window before the activity finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                finish();
            }
        }
    }

    private void doRefresh() {
        User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
        // "-1" is sent for id and token when userInfo cannot be parsed, so the icon request still
        // runs.
        String userId = "-1";
        String token = "-1";
        try {
            JSONObject info = new JSONObject(user.userInfo);
            userId = info.getString("id");
            token = info.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("token", token);
        new GetIconDataTask().execute(param);
    }

    private class GetIconDataTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>[] params) {
            try {
                return HttpUtil.postHttp(EditTargetActivity.this, UrlConfig.iconUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if ((boolean) result[0]) {
                // On success the payload is read as a JSONArray of icon objects, each with id and
                // pic_path.
                JSONArray array = (JSONArray) result[2];
                initGridView(array);
                try {
                    // Preselects the first icon, passing an empty pic_path as null. An empty list
                    // throws here and the exception is ignored, leaving icon_id empty.
                    Picasso.with(EditTargetActivity.this).load("".equals(jsonList.get(0).getString("pic_path")) ? null : jsonList.get(0).getString("pic_path")).into(edittargetIvPic);
                    icon_id = jsonList.get(0).getString("id");
                } catch (Exception e) {
                }

            } else {
                Toast.makeText(EditTargetActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initGridView(JSONArray array) {
        // Elements that cannot be read as JSON objects are printed and skipped.
        for (int i = 0; i < array.length(); i++) {
            try {
                jsonList.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Uses the same empty-to-null rule as the preselection, then records the
                    // tapped icon's id for onOK.
                    Picasso.with(EditTargetActivity.this).load("".equals(jsonList.get(position).getString("pic_path")) ? null : jsonList.get(position).getString("pic_path")).into(edittargetIvPic);
                    icon_id = jsonList.get(position).getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        adapter = new EditTargetGridAdapter(this, array);
        edittargetMgv.setAdapter(adapter);
        edittargetMgv.setOnItemClickListener(onItemClickListener);
    }
}
