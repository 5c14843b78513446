/*
 * Route helper for the host "login" with chainable page and username parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class LoginActivityHelper extends ActivityHelper {
    public LoginActivityHelper() {
        super("login");
    }

    /**
     * A null page or username is stored but left out of the built URL.
     */
    public LoginActivityHelper withPage(String page) {
        put("page", page);
        return this;
    }

    public LoginActivityHelper withUsername(String username) {
        put("username", username);
        return this;
    }
}
