/*
 * Hosts the four-tab home screen. Each tab is a separate activity started inside a
 * LocalActivityManager, and its decor view becomes one page of a non-swiping pager that the bottom
 * tab bar switches. Control also arrives as string events on EventBus (logout, back press, ad
 * popup, permission requests) and through a Router filter that turns two kinds of deep links into
 * tab switches. Five seconds after a logged-in start, the start-page settings are fetched and
 * stored. It also runs the avatar flow: a picked or captured image goes to the system crop
 * activity, and the cropped file, whose URI is kept in MineActivity.mImageUri, is uploaded in the
 * background.
 */
package com.brirozo.yqczb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.LocalActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.data.models.StartImage;
import com.brirozo.yqczb.data.models.TypeAndStatus;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.LoginUtil;
import com.brirozo.yqczb.utils.UrlAnalysis;
import com.brirozo.yqczb.utils.adapters.MyPagerAdapter;
import com.brirozo.yqczb.utils.configUtils.AppConfig;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.brirozo.yqczb.utils.myViews.NoScrollViewPager;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.rallaria.router.Filter;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.Controller;
import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.datastorage.DataStorageFactory;
import xiaofei.library.datastorage.IDataStorage;

@RouterActivity("main")
public class MainActivity extends AppCompatActivity {
    //布局相关
    @BindView(R.id.main_viewpage)
    NoScrollViewPager viewPager;
    @BindView(R.id.main_tab)
    PagerBottomTabLayout main_tab;
    //页面缓存
    private LocalActivityManager manager;
    //适配器
    MyPagerAdapter viewPageAdapter;
    //底部按钮控制器
    Controller main_tab_controller;
    //返回键时间
    private long firstTime = 0;

    //区分首页四个tab
    public static final int PAGE_HOME = 0;
    /**
     * These indexes are shared by the pager pages, the bottom tab items and currentTag. They must
     * follow the order in which AddActivitiesToViewPager adds pages and initViewPager adds tab
     * items.
     */
    public static final int PAGE_MYTARGET = 1;
    public static final int PAGE_ACTIVITIES = 2;
    public static final int PAGE_MINE = 3;

    /**
     * Request codes checked in onActivityResult. Both cutting codes are handled the same way
     * there: the crop output is uploaded.
     */
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_SMALL_IMAGE_CUTTING = 2;
    private static final int REQUEST_BIG_IMAGE_CUTTING = 3;
    /**
     * Name of the captured photo, read from the root of external storage when a
     * REQUEST_IMAGE_CAPTURE result arrives.
     */
    private static final String IMAGE_FILE_NAME = "icon.jpg";
    /**
     * Index of the tab last actually shown. A tap on the Mine tab with no logged-in user falls
     * back to it.
     */
    private int currentTag;

    /**
     * Ad entries read by the EVENT_BOX handler; each entry needs pic_path and link_url strings.
     */
    public static JSONArray mBoxArray;

    /**
     * Because this is static, the ad dialog opens at most once per process rather than once per
     * activity instance.
     */
    public static int shown = 0;

