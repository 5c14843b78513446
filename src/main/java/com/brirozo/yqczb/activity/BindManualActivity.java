/*
 * Shows whether the signed-in user has a handbook bound, and lets them bind one by scanning a code
 * or remove the binding. The user's id and token come from the stored User's userInfo JSON and go
 * as form fields in three background POSTs: fetching person info, binding and unbinding. getInfo
 * runs on create and again when the EVENT_REFRESH_BIND string arrives over EventBus. The bind and
 * unbind tasks post that event on success, so the screen redraws from the server after each
 * change. The button's current text decides whether a click unbinds or starts the scan.
 */
package com.brirozo.yqczb.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.CustomDialog;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

@RouterActivity("bind_manual")
public class BindManualActivity extends AppCompatActivity {

    @BindView(R.id.bind_back)
    ImageView bindBack;
    @BindView(R.id.iv_unbind)
    ImageView ivUnbind;
    @BindView(R.id.tv_student_info)
    TextView tvStudentInfo;
    @BindView(R.id.tv_code_id)
    TextView tvCodeId;
    @BindView(R.id.tv_nfc_id)
    TextView tvNfcId;
    @BindView(R.id.ll_bind_success)
    RelativeLayout llBindSuccess;
    @BindView(R.id.btn_bind)
    Button btnBind;

    User user;
    CustomDialog dialog;
    String code_id;
    /**
     * qr_code from the latest info response; it is sent as id when unbinding, so an unbind acts on
     * whatever getInfo last loaded.
     */
    String code_info;
    /**
     * rfid from the latest info response; if it is empty, or qr_code is empty, the handbook counts
     * as not bound.
     */
    String nfc_info;
    /**
     * Id and token are read again from userInfo before each bind or unbind request.
     */
    String user_id;
    String token;

    JSONObject data;

    /**
     * EventBus delivers on the main thread, where AsyncTask.execute and the later view updates
     * belong; any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals(EventConfig.EVENT_REFRESH_BIND)) {
            getInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_manual);
        ButterKnife.bind(this);
        Router.inject(this);
        // Registered here and unregistered in onDestroy, so refresh events reach this screen for
        // its whole lifetime, including while the scanner is on top.
        EventBus.getDefault().register(this);
        dialog = new CustomDialog(this, R.style.CustomDialog);
        // Loads the persisted User under the key User; every request below parses its userInfo
        // JSON.
        user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");

        getInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the binding as present only when both rfid and qr_code are non-empty. For example,
     * rfid set with qr_code empty still shows the bind label and the unbound image. A missing key
     * throws JSONException, which is printed, leaving the views as they were.
     */
    private void judgeIsBind(JSONObject jsonObject) {
        try {
            nfc_info = jsonObject.getString("rfid");
            code_info = jsonObject.getString("qr_code");
            if (nfc_info.equals("") || code_info.equals("")) {
                btnBind.setText("绑定手册");
                llBindSuccess.setVisibility(View.GONE);
                ivUnbind.setVisibility(View.VISIBLE);
            } else {
                // This exact label is what onBtnBindClicked compares against to choose unbinding.
                btnBind.setText("取消绑定");
                llBindSuccess.setVisibility(View.VISIBLE);
                ivUnbind.setVisibility(View.GONE);
                tvStudentInfo.setText("学生姓名：" + jsonObject.getString("nickname"));
                tvCodeId.setText("手册编号：" + jsonObject.getString("qr_code"));
                tvNfcId.setText("芯片标识：" + jsonObject.getString("rfid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bind_back)
    public void onBindBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_bind)
    public void onBtnBindClicked() {

        try {
            // Parse failures are only printed, so user_id and token keep their previous values.
            JSONObject jsonObject = new JSONObject(user.userInfo);
            user_id = jsonObject.getString("id");
            token = jsonObject.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);

        // The button text serves as the bound-state flag; judgeIsBind and both task results set
        // it.
        if (btnBind.getText().toString().equals("取消绑定")) {
            // The server identifies the binding by the handbook's qr_code from the last info load.
            params.put("id", code_info);
            new UnBindTask().execute(params);
        } else {
            // Scanning needs camera, wake lock and vibrate permissions
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                // Request code 100 is matched in onActivityResult, which starts the bind with the
                // scanned text.
                Router.startActivityForResult(this, UrlConfig.routerHead + "://scan", 100);
            } else {
                // Unless all three permissions are granted, no scan starts; the event string is
                // posted for another subscriber to handle.
                EventBus.getDefault().post(EventConfig.EVENT_SCAN_PERMISSION);
            }
        }
    }

    private void runBindTask(String codeId) {
        try {
            JSONObject jsonObject = new JSONObject(user.userInfo);
            user_id = jsonObject.getString("id");
            token = jsonObject.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("id", codeId);
        new BindTask().execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or one that returns no data, ends here with no request.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                code_id = data.getStringExtra("result");
                runBindTask(code_id);
            }
        }
    }

    /**
     * If userInfo cannot be parsed, no request is sent and the screen keeps its current state.
     */
    private void getInfo() {

        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(user.userInfo);
            params.put("user_id", jsonObject.getString("id"));
            params.put("token", jsonObject.getString("token"));
            new GetInfoTask().execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches person info with TYPE_FORCE_NETWORK. The result array is read as [0] success flag,
     * [1] message shown on failure, [2] a JSONObject payload.
     */
    private class GetInfoTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(BindManualActivity.this, UrlConfig.getPersonInfo, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception in the request falls back to HttpUtil.networkFailure(), whose array
            // onPostExecute reads the same way.
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if ((boolean) result[0]) {
                try {
                    JSONObject jsonObject = (JSONObject) result[2];
                    judgeIsBind(jsonObject);
                } catch (Exception e) {
                    Toast.makeText(BindManualActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BindManualActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class UnBindTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute cancels it.
            dialog.show();
        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(BindManualActivity.this, UrlConfig.unBindUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] result) {
            dialog.cancel();
            if ((boolean) result[0]) {
                // Sets the label at once. The EVENT_REFRESH_BIND post then reaches this activity's
                // onMessageEvent, which reloads info and redraws through judgeIsBind. EVENT_MINE
                // is for other subscribers.
                btnBind.setText("绑定手册");
                EventBus.getDefault().post(EventConfig.EVENT_MINE);
                EventBus.getDefault().post(EventConfig.EVENT_REFRESH_BIND);
            } else {
                Toast.makeText(BindManualActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class BindTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            try {
                return HttpUtil.postHttp(BindManualActivity.this, UrlConfig.bindUrl, params[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return HttpUtil.networkFailure();
        }

        @Override
        protected void onPostExecute(Object[] result) {
            dialog.cancel();
            if ((boolean) result[0]) {
                // Sets the unbind label at once, then the refresh event reloads info so the bound
                // details and images are filled from the server.
                btnBind.setText("取消绑定");
                EventBus.getDefault().post(EventConfig.EVENT_MINE);
                EventBus.getDefault().post(EventConfig.EVENT_REFRESH_BIND);
            } else {
                Toast.makeText(BindManualActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
