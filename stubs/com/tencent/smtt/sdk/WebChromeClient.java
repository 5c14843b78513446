// Stand-in for the Tencent X5 browser engine (smtt sdk): the page's file-chooser requests
// (handed on from android.webkit by com.tencent.smtt.sdk.WebView).
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public static abstract class FileChooserParams {

        public abstract Intent createIntent();

        public abstract String[] getAcceptTypes();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }
}
