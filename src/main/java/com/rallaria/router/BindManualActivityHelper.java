/*
 * Route helper whose URLs use the host "bind_manual" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class BindManualActivityHelper extends ActivityHelper {
    public BindManualActivityHelper() {
        super("bind_manual");
    }
}
