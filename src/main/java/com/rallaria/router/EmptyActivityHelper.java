/*
 * Route helper whose URLs use the host "empty" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class EmptyActivityHelper extends ActivityHelper {
    public EmptyActivityHelper() {
        super("empty");
    }
}
