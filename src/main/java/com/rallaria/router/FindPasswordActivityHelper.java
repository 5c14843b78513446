/*
 * Route helper whose URLs use the host "findpwd" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class FindPasswordActivityHelper extends ActivityHelper {
    public FindPasswordActivityHelper() {
        super("findpwd");
    }
}
