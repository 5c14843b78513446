/*
 * Fills the host-to-Activity map that Router.register passes in.
 */
package com.rallaria.router;

import android.app.Activity;

import java.util.Map;

public interface RouterInitializer {
    void init(Map<String, Class<? extends Activity>> map);
}
