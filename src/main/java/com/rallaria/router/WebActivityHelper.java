package com.rallaria.router;

public class WebActivityHelper extends ActivityHelper {


    public WebActivityHelper() {
        super("web");
    }

    /**
     * Stores maybe under the key "url" and returns this, so calls can be chained.
     */
    public WebActivityHelper withUrl(java.lang.String maybe){
        put("url",maybe);
        return this;
    }
}
