/*
 * Shows the user's own page. It loads the profile from the person-info endpoint with the stored id
 * and token, saves the reply back as the stored user, and shows avatar, account, school, class and
 * total score. A load runs on create, on every pull, and when EVENT_MINE arrives on the event bus.
 * The activity registers for events in onCreate and unregisters in onDestroy. Rows open routed
 * screens or web pages with id and token appended. The avatar asks for a gallery or camera picture
 * through the parent activity, or posts a permission event when access is missing. Back is
 * consumed and reported on the event bus.
 */
package com.brirozo.yqczb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.LoginUtil;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

/**
 * 我的：个人信息与各项入口。
 */
@RouterActivity("mine")
public class MineActivity extends Activity {

    //裁剪后头像的保存位置，由 MainActivity 设置并上传
    public static Uri mImageUri;

    /**
     * These codes go with the parent's startActivityForResult. The parent's result handler has to
     * use the same values to tell gallery from camera.
     */
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Name of the camera output file under the external storage root. Because the camera is given
     * this file as EXTRA_OUTPUT, it writes the full photo there.
     */
    private static final String IMAGE_FILE_NAME = "icon.jpg";

    @BindView(R.id.mine_riv_head_pic)
    RoundedImageView mineRivHeadPic;
    @BindView(R.id.mine_tv_account)
    TextView mineTvAccount;
    @BindView(R.id.mine_tv_school)
    TextView mineTvSchool;
    @BindView(R.id.mine_tv_class)
    TextView mineTvClass;
    @BindView(R.id.mine_ll_info)
    LinearLayout mineLlInfo;
    @BindView(R.id.mine_tv_total_score)
    TextView mineTvTotalScore;
    @BindView(R.id.mine_ll_my_activities)
    LinearLayout mineLlMyActivities;
    @BindView(R.id.mine_ll_my_dynamic)
    LinearLayout mineLlMyDynamic;
    @BindView(R.id.mine_ll_my_message)
    LinearLayout mineLlMyMessage;
    @BindView(R.id.mine_swipe)
    SwipeRefreshLayout mineSwipe;
    @BindView(R.id.mine_ll_total_score)
    LinearLayout mineLlTotalScore;
    @BindView(R.id.mine_tv_versionname)
    TextView tv_versionname;

