package com.brirozo.yqczb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brirozo.yqczb.activity.MainActivity;
import com.brirozo.yqczb.data.models.User;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.brirozo.yqczb.utils.httpUtils.HttpUtil;
import com.rallaria.router.Router;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import xiaofei.library.datastorage.DataStorageFactory;

/**
 * Host side of the tests: the server replacement on 127.0.0.1, the app pointed at it, and the
 * process-wide state the app keeps in statics reset between tests.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        UrlConfig.rootUrl = server.rootUrl();
        UrlConfig.refreshConfig();
        Router.setFilter(null);
        MainActivity.shown = 0;
        MainActivity.mBoxArray = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is a static switch turned back on by a post; a test that
        // ends before that post runs would leave every later ButterKnife click dead.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (AsyncTasks answer from a real thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A pull on the SwipeRefreshLayout ends in its listener's onRefresh. */
    protected static void refresh(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Logs the seed account in through the login endpoint and stores it as the app does. */
    protected static JSONObject login() {
        return login("student", "123456");
    }

    /** Logs an account in through the login endpoint and stores it as the app does. */
    protected static JSONObject login(String account, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        Object[] result = HttpUtil.postHttp(RuntimeEnvironment.getApplication(), UrlConfig.loginUrl, params, "TYPE_FORCE_NETWORK", 0);
        User user = new User();
        user.userInfo = result[2].toString();
        DataStorageFactory.getInstance(RuntimeEnvironment.getApplication(), 0).storeOrUpdate(user, "User");
        return (JSONObject) result[2];
    }

    /** The next activity the app started from this one, as an intent. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
