// Stand-in for the Tencent X5 browser engine (smtt sdk): the system android.webkit.WebView, which also
// takes an smtt WebChromeClient and hands the page's file-chooser requests on to it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only the page's file-chooser requests reach the smtt client; the other WebChromeClient
        // events, such as progress, title and JavaScript dialogs, get the system defaults, whereas
        // the X5 SDK passes all of them on to its WebChromeClient.
        setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams fileChooserParams) {
                ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                };
                WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
                    @Override
                    public Intent createIntent() {
                        return fileChooserParams.createIntent();
                    }

                    @Override
                    public String[] getAcceptTypes() {
                        return fileChooserParams.getAcceptTypes();
                    }
                };
                return client.onShowFileChooser(WebView.this, callback, params);
            }

            // Called by Android versions before 5.0 (not an override in the current SDK).
            public void openFileChooser(final android.webkit.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                client.openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        uploadMsg.onReceiveValue(value);
                    }
                }, acceptType, capture);
            }
        });
    }
}
