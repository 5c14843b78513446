/*
 * Route helper whose URLs use the host "add_target" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class AddTargetActivityHelper extends ActivityHelper {
    public AddTargetActivityHelper() {
        super("add_target");
    }
}
