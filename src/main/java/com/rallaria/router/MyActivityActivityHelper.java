/*
 * Route helper whose URLs use the host "myactivity" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class MyActivityActivityHelper extends ActivityHelper {
    public MyActivityActivityHelper() {
        super("myactivity");
    }
}
