/*
 * A splash screen that shows the picture named by pic_path in the saved StartImage JSON, then
 * opens the main route after DELAY_MILLIS and finishes. The jump is the single mGoMain runnable,
 * posted on mHandler in onCreate and removed in onDestroy.
 */
package com.brirozo.yqczb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.StartImage;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.squareup.picasso.Picasso;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;

/**
 * 启动页：显示上次MainActivity存下的启动图片，约2秒后进入首页。
 */
@RouterActivity("welcome")
public class WelcomeActivity extends AppCompatActivity {

    /**
     * 2000 ms, which is the "about 2 seconds" in the class comment.
     */
    private static final long DELAY_MILLIS = 2000;

    ImageView welcomeIvPic;

    private final Handler mHandler = new Handler();

    /**
     * Calling finish after the start keeps the splash out of the back stack, so Back from the main
     * screen does not come here.
     */
    private final Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            Router.startActivity(WelcomeActivity.this, UrlConfig.routerHead + "://main");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Router.inject(this);
        welcomeIvPic = (ImageView) findViewById(R.id.welcome_iv_pic);

        showStartImage();

        mHandler.postDelayed(mGoMain, DELAY_MILLIS);
    }

    /**
     * 没有存储的启动图或者无法解析时，保留底色和应用名称。
     */
    private void showStartImage() {
        // Storage instance 0 is also where LoginUtil and MainFragment read the User.
        StartImage startImage = DataStorageFactory.getInstance(getApplicationContext(), 0).load(StartImage.class, "Start");
        if (startImage == null || startImage.data == null) {
            return;
        }
        try {
            // getString throws when pic_path is missing, and the catch then keeps the default
            // look; an empty path skips Picasso as well.
            String picPath = new JSONObject(startImage.data).getString("pic_path");
            if (!"".equals(picPath)) {
                Picasso.with(this).load(picPath).into(welcomeIvPic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 用户提前离开时不再打开首页
        mHandler.removeCallbacks(mGoMain);
    }
}