    /**
     * 获取启动页数据
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled, and onCreate sends it five seconds after a logged-in
            // start. Id and token default to "-1" when the stored user info is missing or cannot
            // be parsed, and the request is still sent with those defaults.
            if (msg.what == 1) {
                IDataStorage dataStorage = DataStorageFactory.getInstance(getApplicationContext(), 0);
                User user = dataStorage.load(User.class, "User");

                String myId = "-1";
                String myToken = "-1";
                try {
                    JSONObject userInfo = new JSONObject(user.userInfo);
                    myId = userInfo.getString("id");
                    myToken = userInfo.getString("token");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", myId);
                hashMap.put("token", myToken);
                hashMap.put("platform", "android");
                new GetStartTask().execute(hashMap);
            }
        }
    };

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // The subscriber runs on the main thread, so a logout posted from onCreate on that thread
        // is handled here at once: the login page opens and this activity closes.
        if (event.equals(EventConfig.EVENT_LOGOUT)) {
            Router.startActivity(this, UrlConfig.routerHead + "://login");
            MainActivity.this.finish();
        } else if (event.equals(EventConfig.EVENT_PRESS_BACK)) {
            // Same two-press exit as onKeyDown, for back presses that arrive as an event; the
            // press time is shared through firstTime.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                MainActivity.this.finish();
                System.exit(0);
            }
        } else if (event.equals(EventConfig.EVENT_BOX)) {
            // The counter is bumped after the first showing, so later box events do nothing.
            if (shown == 0) {
                showPicDialog(MainActivity.mBoxArray);
                shown++;
            }
        } else if (event.equals(EventConfig.EVENT_HEAD_PIC_PERMISSION)) {
            // Both permission requests use the same request code, 300.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
        } else if (event.equals(EventConfig.EVENT_SCAN_PERMISSION)) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE}, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Router.inject(this);
        ButterKnife.bind(this);

        // Registration must come before the login check, because a logged-out start is handled by
        // posting EVENT_LOGOUT to this same subscriber.
        EventBus.getDefault().register(this);

        if (!LoginUtil.isLogin(this)) {
            EventBus.getDefault().post(EventConfig.EVENT_LOGOUT);
        } else {
            initViewPager(savedInstanceState);
            initXGPUSH();

            // Starts the delayed start-page settings fetch through mHandler, five seconds from
            // now.
            mHandler.sendEmptyMessageDelayed(1, 5000);

            Router.setFilter(new Filter() {
                @Override
                public String doFilter(String uri) {
                    // An activity link selects the Activities tab and posts its type_code and
                    // status query values as a TypeAndStatus event. For this link the filter
                    // returns null instead of the URI.
                    if (uri.contains(UrlConfig.routerHead + "://activity")) {
                        viewPager.setCurrentItem(PAGE_ACTIVITIES);
                        main_tab_controller.setSelect(PAGE_ACTIVITIES);
                        currentTag = PAGE_ACTIVITIES;
                        TypeAndStatus typeAndStatus = new TypeAndStatus();
                        LinkedHashMap<String, String> resultParams = UrlAnalysis.URLRequest(uri);
                        typeAndStatus.typecode = resultParams.get("type_code");
                        typeAndStatus.statuscode = resultParams.get("status");

                        EventBus.getDefault().post(typeAndStatus);
                        return null;
                    } else if (uri.contains(UrlConfig.routerHead + "://tabbar/1")) {
                        viewPager.setCurrentItem(PAGE_MYTARGET);
                        main_tab_controller.setSelect(PAGE_MYTARGET);
                        currentTag = PAGE_MYTARGET;
                    }
                    return uri;
                }

                @Override
                public boolean start(Context context, String uri) {
                    return false;
                }

                @Override
                public boolean startActivityForResult(Activity activity, String uri, int requestCode) {
                    return false;
                }

                @Override
                public boolean startActivityForResult(Fragment fragment, String uri, int requestCode) {
                    return false;
                }

                @Override
                public boolean startActivityForResult(android.support.v4.app.Fragment fragment, String uri, int requestCode) {
                    return false;
                }
            });
        }
    }

    /**
     * 信鸽推送
     */
    private void initXGPUSH() {
        IDataStorage dataStorage = DataStorageFactory.getInstance(getApplicationContext(), 0);
        User user = dataStorage.load(User.class, "User");

        String myId = "-1";
        try {
            JSONObject userInfo = new JSONObject(user.userInfo);
            myId = userInfo.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Push debug logging follows AppConfig.debugMODE, and registration happens only when
        // AppConfig.needXGPush is set.
        XGPushConfig.enableDebug(this, AppConfig.debugMODE);
        Context context = getApplicationContext();
        if (AppConfig.needXGPush) {
            // When no id could be read, the default "-1" is registered as "*".
            XGPushManager.registerPush(context, myId.replace("-1", "*"));
        }
    }

    /**
     * 初始化AppCompatViewPager
     *
     * @param savedInstanceState
     */
    private void initViewPager(Bundle savedInstanceState) {
        //单一模式
        final boolean SINGLE_MODE = true;
        //实例化管理器
        manager = new LocalActivityManager(this, SINGLE_MODE);
        //提供ActivityGroup的一种解决方案
        manager.dispatchCreate(savedInstanceState);

        // The four tab items are added in PAGE_ index order, so the index that onSelected receives
        // equals the matching PAGE_ constant.
        main_tab_controller = main_tab.builder()
                .addTabItem(R.drawable.icon_main_home, "首页", getResources().getColor(R.color.colorWhite))
                .addTabItem(R.drawable.icon_main_mytarget, "打卡", getResources().getColor(R.color.colorWhite))
                .addTabItem(R.drawable.icon_main_activities_new, "活动", getResources().getColor(R.color.colorWhite))
                .addTabItem(R.drawable.icon_main_mine, "我的", getResources().getColor(R.color.colorWhite))
                .setDefaultColor(getResources().getColor(R.color.colorTabDefault)).build();

        main_tab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        //页面点击响应
        main_tab_controller.addTabItemClickListener(new OnTabItemSelectListener() {
            @Override
            public void onSelected(int i, Object o) {
                // Home, MyTarget and Activities switch directly. Mine first checks the stored
                // user.
                switch (i) {
                    case PAGE_HOME:
                        viewPager.setCurrentItem(PAGE_HOME);
                        main_tab_controller.setSelect(PAGE_HOME);
                        currentTag = PAGE_HOME;
                        break;
                    case PAGE_MYTARGET:
                        viewPager.setCurrentItem(PAGE_MYTARGET);
                        main_tab_controller.setSelect(PAGE_MYTARGET);
                        currentTag = PAGE_MYTARGET;
                        break;
                    case PAGE_ACTIVITIES:
                        viewPager.setCurrentItem(PAGE_ACTIVITIES);
                        main_tab_controller.setSelect(PAGE_ACTIVITIES);
                        currentTag = PAGE_ACTIVITIES;
                        break;
                    case PAGE_MINE:
                        // If the stored id is "-1", the pager and tab selection go back to
                        // currentTag and the login page opens with page=main. Otherwise EVENT_MINE
                        // is posted before switching to Mine. If the user info cannot be parsed,
                        // nothing is switched.
                        IDataStorage dataStorage = DataStorageFactory.getInstance(getApplicationContext(), 0);
                        User user = dataStorage.load(User.class, "User");

                        try {
                            JSONObject userInfo = new JSONObject(user.userInfo);
                            String myId = userInfo.getString("id");
                            if (myId.equals("-1")) {
                                viewPager.setCurrentItem(currentTag);
                                main_tab_controller.setSelect(currentTag);
                                Router.startActivity(MainActivity.this, UrlConfig.routerHead + "://login?page=main");
                            } else {
                                EventBus.getDefault().post(EventConfig.EVENT_MINE);
                                viewPager.setCurrentItem(PAGE_MINE);
                                main_tab_controller.setSelect(PAGE_MINE);
                                currentTag = PAGE_MINE;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }

            @Override
            public void onRepeatClick(int i, Object o) {

            }
        });

        //给ViewPage添加内容
        AddActivitiesToViewPager();
        //设置默认页面
        viewPager.setCurrentItem(PAGE_HOME);
        // currentTag starts at Home to match the default page.
        currentTag = PAGE_HOME;
    }

    /**
     * 往ViewPage添加Activities
     */
    private void AddActivitiesToViewPager() {
        // One Intent is reused: its class and "id" extra are set again before each getView call.
        // Pages are added in PAGE_ index order.
        List<View> views = new ArrayList<>();
        Intent i = new Intent();

        i.setClass(this, HomeActivity.class);
        i.putExtra("id", 1);
        views.add(getView("activity_home", i));

        i.setClass(this, MyTargetActivity.class);
        i.putExtra("id", 2);
        views.add(getView("activity_mytarget", i));

        i.setClass(this, ActivitiesActivity.class);
        i.putExtra("id", 3);
        views.add(getView("activity_activities", i));

        i.setClass(this, MineActivity.class);
        i.putExtra("id", 4);
        views.add(getView("activity_mine", i));

        viewPageAdapter = new MyPagerAdapter(views);
        viewPager.setAdapter(viewPageAdapter);
    }

    /**
     * 通过Activity获取视图
     *
     * @param id     页面id 必须唯一
     * @param intent activity跳转intent
     * @return 页面视图
     */
    private View getView(String id, Intent intent) {
        // Starts the activity in the LocalActivityManager under the given id and returns its
        // window's decor view, which becomes a pager page. Each page therefore needs its own id.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * 首页广告加载
     */
    private void showPicDialog(JSONArray jsonArray) {
        List<AdInfo> list = new ArrayList<>();

        // The first entry missing pic_path or link_url ends the loop, so only the entries before
        // it are shown.
        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            try {
                AdInfo adInfo = new AdInfo();

                String picPath = jsonArray.getJSONObject(i).getString("pic_path");
                String linkUrl = jsonArray.getJSONObject(i).getString("link_url");
                adInfo.setActivityImg(picPath);
                adInfo.setUrl(linkUrl);

                list.add(adInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }

        // The ad dialog covers the screen, can be closed, and uses a 0.75 width-to-height image
        // ratio.
        new AdManager(this, list)
                .setOverScreen(true)
                .setOnImageClickListener(new AdManager.OnImageClickListener() {
                    @Override
                    public void onImageClick(View view, AdInfo advertisement) {
                        // Each "&" in the link becomes "%26" so the whole link stays a single url
                        // parameter of the web route; for example, "p?a=1&b=2" is passed as
                        // "p?a=1%26b=2".
                        Router.startActivity(MainActivity.this, UrlConfig.routerHead + "://web?url=" + advertisement.getUrl().replace("&", "%26"));
                    }
                })
                .setDialogCloseable(true)
                .setWidthPerHeight(0.75F)
                .setBounciness(15)
                .setSpeed(5)
                .setDialogCloseable(true)
                .showAdDialog(-11);
    }

    /**
     * 按返回键退出程序
     *
     * @return 是否继续传递事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with firstTime 0, a press at 10000 ms gives 10000 > 2000, so a toast is shown
        // and firstTime becomes 10000. A second press at 11500 gives 1500, which is not above
        // 2000, so the app exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                MainActivity.this.finish();
                System.exit(0);
            }
            // Back is consumed on both presses, so the default back handling never runs from here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Router filter refers to this activity's pager and tab controller, so it is cleared
        // along with the EventBus registration.
        EventBus.getDefault().unregister(this);
        Router.setFilter(null);
        if (manager != null) {
            // manager is null when onCreate took the logged-out path, because initViewPager never
            // ran.
            manager.dispatchDestroy(isFinishing());
        }
    }

    /**
     * 拍照、截图
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_GET:
                    try {
                        // A null result Intent shows up as a NullPointerException and is caught;
                        // in that case no crop starts.
                        startBigPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    break;
                case REQUEST_IMAGE_CAPTURE:
                    // A captured photo is read back from icon.jpg at the root of external storage.
                    File iconImage = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    startBigPhotoZoom(iconImage);
                    break;
                case REQUEST_SMALL_IMAGE_CUTTING:
                case REQUEST_BIG_IMAGE_CUTTING:
                    // Both crop codes upload the file at MineActivity.mImageUri, which
                    // startBigPhotoZoom points at the crop output. The user id and token come from
                    // the stored user info; if that cannot be parsed, nothing is uploaded.
                    IDataStorage dataStorage = DataStorageFactory.getInstance(getApplicationContext(), 0);
                    User user = dataStorage.load(User.class, "User");
                    String myId;
                    String myToken;
                    try {
                        JSONObject userInfo = new JSONObject(user.userInfo);
                        myId = userInfo.getString("id");
                        myToken = userInfo.getString("token");

                        ChangeIconTask task = new ChangeIconTask();
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("user_id", myId);
                        hashMap.put("token", myToken);
                        HashMap<String, Object> fileHashMap = new HashMap<>();
                        File file = new File(MineActivity.mImageUri.getEncodedPath());
                        fileHashMap.put("file", file);
                        task.execute(hashMap, fileHashMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /***
     * 裁剪
     */
    public void startBigPhotoZoom(File file) {
        // The crop output goes to a new file bigIcon/<current millis>.jpg on external storage, and
        // its URI is saved in MineActivity.mImageUri for the upload in onActivityResult. If
        // storage is not mounted, uri stays null, and so does the output extra.
        Uri uri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String storageDir = Environment.getExternalStorageDirectory().getPath();
            File bigIconDir = new File(storageDir + "/bigIcon");
            if (!bigIconDir.exists()) {
                boolean flag = bigIconDir.mkdirs();
                if (!flag) {
                    Log.e("TAG", "文件夹创建失败");
                } else {
                    Log.e("TAG", "文件夹创建成功");
                }
            }
            uri = Uri.fromFile(new File(bigIconDir, System.currentTimeMillis() + ".jpg"));
            MineActivity.mImageUri = uri;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        // 获取图片路径
        intent.setDataAndType(getImageContentUri(MainActivity.this, file), "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //可以选择图片类型，如果是*表示所有类型的图片
        intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        //输出是X方向的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出X方向的像素
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        // With return-data set to false, the cropped image is written to the output URI rather
        // than returned inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", uri);
        // 图片格式
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        //大图模式
        startActivityForResult(intent, REQUEST_BIG_IMAGE_CUTTING);
    }

    /***
     * 裁剪
     */
    public void startBigPhotoZoom(Uri uriIn) {
        // Same crop setup as the File overload, except the picked image's URI is passed to the
        // crop activity unchanged.
        Uri uri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String storageDir = Environment.getExternalStorageDirectory()
                    .getPath();
            File bigIconDir = new File(storageDir + "/bigIcon");
            if (!bigIconDir.exists()) {
                boolean flag = bigIconDir.mkdirs();
                if (!flag) {
                    Log.e("TAG", "文件夹创建失败");
                } else {
                    Log.e("TAG", "文件夹创建成功");
                }
            }
            uri = Uri.fromFile(new File(bigIconDir, System.currentTimeMillis() + ".jpg"));
            MineActivity.mImageUri = uri;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriIn, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //可以选择图片类型，如果是*表示所有类型的图片
        intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        //输出是X方向的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出X方向的像素
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", uri);
        // 图片格式
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, REQUEST_BIG_IMAGE_CUTTING);
    }

    /**
     * 更改用户头像
     */
    private class ChangeIconTask extends AsyncTask<HashMap<String, Object>, Integer, Object[]> {
        /**
         * datas[0] carries user_id and token, and datas[1] carries the File under "file", which is
         * rebuilt here from its path string. The upload result is an array whose first item is a
         * success flag and whose second is a message.
         */
        @Override
        protected Object[] doInBackground(HashMap<String, Object>... datas) {
            HashMap<String, String> paramsMap = new HashMap<>();
            HashMap<String, File> fileHashMap = new HashMap<>();

            paramsMap.put("user_id", datas[0].get("user_id").toString());
            paramsMap.put("token", datas[0].get("token").toString());

            fileHashMap.put("file", new File(datas[1].get("file").toString()));
            return HttpUtil.postHttpJPG(MainActivity.this, UrlConfig.uploadHeadPicture, paramsMap, fileHashMap);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Either way, result[1] is shown as a toast; only on success is EVENT_MINE posted as
            // well.
            if ((boolean) result[0]) {
                Toast.makeText(MainActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(EventConfig.EVENT_MINE);
            } else {
                Toast.makeText(MainActivity.this, result[1].toString(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 开始界面获取
     */
    private class GetStartTask extends AsyncTask<HashMap<String, String>, Integer, Object[]> {
        /**
         * The request forces the network. Any exception turns into a null result, which
         * onPostExecute treats as nothing to do.
         */
        @Override
        protected Object[] doInBackground(HashMap<String, String>... hashMaps) {
            try {
                return HttpUtil.postHttp(MainActivity.this, UrlConfig.appSettingUrl, hashMaps[0], "TYPE_FORCE_NETWORK", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            // 请求异常时没有结果
            if (objects == null) {
                return;
            }
            // On success, the JSON in objects[2] is saved as a StartImage under the key "Start".
            // On failure, the message in objects[1] is shown.
            if ((boolean) objects[0]) {
                //存储
                String data = ((JSONObject) objects[2]).toString();
                IDataStorage dataStorage = DataStorageFactory.getInstance(getApplicationContext(), 0);
                StartImage startImage = new StartImage();
                startImage.data = data;
                dataStorage.storeOrUpdate(startImage, "Start");
            } else {
                Toast.makeText(MainActivity.this, objects[1].toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 通过图片文件得到一个uri
     *
     * @param context
     * @return
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no match, an existing file is inserted as a new MediaStore row and that row's
            // URI is returned; a missing file gives null.
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
