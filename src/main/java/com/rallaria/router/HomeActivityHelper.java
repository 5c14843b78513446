/*
 * An ActivityHelper built with the string "home".
 */
package com.rallaria.router;

public class HomeActivityHelper extends ActivityHelper {
    public HomeActivityHelper() {
        super("home");
    }
}
