/*
 * Route helper whose URLs use the host "mine" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class MineActivityHelper extends ActivityHelper {
    public MineActivityHelper() {
        super("mine");
    }
}