    /**
     * Delivered on the main thread, because runTask starts an AsyncTask and the reply updates
     * views. Any other string event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals(EventConfig.EVENT_MINE)) {
            runTask();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        Router.inject(this);
        ButterKnife.bind(this);
        // Registration comes after ButterKnife.bind, so events only arrive once the views are
        // bound. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        mineSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mineSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                runTask();
            }
        });

        try {
            // Reads the app's own package. If the lookup fails, the version text stays as the
            // layout sets it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_versionname.setText("当前版本：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mineSwipe.setRefreshing(true);
        runTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 当前存储的用户信息，读不到时为 null
     */
    private JSONObject loadUserInfo() {
        // A missing user and bad JSON both throw inside the try, so callers only have to handle
        // null.
        try {
            User user = DataStorageFactory.getInstance(getApplicationContext(), 0).load(User.class, "User");
            return new JSONObject(user.userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void runTask() {
        HashMap<String, String> params = new HashMap<>();
        JSONObject userInfo = loadUserInfo();
        // Without a readable user the request still goes out with no id or token, and the reply's
        // message decides what is shown.
        if (userInfo != null) {
            params.put("user_id", userInfo.optString("id"));
            params.put("token", userInfo.optString("token"));
        }
        new GetInfoTask().execute(params);
    }

    private void showInfo(JSONObject info) {
        // optString gives "" for a missing head_path, which picks the bundled default head. The
        // same image stands in while loading and on a load error.
        String headPath = info.optString("head_path");
        if ("".equals(headPath)) {
            mineRivHeadPic.setImageResource(R.drawable.pic_default_head);
        } else {
            Picasso.with(this).load(headPath).placeholder(R.drawable.pic_default_head)
                    .error(R.drawable.pic_default_head).into(mineRivHeadPic);
        }
        mineTvAccount.setText(info.optString("account"));
        mineTvSchool.setText(info.optString("org_name"));
        // Grade and class names are joined with no separator, e.g. "3" and "2" give "32".
        mineTvClass.setText(info.optString("grade_name") + info.optString("class_name"));
        mineTvTotalScore.setText(info.optString("total_score"));
    }

    /**
     * 打开网页，url 后附上 user_id 和 token
     */
    private void openWeb(String webUrl) {
        JSONObject userInfo = loadUserInfo();
        // With no readable user, nothing opens.
        if (userInfo == null) {
            return;
        }
        // The separator depends on whether the url already has a query. For example, "/p" becomes
        // "/p?user_id=5&token=t" and "/p?x=1" becomes "/p?x=1&user_id=5&token=t".
        String url = webUrl + (webUrl.contains("?") ? "&" : "?")
                + "user_id=" + userInfo.optString("id") + "&token=" + userInfo.optString("token");
        RouterHelper.getWebActivityHelper().withUrl(url).start(this);
    }

    /**
     * Dispatches by the clicked view's id. Ids not listed here do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_riv_head_pic:
                // Camera and storage write permission must both be granted already. Otherwise no
                // dialog appears, and the request goes to whoever handles
                // EVENT_HEAD_PIC_PERMISSION.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showHeadPicDialog();
                } else {
                    EventBus.getDefault().post(EventConfig.EVENT_HEAD_PIC_PERMISSION);
                }
                break;
            case R.id.mine_ll_my_activities:
                Router.startActivity(this, UrlConfig.routerHead + "://myactivity");
                break;
            case R.id.mine_ll_my_dynamic:
                openWeb(UrlConfig.myTrendsWeb);
                break;
            case R.id.mine_ll_my_message:
                openWeb(UrlConfig.myMessageWeb);
                break;
            case R.id.mine_ll_total_score:
                openWeb(UrlConfig.myScoreWeb);
                break;
            case R.id.mine_ll_my_classmatecircle:
                openWeb(UrlConfig.classmateCircleWeb);
                break;
            case R.id.mine_ll_my_landmark:
                // MainActivity's router filter switches to the targets tab
                Router.startActivity(this, UrlConfig.routerHead + "://tabbar/1");
                break;
            case R.id.mine_ll_my_changeinfo:
                Router.startActivity(this, UrlConfig.routerHead + "://modify_info");
                break;
            case R.id.mine_ll_my_changepwd:
                Router.startActivity(this, UrlConfig.routerHead + "://modify_password");
                break;
            case R.id.mine_ll_bind_manual:
                Router.startActivity(this, UrlConfig.routerHead + "://bind_manual");
                break;
            case R.id.mine_tv_logout:
                // LoginUtil.logout clears the login state. After that, any pending GetInfoTask
                // reply is dropped by the isLogin check.
                LoginUtil.logout(this);
                break;
        }
    }

    /**
     * 选择头像来源；结果由 MainActivity 的 onActivityResult 处理（请求码 0 相册、1 拍照）
     */
    private void showHeadPicDialog() {
        new AlertDialog.Builder(this)
                .setTitle("更换头像")
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // getParent() is the hosting activity, so the request and its result
                            // belong to it rather than to this screen.
                            getParent().startActivityForResult(intent, REQUEST_IMAGE_GET);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The full-size photo is written to icon.jpg on external storage,
                            // replacing any earlier file of that name.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                            getParent().startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                        }
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed and reported on the event bus instead of finishing this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EventBus.getDefault().post(EventConfig.EVENT_PRESS_BACK);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class GetInfoTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {

        @Override
        protected Object[] doInBackground(HashMap<String, String>... params) {
            return HttpUtil.postHttp(MineActivity.this, UrlConfig.getPersonInfo, params[0], "TYPE_FORCE_NETWORK", 0);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // The spinner stops before the logout check, so it never stays on for a reply that is
            // dropped.
            mineSwipe.setRefreshing(false);
            // an answer that comes after logout is dropped, so it can't store the user again
            if (!LoginUtil.isLogin(MineActivity.this)) {
                return;
            }
            if ((boolean) result[0]) {
                try {
                    JSONObject info = (JSONObject) result[2];
                    IDataStorage dataStorage = DataStorageFactory.getInstance(getApplicationContext(), 0);
                    User user = new User();
                    // The whole profile reply replaces the stored user. Later requests read id and
                    // token from it, so the reply has to carry them.
                    user.userInfo = info.toString();
                    dataStorage.storeOrUpdate(user, "User");

                    showInfo(info);
                } catch (Exception e) {
                    // A result[2] that isn't a JSONObject fails the cast here, before anything is
                    // stored or shown.
                    Toast.makeText(MineActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MineActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
