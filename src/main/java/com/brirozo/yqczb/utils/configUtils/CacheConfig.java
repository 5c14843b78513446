/*
 * Holds one mutable static int, homeCacheSeconds, starting at 30.
 */
package com.brirozo.yqczb.utils.configUtils;

public class CacheConfig {

    public static int homeCacheSeconds                    = 30;
}
