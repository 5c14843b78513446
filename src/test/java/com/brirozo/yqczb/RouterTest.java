package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brirozo.yqczb.activity.AddTargetSearchActivity;
import com.brirozo.yqczb.activity.HomeActivity;
import com.brirozo.yqczb.activity.MyTargetActivity;
import com.brirozo.yqczb.activity.WebActivity;
import com.rallaria.router.Filter;
import com.rallaria.router.Router;
import com.rallaria.router.RouterHelper;
import com.rallaria.router.WebActivityHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RouterTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helperUrlKeepsAnEscapedAmpersandInsideItsValue() {
        // withUrl encodes the whole target URL, so its ':', '/', '?', '=' and '&' become %3A, %2F,
        // %3F, %3D and %26, and the router sees a single url parameter.
        WebActivityHelper helper = RouterHelper.getWebActivityHelper().withUrl("http://h/a?x=1&y=2");
        assertEquals("yqczb://web?url=http%3A%2F%2Fh%2Fa%3Fx%3D1%26y%3D2", helper.getUrl());
        helper.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // Starting decodes the parameter again, so WebActivity receives the original URL, with its
        // raw &, as the url extra.
        assertEquals("http://h/a?x=1&y=2", started.getStringExtra("url"));

        Router.startActivity(app, "yqczb://web?url=http://h/b?p=1%26q=2&title=t");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://h/b?p=1&q=2", started.getStringExtra("url"));
        assertEquals("t", started.getStringExtra("title"));
    }

    @Test
    public void unknownHostStartsNothing() {
        // The tabbar host has no route and the other scheme isn't the app's, so both calls return
        // false and nothing is recorded.
        assertFalse(Router.startActivity(app, "yqczb://tabbar/1"));
        assertFalse(Router.startActivity(app, "other://web?url=x"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void filterReturningNullEndsTheStart() {
        Router.setFilter(new Filter() {
            @Override
            public String doFilter(String uri) {
                // The filter rewrites each URI before routing: null for any web link cancels the
                // start, and every other URI passes unchanged.
                return uri.contains("://web") ? null : uri;
            }

            @Override
            public boolean start(Context context, String uri) {
                return false;
            }

            @Override
            public boolean startActivityForResult(Activity activity, String uri, int requestCode) {
                return false;
            }

            @Override
            public boolean startActivityForResult(android.app.Fragment fragment, String uri, int requestCode) {
                return false;
            }

            @Override
            public boolean startActivityForResult(android.support.v4.app.Fragment fragment, String uri, int requestCode) {
                return false;
            }
        });
        assertFalse(Router.startActivity(app, "yqczb://web?url=x"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Router.startActivity(app, "yqczb://empty"));
    }

    @Test
    public void injectFillsRouterFieldsFromTheUri() throws Exception {
        login();
        // The %26 inside the title value decodes to & instead of splitting parameters, so the
        // injected title field reads 跑&步.
        Router.startActivity(app, "yqczb://search?type_code=1&title=%E8%B7%91%26%E6%AD%A5");
        AddTargetSearchActivity search = Robolectric.buildActivity(AddTargetSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("跑&步", ((TextView) search.findViewById(R.id.add_search_title)).getText().toString());
    }

    @Test
    public void homeAndMyTargetsHaveTheirOwnHosts() {
        Router.startActivity(app, "yqczb://home");
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        RouterHelper.getMyTargetActivityHelper().start(app);
        assertEquals(MyTargetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
