// Stand-in for the uuch adlibrary: one advertisement (picture URL and link URL).
package com.uuch.adlibrary.bean;

public class AdInfo {

    private String activityImg;
    private String url;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
