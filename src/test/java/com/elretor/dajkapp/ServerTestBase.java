/*
 * Base for every screen test. It runs a local AppServer for the class and points ApiManager at it,
 * resets the app's static state before each test, and offers the waiting, starting, clicking and
 * reading helpers the tests share. Server replies come in on other threads, so tests wait with
 * await, which keeps running the main looper until a condition holds or five seconds pass.
 */
package com.elretor.dajkapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.app.AppManager;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started in this process on a free
 * port and named to ApiManager through its setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the URL with that port goes into the
        // system property ApiManager reads.
        server = AppServer.start(0);
        System.setProperty(ApiManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps a later class from reaching this stopped server.
        System.clearProperty(ApiManager.SERVER_PROPERTY);
    }

    /** The app keeps its preferences and open screens in statics: point them at this test's app. */
    @Before
    public void resetAppState() throws Exception {
        // Nulling the cached preference objects makes PrefsHelper create them again for this
        // test's application, and setting its context lets it do so.
        for (String name : new String[]{"prefs", "firstInPrefs"}) {
            field(PrefsHelper.class, name).set(null, null);
        }
        field(PrefsHelper.class, "context").set(null, RuntimeEnvironment.getApplication());
        // Activities left over from a previous test are finished, so AppManager holds none. The
        // cached toast is dropped so that a new one is made.
        AppManager.getInstance().finishAllActivity();
        ToastUtil.toast = null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // setAccessible lets the reset write private static fields.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Sets a five-second deadline. The condition is checked after each idle, so one last check
        // follows the deadline before the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Sleeps 10 ms so the reply threads can post their work before the next idle.
            Thread.sleep(10);
        }
    }

    protected static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The screen the activity asked to open next, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next intent off the activity's queue, so a second call returns the
        // one after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs the activity through create, start and resume, so it is visible and its first
        // requests have been sent.
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type;
        try {
            // The class comes from the intent's component name. An intent whose class cannot be
            // loaded fails the test with an AssertionError.
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return start(type, intent);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so the handler's posted work runs before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text the view tree shows, one per line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped along with their children, so hidden text never
        // appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no line, so the result never has blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs in as the app does after its login call (LoginHelper). */
    protected static void login(String phone) throws Exception {
        // The account is stored before the login call, and the result is saved with saveUserInfo.
        PrefsHelper.putString("user_account", phone);
        CommonUtils.saveUserInfo(ApiManager.getInstance(RuntimeEnvironment.getApplication())
                .login(phone, "123456").execute().body().getResult());
    }

    /** A 1099 reply ends at the login screen. */
    protected static void awaitLoginScreen() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the application's queue of started intents. Each poll consumes one, and
                // the wait ends only when an intent names LoginActivity.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }
}
