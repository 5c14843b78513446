package com.rallaria.router;

public class WebActivityHelper extends ActivityHelper {


    public WebActivityHelper() {
        super("web");
    }

    /**
     * Stores url under the key "url" and returns this, so calls can be chained.
     */
    public WebActivityHelper withUrl(String url){
        put("url",url);
        return this;
    }
}
