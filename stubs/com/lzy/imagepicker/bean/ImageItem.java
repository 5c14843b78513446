// Stand-in for the lzy ImagePicker library: one picked picture (its file path).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
