package com.rallaria.router;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * Sees every uri before Router does. doFilter may rewrite the uri or return null to start
 * nothing; the start methods return true when the filter has started the screen itself.
 */
public interface Filter {
    String doFilter(String uri);

    boolean start(Context context, String uri);

    boolean startActivityForResult(Activity activity, String uri, int requestCode);

    boolean startActivityForResult(Fragment fragment, String uri, int requestCode);

    boolean startActivityForResult(android.support.v4.app.Fragment fragment, String uri, int requestCode);
}
