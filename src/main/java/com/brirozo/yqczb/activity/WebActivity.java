/*
 * Opens the route's url in a WebView with JavaScript on, and answers the page's file inputs with
 * one picked image. The chrome client passes its pending file callback to one of two callback
 * methods, which store it in mUploadMsgs or mUploadMsg. onActivityResult then delivers the pick
 * and clears the stored callback. While the activity lives, it is registered on the default
 * EventBus, and an EVENT_RELOAD_WEB string reloads the page.
 */
package com.brirozo.yqczb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brirozo.yqczb.R;
import com.brirozo.yqczb.utils.configUtils.EventConfig;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.reWeb.ReWebChromeClient;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;
import com.rallaria.router.RouterField;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网页：参数 url。路由协议的链接交给 Router，网页的文件选择从相册取图。
 */
@RouterActivity("web")
public class WebActivity extends AppCompatActivity {

    /**
     * onActivityResult uses this code to match the picker's result to openGallery and ignores
     * results with other codes.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;

    /**
     * Filled from the route's "url" parameter by Router.inject, so inject has to run before
     * loadUrl reads it.
     */
    @RouterField("url")
    String url;

    WebView webView;

    /**
     * Each field holds a pending answer from one of the two openFileChooserCallBack overloads
     * until onActivityResult delivers it and sets the field back to null.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsgs;

    /**
     * Runs on the main thread because reload touches the WebView; any other String posted on the
     * default bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (event.equals(EventConfig.EVENT_RELOAD_WEB)) {
            webView.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Router.inject(this);
        // Paired with unregister in onDestroy, so the bus stops delivering reloads to a destroyed
        // activity.
        EventBus.getDefault().register(this);

        findViewById(R.id.web_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String u) {
                if (u.startsWith(UrlConfig.routerHead + "://")) {
                    Router.startActivity(WebActivity.this, u);
                    return true;
                }
                return false;
            }
        });
        // Both overloads store their callback and open the same picker; onActivityResult answers
        // whichever one is set.
        webView.setWebChromeClient(new ReWebChromeClient(new ReWebChromeClient.OpenFileChooserCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMsgs = uploadMsg;
                openGallery();
            }

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg = uploadMsg;
                openGallery();
            }
        }));
        webView.loadUrl(url);
    }

    /**
     * CATEGORY_OPENABLE limits the choice to images that can be opened as a stream, and
     * onActivityResult reads only data.getData(), so the page gets at most one file.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // 取消时交回 null，网页才能再次选择
            Uri uri = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
            if (mUploadMsgs != null) {
                // The array form gets the single picked Uri wrapped in a one-element array, or
                // null when nothing was picked.
                mUploadMsgs.onReceiveValue(uri == null ? null : new Uri[]{uri});
                // Cleared after answering, so a later result cannot answer the same callback
                // twice.
                mUploadMsgs = null;
            }
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(uri);
                mUploadMsg = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
