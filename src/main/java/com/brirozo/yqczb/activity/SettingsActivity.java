/*
 * A settings screen opened by the "settings" route, with two buttons: one closes it, and the other
 * logs the user out and then closes it.
 */
package com.brirozo.yqczb.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.LoginUtil;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

/**
 * 设置：退出登录。
 */
@RouterActivity("settings")
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Router.inject(this);

        findViewById(R.id.settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.settings_btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginUtil.logout swaps the stored User for an empty one and posts
                // EventConfig.EVENT_LOGOUT, so other screens learn of it before this one finishes.
                LoginUtil.logout(SettingsActivity.this);
                finish();
            }
        });
    }
}
