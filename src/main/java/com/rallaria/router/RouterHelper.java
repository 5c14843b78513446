/*
 * Hands out screen helpers through static factory methods. Each method constructs and returns a
 * new helper of one fixed type from this package. The class keeps no fields or cache and shares no
 * state between calls, so calling the same method twice yields two distinct objects. Callers
 * choose the screen by choosing the method, then may configure the returned object, for example by
 * chaining WebActivityHelper's withUrl.
 */
package com.rallaria.router;

/**
 * Only static methods are declared and there is no explicit constructor, so the default public
 * constructor exists but an instance would carry no state.
 */
public class RouterHelper {
    /**
     * Allocates a new helper on every call. To set several values, keep the one returned reference
     * instead of calling this again, because a second call starts from a fresh object.
     */
    public static ActivitiesActivityHelper getActivitiesActivityHelper() {
        return new com.rallaria.router.ActivitiesActivityHelper();
    }
    public static AddTargetActivityHelper getAddTargetActivityHelper() {
        return new com.rallaria.router.AddTargetActivityHelper();
    }
    public static AddTargetSearchActivityHelper getAddTargetSearchActivityHelper() {
        return new com.rallaria.router.AddTargetSearchActivityHelper();
    }
    public static BindManualActivityHelper getBindManualActivityHelper() {
        return new com.rallaria.router.BindManualActivityHelper();
    }
    public static EditTargetActivityHelper getEditTargetActivityHelper() {
        return new com.rallaria.router.EditTargetActivityHelper();
    }
    public static EmptyActivityHelper getEmptyActivityHelper() {
        return new com.rallaria.router.EmptyActivityHelper();
    }
    public static FindPasswordActivityHelper getFindPasswordActivityHelper() {
        return new com.rallaria.router.FindPasswordActivityHelper();
    }
    public static HomeActivityHelper getHomeActivityHelper() {
        return new com.rallaria.router.HomeActivityHelper();
    }
    public static LoginActivityHelper getLoginActivityHelper() {
        return new com.rallaria.router.LoginActivityHelper();
    }
    public static MainActivityHelper getMainActivityHelper() {
        return new com.rallaria.router.MainActivityHelper();
    }
    public static MineActivityHelper getMineActivityHelper() {
        return new com.rallaria.router.MineActivityHelper();
    }
    public static ModifyPasswordActivityHelper getModifyPasswordActivityHelper() {
        return new com.rallaria.router.ModifyPasswordActivityHelper();
    }
    public static ModifyPerInfoActivityHelper getModifyPerInfoActivityHelper() {
        return new com.rallaria.router.ModifyPerInfoActivityHelper();
    }
    public static MyActivityActivityHelper getMyActivityActivityHelper() {
        return new com.rallaria.router.MyActivityActivityHelper();
    }
    public static MyTargetActivityHelper getMyTargetActivityHelper() {
        return new com.rallaria.router.MyTargetActivityHelper();
    }
    public static RecordActivityHelper getRecordActivityHelper() {
        return new com.rallaria.router.RecordActivityHelper();
    }
    public static RecordEditActivityHelper getRecordEditActivityHelper() {
        return new com.rallaria.router.RecordEditActivityHelper();
    }
    public static RegisterActivityHelper getRegisterActivityHelper() {
        return new com.rallaria.router.RegisterActivityHelper();
    }
    public static SettingsActivityHelper getSettingsActivityHelper() {
        return new com.rallaria.router.SettingsActivityHelper();
    }
    /**
     * The web helper adds a chainable setter: call withUrl on the result to store the address
     * under the key "url".
     */
    public static WebActivityHelper getWebActivityHelper() {
        return new com.rallaria.router.WebActivityHelper();
    }
    public static WelcomeActivityHelper getWelcomeActivityHelper() {
        return new com.rallaria.router.WelcomeActivityHelper();
    }
    public static CaptureActivityHelper getCaptureActivityHelper() {
        return new com.rallaria.router.CaptureActivityHelper();
    }
}
