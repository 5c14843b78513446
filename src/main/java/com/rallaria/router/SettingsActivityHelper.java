/*
 * Passes the fixed string "settings" to ActivityHelper and adds nothing of its own.
 */
package com.rallaria.router;

public class SettingsActivityHelper extends ActivityHelper {


    public SettingsActivityHelper() {
        super("settings");
    }
}
