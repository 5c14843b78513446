package com.brirozo.yqczb.data.models;

/**
 * The start-page settings, stored under the key "Start". data holds the getConfig data JSON.
 */
public class StartImage {

    public String data;
}
