/*
 * Route helper whose URLs use the host "activities" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class ActivitiesActivityHelper extends ActivityHelper {
    public ActivitiesActivityHelper() {
        super("activities");
    }
}
