/*
 * Route helper for the host "addrecord" with one chainable id parameter.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class RecordEditActivityHelper extends ActivityHelper {
    public RecordEditActivityHelper() {
        super("addrecord");
    }

    /**
     * The id is sent under the query key plan_id, not id.
     */
    public RecordEditActivityHelper withId(String id) {
        put("plan_id", id);
        return this;
    }
}
