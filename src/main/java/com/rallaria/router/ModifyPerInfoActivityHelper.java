/*
 * Route helper whose URLs use the host "modify_info" and carry no parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class ModifyPerInfoActivityHelper extends ActivityHelper {
    public ModifyPerInfoActivityHelper() {
        super("modify_info");
    }
}
