/*
 * Holds the server base address, a router head and the endpoint URLs for login, account, targets,
 * activities, account binding and web pages, each built as rootUrl plus a fixed path. Other code
 * reads these mutable statics directly at request time. To move to another host, assign rootUrl
 * and then call refreshConfig, which rebuilds every endpoint field from it.
 */
package com.brirozo.yqczb.utils.configUtils;

public class UrlConfig {

    /**
     * Every URL below is concatenated from rootUrl once, when the class initialises; reassigning
     * rootUrl later leaves them on the old host. refreshConfig() builds them again from rootUrl.
     * It must stay declared first, since a simple-name read of a later static field is an
     * illegal forward reference.
     */
    public static String rootUrl                    = "https://service.example";

    /**
     * Not derived from rootUrl; refreshConfig leaves it unchanged.
     */
    public static String routerHead                 = "yqczb";

    /**
     * Paths start with '/', so rootUrl must not end in one or the result holds a double slash.
     */
    public static String loginUrl                   = rootUrl + "/app/login/login";

    public static String appSettingUrl              = rootUrl + "/app/ssconfig/getConfig";

    public static String targetTitleUrl             = rootUrl + "/app/plplan/typeList";

    public static String targetContentUrl           = rootUrl + "/app/plplan/allList";

    public static String registerUrl                = rootUrl + "/app/login/register";

    public static String findPasswordUrl            = rootUrl + "/app/login/findPassword";

    public static String getPersonInfo              = rootUrl + "/app/vmmember/getData";

    public static String modifyPassword             = rootUrl + "/app/vmmember/changePassword";

    public static String schoolDictUrl              = rootUrl + "/app/vmmember/loadSchoolDict";

    public static String modifyStudentUrl           = rootUrl + "/app/vmmember/saveMemberInfo";

    public static String uploadHeadPicture          = rootUrl + "/app/vmmember/uploadMemberPic";

    public static String activitiesListUrl          = rootUrl + "/app/acactivity/listPage";

    public static String myTargetUrl                = rootUrl + "/app/plplan/list";

    public static String deleteMyTargetUrl          = rootUrl + "/app/plplan/delete";

    public static String uploadActivityPicUrl       = rootUrl + "/app/plrecord/uploadRecordPic";

    public static String publishActivityUrl         = rootUrl + "/app/plrecord/saveRecord";

    public static String myActivityUrl              = rootUrl + "/app/acactivity/individualListPage";

    public static String homeUrl                    = rootUrl + "/app/home/getData";

    public static String iconUrl                    = rootUrl + "/app/plplan/listIcon";

    public static String editTargetUrl              = rootUrl + "/app/plplan/addCustomPlan";

    public static String listFilterUrl              = rootUrl + "/app/acactivity/listFilter";

    public static String bindUrl                    = rootUrl + "/app/vmmember/bandaccount";

    public static String unBindUrl                 = rootUrl + "/app/vmmember/unbandAccount";

    public static String myMessageWeb               = rootUrl + "/app/apmessage/loadPage";

    public static String myTrendsWeb                = rootUrl + "/app/plrecord/loadAllPage";

    public static String myScoreWeb                 = rootUrl + "/app/plplan/myScore";

    public static String classmateCircleWeb         = rootUrl + "/app/plrecord/loadCirclePage?page=1";

    /**
     * Reassigns all 27 endpoint fields from the current rootUrl; each path here must match its
     * initializer, or URLs after a refresh differ from those at startup.
     */
    public static void refreshConfig() {
        loginUrl = rootUrl + "/app/login/login";
        appSettingUrl = rootUrl + "/app/ssconfig/getConfig";
        targetTitleUrl = rootUrl + "/app/plplan/typeList";
        targetContentUrl = rootUrl + "/app/plplan/allList";
        registerUrl = rootUrl + "/app/login/register";
        findPasswordUrl = rootUrl + "/app/login/findPassword";
        getPersonInfo = rootUrl + "/app/vmmember/getData";
        modifyPassword = rootUrl + "/app/vmmember/changePassword";
        schoolDictUrl = rootUrl + "/app/vmmember/loadSchoolDict";
        modifyStudentUrl = rootUrl + "/app/vmmember/saveMemberInfo";
        uploadHeadPicture = rootUrl + "/app/vmmember/uploadMemberPic";
        activitiesListUrl = rootUrl + "/app/acactivity/listPage";
        myTargetUrl = rootUrl + "/app/plplan/list";
        deleteMyTargetUrl = rootUrl + "/app/plplan/delete";
        uploadActivityPicUrl = rootUrl + "/app/plrecord/uploadRecordPic";
        publishActivityUrl = rootUrl + "/app/plrecord/saveRecord";
        myActivityUrl = rootUrl + "/app/acactivity/individualListPage";
        homeUrl = rootUrl + "/app/home/getData";
        iconUrl = rootUrl + "/app/plplan/listIcon";
        editTargetUrl = rootUrl + "/app/plplan/addCustomPlan";
        listFilterUrl = rootUrl + "/app/acactivity/listFilter";
        bindUrl = rootUrl + "/app/vmmember/bandaccount";
        unBindUrl = rootUrl + "/app/vmmember/unbandAccount";
        myMessageWeb = rootUrl + "/app/apmessage/loadPage";
        myTrendsWeb = rootUrl + "/app/plrecord/loadAllPage";
        myScoreWeb = rootUrl + "/app/plplan/myScore";
        // The last field rebuilt; an endpoint declared above but left out of this method stays on
        // the old host after a refresh.
        classmateCircleWeb = rootUrl + "/app/plrecord/loadCirclePage?page=1";
    }
}
