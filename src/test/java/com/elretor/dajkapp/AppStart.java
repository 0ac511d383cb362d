/*
 * Starts the app outside a device: main starts an AppServer, points ApiManager at it through a
 * system property, then runs the nested Host class through JUnitCore so that Robolectric supplies
 * the Android environment. Host resolves the launcher activity from the package manager, follows
 * each activity that the current one starts until none is left, lets the main looper run for about
 * a second, and then prints the last screen's class name and text. The exit code reflects whether
 * Host ran without failure.
 */
package com.elretor.dajkapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elretor.dajkapp.api.ApiManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): runs the server stand-in and has Robolectric, the host here, launch the
 * activity that the manifest's MAIN/LAUNCHER intent names, pointed at that server by the setting;
 * prints what the screen it reaches shows.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The port comes from the first argument, or 0 when none is given; the port actually in
        // use is read back from getPort for the URL.
        AppServer server = AppServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Set before JUnitCore runs, so the app inside Robolectric reads this base URL when it
        // builds its API client.
        System.setProperty(ApiManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
        Result result = JUnitCore.runClasses(Host.class);
        // Failures are printed as stack traces, because JUnitCore does not report them itself.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // The exit status is 0 only if launch passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void launch() throws Exception {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<android.content.pm.ResolveInfo> found = RuntimeEnvironment.getApplication()
                    .getPackageManager().queryIntentActivities(main, 0);
            // Takes the first launcher match; if the manifest declares none, get(0) throws and the
            // run fails.
            Class<?> launcher = Class.forName(found.get(0).activityInfo.name);
            Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
            Intent next;
            // Follows redirects such as a launcher that forwards to another screen, building each
            // started activity until one starts nothing more.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // 100 rounds of idling the main looper with a 10 ms sleep each give background
            // responses time to post results back to the UI before the screen is read.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.print(ServerTestBase.screenText(activity.getWindow().getDecorView()));
        }
    }
}
