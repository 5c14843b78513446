/*
 * Route helper whose URLs use the host "modify_password" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class ModifyPasswordActivityHelper extends ActivityHelper {
    public ModifyPasswordActivityHelper() {
        super("modify_password");
    }
}
