/*
 * Changes the password by posting the old and new passwords, with the stored user's id and token,
 * to the modify-password endpoint on a background task. The two fields and the submit button are
 * bound by ButterKnife. modifyPassword is public and is the only shown path that builds and sends
 * the request. The back view just finishes without sending anything.
 */
package com.brirozo.yqczb.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import java.util.HashMap;

import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 修改密码：旧密码和新密码提交后显示服务器的提示，成功后关闭。
 */
@RouterActivity("modify_password")
public class ModifyPasswordActivity extends AppCompatActivity {

    @BindView(R.id.change_pwd_et_old)
    EditText mChangePwdEtOld;
    @BindView(R.id.change_pwd_et_new)
    EditText mChangePwdEtNew;
    @BindView(R.id.change_pwd_submit)
    Button mChangePwdSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        Router.inject(this);
        // Binding needs the layout set first. The back view isn't a bound field and gets its
        // listener directly.
        ButterKnife.bind(this);

        findViewById(R.id.change_pwd_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void modifyPassword() {
        // Neither password is trimmed, so spaces count. Only an empty value is refused.
        String oldPassword = mChangePwdEtOld.getText().toString();
        String newPassword = mChangePwdEtNew.getText().toString();
        if ("".equals(oldPassword) || "".equals(newPassword)) {
            Toast.makeText(this, "请输入旧密码和新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // load can give no user. Then user.userInfo throws inside the try and the "-1" values
        // stay.
        User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
        // 无法读取用户信息时发送"-1"，由服务器拒绝
        String userId = "-1";
        String token = "-1";
        try {
            JSONObject info = new JSONObject(user.userInfo);
            userId = info.getString("id");
            // If id reads but token doesn't, the real id is sent together with the "-1" token.
            token = info.getString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("token", token);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        new ModifyPasswordTask().execute(params);
    }

    private class ModifyPasswordTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            // Forced network post. result[0] is the success flag and result[1] is the message
            // text.
            return HttpUtil.postHttp(ModifyPasswordActivity.this, UrlConfig.modifyPassword, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            Toast.makeText(ModifyPasswordActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            if ((boolean) result[0]) {
                finish();
            }
        }
    }
}
