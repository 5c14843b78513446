/*
 * Registers an account. Account, nickname and password are posted to the register endpoint on a
 * background task once the local checks pass. The server's message is shown on every reply. On
 * success the login screen opens with the submitted account filled in, and this screen closes.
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
 * 注册，成功后打开登录并填入新账号。
 */
@RouterActivity("register")
public class RegisterActivity extends AppCompatActivity {

    TextView registerBack;
    EditText registerEtAccount;
    EditText registerEtNickname;
    EditText registerEtPassword;
    EditText registerEtPasswordAgain;
    Button registerBtnSubmit;

    /**
     * 提交时的账号，注册成功后带到登录页。
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Router.inject(this);

        registerBack = (TextView) findViewById(R.id.register_back);
        registerEtAccount = (EditText) findViewById(R.id.register_et_account);
        registerEtNickname = (EditText) findViewById(R.id.register_et_nickname);
        registerEtPassword = (EditText) findViewById(R.id.register_et_password);
        registerEtPasswordAgain = (EditText) findViewById(R.id.register_et_password_again);
        registerBtnSubmit = (Button) findViewById(R.id.register_btn_submit);

        registerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Account and nickname are trimmed. Both passwords are compared and sent as typed.
        String account = registerEtAccount.getText().toString().trim();
        String nickname = registerEtNickname.getText().toString().trim();
        String password = registerEtPassword.getText().toString();
        String passwordAgain = registerEtPasswordAgain.getText().toString();
        // All four fields are checked before the match check, so an empty field reports missing
        // info rather than a mismatch.
        if ("".equals(account) || "".equals(nickname) || "".equals(password) || "".equals(passwordAgain)) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison is exact, so a difference in spaces counts as a mismatch. Only the first
        // password is sent.
        if (!password.equals(passwordAgain)) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The account is saved only after the checks pass. It is used to prefill login when the
        // reply arrives.
        this.account = account;
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("nickname", nickname);
        new RegisterTask().execute(params);
    }

    private class RegisterTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            // Forced network post. result[0] is the success flag and result[1] the message.
            return HttpUtil.postHttp(RegisterActivity.this, UrlConfig.registerUrl, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            Toast.makeText(RegisterActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            // On failure the form stays filled for another try.
            if ((boolean) result[0]) {
                // Uses the submitted account, not the field's current text, which may have been
                // edited while the request was running.
                RouterHelper.getLoginActivityHelper().withUsername(account).start(RegisterActivity.this);
                finish();
            }
        }
    }
}
