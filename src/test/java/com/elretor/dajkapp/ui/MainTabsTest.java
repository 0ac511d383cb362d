/*
 * Checks MainActivity's four tabs, its version check and its double-back exit, with a user logged
 * in through the API before each test. shown clicks a tab and returns the one fragment left
 * unhidden, failing if more than one is visible. The update test starts a second server whose data
 * reports a newer version, points ApiManager at it through SERVER_PROPERTY, and restores the
 * address afterwards. The back test reads the private backPressed flag to time its presses.
 */
package com.elretor.dajkapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.ui.dialog.SingleButtonDialog;
import com.elretor.dajkapp.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 7: the main screen's tabs, the update check and leaving by a double back press. */
public class MainTabsTest extends ServerTestBase {

    @Before
    public void logIn() throws Exception {
        ApiManager api = ApiManager.getInstance(RuntimeEnvironment.getApplication());
        // Logs in through the API and saves the reply, so the screens start as that user without
        // using the login UI.
        CommonUtils.saveUserInfo(api.login("13800000000", "123456").execute().body().getResult());
    }

    private static MainActivity main() {
        return start(MainActivity.class, new Intent().putExtra("intent_type", 110));
    }

    private static Fragment shown(MainActivity main, int tab) {
        click(main, tab);
        Fragment visible = null;
        // Tabs are switched by hiding the other fragments, so exactly one fragment stays unhidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertTrue("one tab at a time", visible == null);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void theFourTabsSwitchAndKeepTheirFragments() {
        MainActivity main = main();
        int[] tabs = {R.id.rb_home, R.id.rb_service, R.id.rb_news, R.id.rb_mine};
        String[] names = {"HomeFragment", "ServiceFragment", "NewsFragment", "MineFragment"};
        List<Fragment> first = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            first.add(shown(main, tabs[i]));
            assertEquals(names[i], first.get(i).getClass().getSimpleName());
        }
        // Revisiting the tabs in reverse must return the same instances. The manager still holds
        // only four fragments, so switching never recreates a tab.
        for (int i = 3; i >= 0; i--) {
            assertSame(first.get(i), shown(main, tabs[i]));
        }
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(AppServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        File newer = File.createTempFile("data", ".json");
        newer.deleteOnExit();
        // Copies the default data and changes only the version field from 1.0 to 1.0.1, so this
        // server reports a newer version.
        Files.write(newer.toPath(), data.replace("\"version\": \"1.0\"", "\"version\": \"1.0.1\"").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port, which getPort reads back.
        AppServer updated = AppServer.start(0, newer.getPath());
        String url = "http://127.0.0.1:" + updated.getPort() + "/";
        // getInstance follows this property, so MainActivity's version check reaches the second
        // server.
        System.setProperty(ApiManager.SERVER_PROPERTY, url);
        try {
            MainActivity main = main();
            // The dialog only appears after the update reply arrives, so the test polls for it.
            await(() -> ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("首个版本", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
            dialog.findViewById(R.id.tv_dialog_sure).performClick();
            Intent view = nextStarted(main);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Confirming opens the update page for the new version under the second server's
            // address.
            assertEquals(Uri.parse(url + "page/update/1.0.1"), view.getData());
        } finally {
            updated.stop();
            // Points back at the default test server whatever the outcome, so later tests are
            // unaffected.
            System.setProperty(ApiManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    @Test
    public void aSecondBackPressWithinASecondExits() throws Exception {
        final MainActivity main = main();
        // backPressed is private, so reflection reads it to see when the first press arms the exit
        // and when that window lapses.
        final Field armed = MainActivity.class.getDeclaredField("backPressed");
        armed.setAccessible(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        await(() -> armed.getBoolean(main));
        // Waiting for the flag to clear shows the window expired; the next press therefore only
        // shows the toast again and does not finish.
        await(() -> !armed.getBoolean(main));
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waits until that press arms the flag, then a second press inside the window finishes the
        // activity.
        await(() -> armed.getBoolean(main));
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
