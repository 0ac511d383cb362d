/*
 * Checks each way an ended session leads to the login screen: a 1099 reply while MainActivity's
 * mine tab loads, a Tencent IM force-offline callback, and a RongIM kicked-offline status. The IM
 * listeners the app registered are read by reflection from the SDKs' private fields and then
 * called directly. assertBackAtLogin is also used by ProfileJobsTest.
 */
package com.elretor.dajkapp.ui;

import android.content.Intent;

import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.PrefsHelper;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15 of issue 6: an ended session, told by a 1099 reply or by an IM service, reaches
 * LogoutStateReceiver through the manifest and leads to the login screen.
 */
public class SessionEndJobsTest extends ServerTestBase {

    /**
     * Waits for the login screen to be started, then checks that the stored user is gone and the
     * account kept.
     */
    static void assertBackAtLogin(String account) throws Exception {
        // A one-element array lets the lambda keep the intent it finds across polls.
        final Intent[] login = new Intent[1];
        await(() -> {
            Intent next;
            // Drains every activity started through the application and keeps the login intent,
            // ignoring other starts queued before it.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    login[0] = next;
                }
            }
            return login[0] != null;
        });
        // The login screen is started from outside an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((login[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(PrefsHelper.isLogined());
        assertEquals("", PrefsHelper.getString("user_uniquekey", ""));
        // The account must survive while the key and the logged-in state are cleared.
        assertEquals(account, PrefsHelper.getString("user_account", ""));
    }

    /**
     * Reads a private field by reflection, and a null owner reads a static field, as with RongIM.
     * A wrong T fails with a ClassCastException at the caller.
     */
    private static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        T value = (T) f.get(owner);
        return value;
    }

    @Test
    public void replyOf1099OnTheMineTabLeadsToLogin() throws Exception {
        login("13800000000");
        // The same user signs in elsewhere: the session stored here ends on the server.
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).login("13800000000", "123456").execute();
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_type", 110));
        // Opening the mine tab sends the request that gets the 1099 reply.
        click(main, R.id.rb_mine);
        assertBackAtLogin("13800000000");
        assertTrue(main.isFinishing());
    }

    @Test
    public void tencentImForcingOfflineLeadsToLogin() throws Exception {
        login("13800000000");
        // The app's status listener is kept in the TIMUserConfig held by TIMManager's private
        // userConfig field.
        TIMUserConfig config = field(TIMManager.getInstance(), TIMManager.class, "userConfig");
        config.getUserStatusListener().onForceOffline();
        assertBackAtLogin("13800000000");
    }

    @Test
    public void rongKickedOfflineLeadsToLogin() throws Exception {
        login("13800000000");
        // RongIM keeps its connection listener in a static field, so the owner is null.
        RongIMClient.ConnectionStatusListener listener = field(null, RongIM.class, "connectionStatusListener");
        listener.onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertBackAtLogin("13800000000");
    }
}
