/*
 * Logs in by posting account and password to the login endpoint. On success it stores the returned
 * user JSON under the "User" key, which other screens read id and token from. Register and
 * find-password open from links on this screen. The username route field prefills the account. A
 * successful login opens the main screen unless page says the caller is already main, and then
 * this screen finishes.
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
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;

import java.util.HashMap;

import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 登录。page为"main"时由首页打开，登录后直接返回首页；username用于填入账号。
 */
@RouterActivity("login")
public class LoginActivity extends AppCompatActivity {

    /**
     * Both route fields are filled by Router.inject in onCreate, so they can only be read after
     * that call.
     */
    @RouterField("page")
    String page;
    @RouterField("username")
    String username;

    TextView loginBack;
    EditText loginEtAccount;
    EditText loginEtPassword;
    Button loginBtnLogin;
    TextView loginTvRegister;
    TextView loginTvFindpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Router.inject(this);

        loginBack = (TextView) findViewById(R.id.login_back);
        loginEtAccount = (EditText) findViewById(R.id.login_et_account);
        loginEtPassword = (EditText) findViewById(R.id.login_et_password);
        loginBtnLogin = (Button) findViewById(R.id.login_btn_login);
        loginTvRegister = (TextView) findViewById(R.id.login_tv_register);
        loginTvFindpwd = (TextView) findViewById(R.id.login_tv_findpwd);

        // username is null when the route carried none, and the account field then stays blank.
        if (username != null) {
            loginEtAccount.setText(username);
        }

        loginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        loginTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.startActivity(LoginActivity.this, UrlConfig.routerHead + "://register");
            }
        });
        loginTvFindpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.startActivity(LoginActivity.this, UrlConfig.routerHead + "://findpwd");
            }
        });
    }

    /**
     * Account is trimmed and the password is sent as typed. An empty value in either stops here
     * with a toast.
     */
    private void login() {
        String account = loginEtAccount.getText().toString().trim();
        String password = loginEtPassword.getText().toString();
        if ("".equals(account) || "".equals(password)) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        new LoginTask().execute(params);
    }

    private class LoginTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            // Forced network post. result[0] is the success flag, result[1] the message and
            // result[2] the user data.
            return HttpUtil.postHttp(LoginActivity.this, UrlConfig.loginUrl, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if ((boolean) result[0]) {
                User user = new User();
                // The reply's data object becomes the stored user, and storeOrUpdate replaces any
                // earlier one under the same key.
                user.userInfo = ((JSONObject) result[2]).toString();
                DataStorageFactory.getInstance(getApplicationContext(), 0).storeOrUpdate(user, "User");
                Toast.makeText(LoginActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
                // 从首页打开时首页还在下面，直接返回即可
                if (!"main".equals(page)) {
                    Router.startActivity(LoginActivity.this, UrlConfig.routerHead + "://main");
                }
                // The screen finishes on success in both branches, so back from the main screen
                // doesn't land on login again.
                finish();
            } else {
                // On failure the screen stays open with the fields kept, so the user can retry.
                Toast.makeText(LoginActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
