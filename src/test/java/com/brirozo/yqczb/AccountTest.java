package com.brirozo.yqczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.brirozo.yqczb.activity.FindPasswordActivity;
import com.brirozo.yqczb.activity.LoginActivity;
import com.brirozo.yqczb.activity.MainActivity;
import com.brirozo.yqczb.activity.ModifyPasswordActivity;
import com.brirozo.yqczb.activity.RegisterActivity;
import com.brirozo.yqczb.activity.SettingsActivity;
import com.brirozo.yqczb.activity.WelcomeActivity;
import com.brirozo.yqczb.data.models.StartImage;
import com.brirozo.yqczb.utils.LoginUtil;
import com.brirozo.yqczb.utils.configUtils.UrlConfig;
import com.rallaria.router.Router;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import xiaofei.library.datastorage.DataStorageFactory;

public class AccountTest extends AppTestCase {
    /**
     * The Robolectric application; Router is given it, so activities it starts are recorded on
     * this application's shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void waitForFinish(final Activity activity) throws Exception {
        waitFor(() -> activity.isFinishing());
    }

    private static void waitForToast(final String text) throws Exception {
        // Compares with the latest toast only, so an earlier toast with the same text does not
        // count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity loginScreen(Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Logs in on the login screen (started with intent) and waits until it closes. */
    private LoginActivity logInWith(Intent intent, String account, String password) throws Exception {
        LoginActivity login = loginScreen(intent);
        // A null account leaves whatever the screen put in the field, e.g. the account handed over
        // by register.
        if (account != null) {
            type(login, R.id.login_et_account, account);
        }
        type(login, R.id.login_et_password, password);
        click(login, R.id.login_btn_login);
        // The screen finishes only after the server accepts the login, so the login state can be
        // checked right after this.
        waitForFinish(login);
        return login;
    }

    private Intent routed(String uri) {
        // For this non-activity context Router adds FLAG_ACTIVITY_NEW_TASK. The intent is taken
        // back from the application's shadow, not launched, and the test builds the screen from
        // it.
        Router.startActivity(app, uri);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        // With no page parameter, a successful login goes on to MainActivity.
        LoginActivity login = logInWith(routed("yqczb://login"), "student", "123456");
        assertTrue(LoginUtil.isLogin(app));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        LoginUtil.logout(app);
        // With page=main the login screen only closes, so nothing new is started.
        login = logInWith(routed("yqczb://login?page=main"), "student", "123456");
        assertTrue(LoginUtil.isLogin(app));
        assertNull("main is still below", nextStarted(login));
    }

    @Test
    public void wrongPasswordOrEmptyFieldLogsNobodyIn() throws Exception {
        LoginActivity login = loginScreen(routed("yqczb://login"));
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_btn_login);
        // An empty account is refused at once without a request, so the toast is already there
        // without waiting.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_et_account, "student");
        type(login, R.id.login_et_password, "wrong");
        click(login, R.id.login_btn_login);
        // The wrong password is judged by the server, so this toast arrives later and is waited
        // for.
        waitForToast("密码错误");
        // Tasks run one after another: an empty account sent first would have been answered by now.
        assertFalse(ShadowToast.showedToast("请输入账号"));
        assertFalse(LoginUtil.isLogin(app));
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
    }

    @Test
    public void registerOpensLoginWithTheNewAccount() throws Exception {
        // Built from its routed intent, like the other screens.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, routed("yqczb://register")).setup().get();
        type(register, R.id.register_et_account, "xiaohong");
        type(register, R.id.register_et_nickname, "小红");
        type(register, R.id.register_et_password, "abc123");
        type(register, R.id.register_et_password_again, "abc124");
        click(register, R.id.register_btn_submit);
        // Mismatched passwords are refused before anything is sent; the matching retry below goes
        // through.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_et_password_again, "abc123");
        click(register, R.id.register_btn_submit);
        waitForFinish(register);

        Intent toLogin = nextStarted(register);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login intent carries the new account, which the login screen shows in its account
        // field.
        assertEquals("xiaohong", ((EditText) loginScreen(toLogin).findViewById(R.id.login_et_account)).getText().toString());
        // Null keeps that prefilled account, so only the password is typed.
        logInWith(toLogin, null, "abc123");
        assertTrue(LoginUtil.isLogin(app));
    }

    @Test
    public void foundPasswordLogsIn() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, routed("yqczb://findpwd")).setup().get();
        type(find, R.id.findpwd_et_account, "student");
        type(find, R.id.findpwd_et_nickname, "小明");
        type(find, R.id.findpwd_et_password, "654321");
        click(find, R.id.findpwd_btn_submit);
        waitForFinish(find);

        // The found-password screen's next intent is the login screen; logging in with 654321
        // shows the new password was saved.
        logInWith(nextStarted(find), null, "654321");
        assertTrue(LoginUtil.isLogin(app));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        // Signs in first; 123456 below is this user's current password.
        login();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, routed("yqczb://modify_password")).setup().get();
        type(modify, R.id.change_pwd_et_old, "wrong");
        type(modify, R.id.change_pwd_et_new, "abcdef");
        click(modify, R.id.change_pwd_submit);
        // A wrong old password keeps the screen open.
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());

        type(modify, R.id.change_pwd_et_old, "123456");
        click(modify, R.id.change_pwd_submit);
        waitForFinish(modify);

        // Logging out and back in with abcdef shows the server took the new password.
        LoginUtil.logout(app);
        logInWith(routed("yqczb://login"), "student", "abcdef");
        assertTrue(LoginUtil.isLogin(app));
    }

    @Test
    public void settingsLogOutSendsMainToLogin() throws Exception {
        login();
        // Main is built before settings so that its finishing can be checked after the logout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routed("yqczb://main")).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, routed("yqczb://settings")).setup().get();
        click(settings, R.id.settings_btn_logout);

        assertFalse(LoginUtil.isLogin(app));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // Main, not settings, starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void welcomeShowsTheStoredStartPicture() throws Exception {
        StartImage start = new StartImage();
        // The start picture points at a file on the test server and is stored under the key
        // "Start", where the welcome screen reads it.
        start.data = new JSONObject().put("pic_path", server.rootUrl() + "/files/start.png").toString();
        DataStorageFactory.getInstance(app, 0).storeOrUpdate(start, "Start");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, routed("yqczb://welcome")).setup().get();
        final ImageView pic = (ImageView) welcome.findViewById(R.id.welcome_iv_pic);
        // Picasso hands its result over after a delay on its own looper: let the clock run.
        waitFor(() -> {
            // Each pass advances the main looper's clock by 250 ms, so delayed messages run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return pic.getDrawable() != null;
        });
        // A BitmapDrawable shows that an image was actually loaded into the view.
        assertTrue(pic.getDrawable() instanceof BitmapDrawable);
    }
}
