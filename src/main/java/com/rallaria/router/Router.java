/*
 * Maps router uris to Activity classes and starts them. The static map is filled by initializers
 * given to register, and the static block loads AptRouterInitializer so that it registers before
 * any lookup. Each start method first runs the optional Filter, which may rewrite the uri, drop it
 * or start it itself. It then builds the intent with getIntent and starts it, and the target reads
 * its String extras back through inject.
 */
package com.rallaria.router;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brirozo.yqczb.utils.configUtils.UrlConfig;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts activities from router uris such as yqczb://web?url=...: the host picks the registered
 * class and each query parameter, URL-decoded, becomes a String extra.
 */
public class Router {
    private static final Map<String, Class<? extends Activity>> map = new HashMap<>();
    private static Filter filter;

    static {
        // AptRouterInitializer registers itself from its static block, which runs only once the
        // class is initialised.
        try {
            // Class.forName initialises the class and so runs its static block, which a bare
            // reference to AptRouterInitializer.class would not.
            Class.forName(AptRouterInitializer.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void register(RouterInitializer initializer) {
        initializer.init(map);
    }

    public static void setFilter(Filter routerFilter) {
        filter = routerFilter;
    }

    public static String getScheme() {
        return UrlConfig.routerHead;
    }

    public static boolean startActivity(Context context, String uri) {
        if (filter != null) {
            uri = filter.doFilter(uri);
            // A null uri from the filter and a start the filter made itself both return false,
            // meaning Router started nothing.
            if (uri == null || filter.start(context, uri)) {
                return false;
            }
        }
        Intent intent = getIntent(context, uri);
        if (intent == null) {
            return false;
        }
        // A non-activity context, such as the application used in the tests, has no task of its
        // own, so a new task is requested.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean startActivityForResult(Activity activity, String uri, int requestCode) {
        if (filter != null) {
            uri = filter.doFilter(uri);
            if (uri == null || filter.startActivityForResult(activity, uri, requestCode)) {
                return false;
            }
        }
        Intent intent = getIntent(activity, uri);
        if (intent == null) {
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean startActivityForResult(Fragment fragment, String uri, int requestCode) {
        if (filter != null) {
            uri = filter.doFilter(uri);
            if (uri == null || filter.startActivityForResult(fragment, uri, requestCode)) {
                return false;
            }
        }
        // The intent is built from the fragment's host activity, so the fragment must be attached.
        Intent intent = getIntent(fragment.getActivity(), uri);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    public static boolean startActivityForResult(android.support.v4.app.Fragment fragment, String uri, int requestCode) {
        if (filter != null) {
            uri = filter.doFilter(uri);
            if (uri == null || filter.startActivityForResult(fragment, uri, requestCode)) {
                return false;
            }
        }
        Intent intent = getIntent(fragment.getActivity(), uri);
        if (intent == null) {
            return false;
        }
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * The intent for a router uri, or null when its scheme is not the router's or its host is not
     * registered.
     */
    public static Intent getIntent(Context context, String uri) {
        Uri parsed = Uri.parse(uri);
        Class<? extends Activity> target = map.get(parsed.getHost());
        // Both the scheme and the host must match; if either fails, null is returned and every
        // start method then returns false.
        if (!getScheme().equals(parsed.getScheme()) || target == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        int start = uri.indexOf('?');
        if (start < 0) {
            return intent;
        }
        for (String pair : uri.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or an empty name (eq 0), such as "a" or "=b", is skipped; "a="
            // gives an empty value.
            if (eq <= 0) {
                continue;
            }
            try {
                // URLDecoder also turns '+' into a space. With a repeated name the later pair
                // wins, since putExtra replaces. A value that fails to decode is logged and left
                // out, while the other pairs still go in.
                intent.putExtra(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * Sets each @RouterField String field of the activity from the extra of that name.
     */
    public static void inject(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // Walks up from the concrete class and stops at Activity, so annotated fields declared in
        // superclasses are filled too.
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                RouterField routerField = field.getAnnotation(RouterField.class);
                // A field whose extra is absent keeps its current value instead of becoming null.
                if (routerField == null || !intent.hasExtra(routerField.value())) {
                    continue;
                }
                try {
                    // Lets private fields be written.
                    field.setAccessible(true);
                    field.set(activity, intent.getStringExtra(routerField.value()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
