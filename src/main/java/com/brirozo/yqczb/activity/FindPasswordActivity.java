/*
 * Resets a password from the account, nickname and a new password. The three values are posted
 * together to the find-password endpoint on a background task. The server's message is shown on
 * every reply. On success, the login screen opens with the account filled in and this screen
 * closes. The submitted account is kept in a field because the task reads it back when the reply
 * arrives.
 */
package com.brirozo.yqczb.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterHelper;

import java.util.HashMap;

/**
 * 找回密码：账号和昵称核对身份后设置新密码，成功后打开登录并填入账号。
 */
@RouterActivity("findpwd")
public class FindPasswordActivity extends AppCompatActivity {

    TextView findpwdBack;
    EditText findpwdEtAccount;
    EditText findpwdEtNickname;
    EditText findpwdEtPassword;
    Button findpwdBtnSubmit;

    /**
     * Account from the last submit that passed the empty check. onPostExecute reads it to prefill
     * the login screen.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        Router.inject(this);

        findpwdBack = (TextView) findViewById(R.id.findpwd_back);
        findpwdEtAccount = (EditText) findViewById(R.id.findpwd_et_account);
        findpwdEtNickname = (EditText) findViewById(R.id.findpwd_et_nickname);
        findpwdEtPassword = (EditText) findViewById(R.id.findpwd_et_password);
        findpwdBtnSubmit = (Button) findViewById(R.id.findpwd_btn_submit);

        findpwdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findpwdBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPassword();
            }
        });
    }

    /**
     * Account and nickname are trimmed, but the password is sent as typed, so its spaces count.
     * Any empty field stops here with a toast and no request.
     */
    private void findPassword() {
        String account = findpwdEtAccount.getText().toString().trim();
        String nickname = findpwdEtNickname.getText().toString().trim();
        String password = findpwdEtPassword.getText().toString();
        if ("".equals(account) || "".equals(nickname) || "".equals(password)) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        this.account = account;
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("nickname", nickname);
        params.put("password", password);
        new FindPasswordTask().execute(params);
    }

    private class FindPasswordTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            // Forced network post of the form. result[0] is the success flag and result[1] is the
            // message, which is shown whatever the outcome.
            return HttpUtil.postHttp(FindPasswordActivity.this, UrlConfig.findPasswordUrl, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            Toast.makeText(FindPasswordActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            // On success the saved account goes to login as its username. This screen then
            // finishes, so back from login doesn't return here.
            if ((boolean) result[0]) {
                RouterHelper.getLoginActivityHelper().withUsername(account).start(FindPasswordActivity.this);
                finish();
            }
        }
    }
}
