/*
 * Drives the app from its launcher intent through up to five screens against the stub server and
 * saves a PNG of each screen it reaches. Each step builds the activity named by the current intent
 * and runs the paused main looper for one virtual second before the screenshot and five more after
 * it. It then takes the next intent that activity started, and the loop ends when there is none.
 * The root URL is set on UrlConfig before any activity exists, so every screen talks to the stub.
 * Screenshots draw the window's decor view into a bitmap the size of its layout.
 */
package com.brirozo.yqczb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brirozo.yqczb.utils.configUtils.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start (README): the app as its host starts it, from the launcher intent, against the server
 * replacement on 127.0.0.1; it follows what the app does by itself and writes a PNG of each screen
 * it reaches into target/screens/. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Assigned before refreshConfig is called and before the first activity is built, so both
        // see the stub's root rather than the configured one.
        UrlConfig.rootUrl = server.rootUrl();
        UrlConfig.refreshConfig();
        System.out.println("server replacement at " + server.rootUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.brirozo.yqczb", "com.brirozo.yqczb.activity.WelcomeActivity");
        // Stops when a screen started nothing (a null intent) or after step five, so screens that
        // keep starting each other cannot loop forever.
        for (int step = 1; intent != null && step <= 5; step++) {
            // The class named in the intent's component is loaded and narrowed to Activity; a
            // class that is not an Activity makes asSubclass throw ClassCastException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the activity through create, start, resume and making its window
            // visible.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // One virtual second runs the posted work and the first layout, so the decor has a
            // size and content when it is drawn; names look like 1-WelcomeActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screenshot(activity, step + "-" + screen.getSimpleName());
            // Five more virtual seconds let delayed messages run, which is where a screen that
            // moves on by a timer records its next start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Pops the first intent this activity started, or null when it started none.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor; a zero width or height would make createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing through a Canvas over the bitmap renders the whole view tree; the NATIVE
        // graphics mode makes that produce real pixels.
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; its result is not checked because it is also false
        // when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + " -> " + file.getPath());
    }
}
