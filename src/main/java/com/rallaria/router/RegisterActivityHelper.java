/*
 * Route helper whose URLs use the host "register" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class RegisterActivityHelper extends ActivityHelper {
    public RegisterActivityHelper() {
        super("register");
    }
}
