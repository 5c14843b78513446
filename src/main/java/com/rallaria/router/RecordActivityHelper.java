/*
 * Route helper whose URLs use the host "record" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class RecordActivityHelper extends ActivityHelper {
    public RecordActivityHelper() {
        super("record");
    }
}
