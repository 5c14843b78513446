/*
 * Route helper whose URLs use the host "scan" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class CaptureActivityHelper extends ActivityHelper {
    public CaptureActivityHelper() {
        super("scan");
    }
}
