/*
 * Route helper for the host "search" with chainable setters for the type_code and title query
 * parameters.
 */
package com.rallaria.router;

/**
 * 自动生成代码，不要修改！
 */
public class AddTargetSearchActivityHelper extends ActivityHelper {
    public AddTargetSearchActivityHelper() {
        super("search");
    }

    /**
     * Returns this so the setters can be chained before start.
     */
    public AddTargetSearchActivityHelper withType_code(String type_code) {
        put("type_code", type_code);
        return this;
    }

    public AddTargetSearchActivityHelper withTitle(String title) {
        put("title", title);
        return this;
    }
}
