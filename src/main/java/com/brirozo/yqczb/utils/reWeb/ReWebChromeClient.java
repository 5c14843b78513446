/*
 * Forwards the web view's file-picker requests to the OpenFileChooserCallBack given at
 * construction, so the hosting screen picks files and answers through the supplied ValueCallback.
 * The single-Uri openFileChooser path and the Uri-array onShowFileChooser path each reach their
 * own overload of the callback interface.
 */
package com.brirozo.yqczb.utils.reWeb;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ReWebChromeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public interface OpenFileChooserCallBack {
        public void openFileChooserCallBack(ValueCallback<Uri[]> uploadMsg,
                                            FileChooserParams fileChooserParams);

        public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
                                            String acceptType);
    }

    public ReWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        super();
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType, String capture) {
        // The capture argument is dropped, so only the upload callback and accept type reach the
        // hosting screen.
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mOpenFileChooserCallBack.openFileChooserCallBack(filePathCallback, fileChooserParams);
        // Returning true tells the web view that this request is handled here, so whoever receives
        // filePathCallback is expected to answer it.
        return true;
    }
}
