/*
 * Checks where LauncherActivity sends the user, judged by the first-run flag and the is_logined
 * preference: the guide on first run, login after that with no user, and MainActivity on its home
 * tab for a logged-in user. It also checks that destroying the guide on its last page starts
 * nothing later and leaves the first-run flag set. Each launch builds the launcher, asserts that
 * it finishes at once, and returns the intent it started.
 */
package com.elretor.dajkapp;

import android.content.Intent;

import com.elretor.dajkapp.ui.activity.GuideActivity;
import com.elretor.dajkapp.ui.activity.LauncherActivity;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends ServerTestBase {

    private Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes during setup, so its routing decision is the single intent it
        // started.
        assertTrue(launcher.isFinishing());
        return nextStarted(launcher);
    }

    @Test
    public void firstRunOpensTheGuide() {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leavingTheGuideOnItsLastPageOpensNothingLater() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // Moves to the guide's last page (index 4), then destroys the activity; idling two seconds
        // runs any delayed posts, which must start nothing.
        guide.get().viewPager.setCurrentItem(4);
        guide.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(nextStarted(guide.get()));
        // Leaving this way does not clear the first-run flag, so the next launch still shows the
        // guide.
        assertTrue(PrefsHelper.isFirstIn());
    }

    @Test
    public void laterRunWithoutUserOpensLogin() {
        PrefsHelper.setNotFirstIn();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInUserReachesTheHomeTab() throws Exception {
        PrefsHelper.setNotFirstIn();
        PrefsHelper.putBoolean("is_logined", true);
        Intent intent = launch();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity receives intent_type 110; starting it from this intent shows HomeFragment
        // as its first, visible fragment.
        assertEquals(110, intent.getIntExtra("intent_type", 0));
        MainActivity main = start(intent);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
        assertEquals("HomeFragment", main.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
    }
}
