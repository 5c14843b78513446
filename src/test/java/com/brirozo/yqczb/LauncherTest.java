/*
 * With no user logged in, the launcher intent opens WelcomeActivity, which after five virtual
 * seconds starts MainActivity. Building MainActivity from that intent makes it start LoginActivity
 * and finish itself.
 */
package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirozo.yqczb.activity.LoginActivity;
import com.brirozo.yqczb.activity.MainActivity;
import com.brirozo.yqczb.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LauncherTest extends AppTestCase {
    @Test
    public void launcherReachesLoginForANewUser() {
        // The intent has no component; buildActivity picks WelcomeActivity by class and the intent
        // only supplies action and category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The hand-off to MainActivity is only recorded after five seconds of paused-looper time
        // have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent main = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Reuses the intent WelcomeActivity sent, so MainActivity gets the same extras it would on
        // a device.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
        // Without a stored user, MainActivity starts login and finishes, so its own content is not
        // kept.
        assertTrue(controller.get().isFinishing());
    }
}
