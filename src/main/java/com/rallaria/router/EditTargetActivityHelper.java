/*
 * Route helper whose URLs use the host "edittarget" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class EditTargetActivityHelper extends ActivityHelper {
    public EditTargetActivityHelper() {
        super("edittarget");
    }
}
