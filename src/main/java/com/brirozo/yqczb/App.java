package com.brirozo.yqczb;

import android.app.Application;

import com.brirozo.yqczb.utils.PicassoImageLoader;
import com.lzy.imagepicker.ImagePicker;

/**
 * The application: sets up what the app needs once, the image picker's loader.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImagePicker.getInstance().setImageLoader(new PicassoImageLoader());
    }
}
