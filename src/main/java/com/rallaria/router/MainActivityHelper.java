/*
 * An ActivityHelper built with the string "main".
 */
package com.rallaria.router;

public class MainActivityHelper extends ActivityHelper {
    public MainActivityHelper() {
        super("main");
    }
}
