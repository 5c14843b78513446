/*
 * Passes the fixed string "welcome" to ActivityHelper and defines nothing else.
 */
package com.rallaria.router;

public class WelcomeActivityHelper extends ActivityHelper {


    public WelcomeActivityHelper() {
        super("welcome");
    }
}
