// Stand-in for the Tencent X5 browser engine (smtt sdk): receives a value, e.g. the files a page asked for.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
