package com.brirozo.yqczb.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The image picker's loader: shows a local picture file with Picasso.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (width > 0 && height > 0) {
            Picasso.with(activity).load(new File(path)).resize(width, height).centerCrop().into(imageView);
        } else {
            // The grid may not be laid out yet, so there is no size to crop to.
            Picasso.with(activity).load(new File(path)).into(imageView);
        }
    }
}
