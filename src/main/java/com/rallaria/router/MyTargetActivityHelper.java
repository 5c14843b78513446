package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class MyTargetActivityHelper extends ActivityHelper {
    /**
     * Host "mytarget" is resolved through the map AptRouterInitializer fills.
     */
    public MyTargetActivityHelper() {
        super("mytarget");
    }
}
