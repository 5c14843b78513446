package com.brirozo.yqczb.data.models;

/**
 * The activities filter posted on EventBus: an activity type code and a status code.
 */
public class TypeAndStatus {

    public String typecode;

    public String statuscode;
}
