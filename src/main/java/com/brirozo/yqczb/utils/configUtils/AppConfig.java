/*
 * Holds two mutable process-wide flags: debugMODE starts false, needXGPush true.
 */
package com.brirozo.yqczb.utils.configUtils;

public class AppConfig {

    public static boolean debugMODE;

    public static boolean needXGPush = true;
}
