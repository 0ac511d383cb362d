/*
 * Calls ApiManager's requests synchronously with execute() against the test server, covering rules
 * that sit in ApiManager itself. These are the stored session key sent with user calls, the bitmap
 * upload, the follow toggle, and how getInstance picks the server address. logIn saves the login
 * reply through CommonUtils.saveUserInfo, and later calls read that saved state. The server
 * answers 1000 for success and 1099 for a user call without a valid session.
 */
package com.elretor.dajkapp.api;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.ChangeUserInfoEntity;
import com.elretor.dajkapp.bean.UserEntity;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules that live in ApiManager itself, against the server stand-in. */
public class ApiManagerTest extends ServerTestBase {

    /**
     * All tests share this getInstance call with the application Context;
     * getInstanceFollowsTheServerSetting shows it returns one instance while the address is
     * unchanged.
     */
    private static ApiManager api() {
        return ApiManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void logIn() throws Exception {
        // execute() runs on the test thread, so replies are checked without driving any looper.
        BaseResultEntity<UserEntity> reply = api().login("13800000000", "123456").execute().body();
        assertEquals(1000, reply.getCode());
        // Saving the result is what later calls pick up; without it, getUserInfo answers 1099.
        CommonUtils.saveUserInfo(reply.getResult());
    }

    private static int userInfoCode() throws Exception {
        return api().getUserInfo().execute().body().getCode();
    }

    @Test
    public void callsForAUserCarryTheStoredSession() throws Exception {
        // No session is stored yet, so the user call fails with 1099.
        assertEquals(1099, userInfoCode());
        logIn();
        assertEquals("13800000000", api().getUserInfo().execute().body().getResult().getUsername());
        // A bogus stored key gives 1099 again, which shows the key is read from storage on each
        // request.
        PrefsHelper.putString("user_uniquekey", "bogus");
        assertEquals(1099, userInfoCode());
        logIn();
        // After logout succeeds, the same user call fails again with 1099.
        assertEquals(1000, api().logout().execute().body().getCode());
        assertEquals(1099, userInfoCode());
    }

    @Test
    public void anUploadedBitmapComesBackAsAnImage() throws Exception {
        logIn();
        // A 40x30 bitmap filled with one colour gives an exact size and colour to check after the
        // round trip.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        BaseResultEntity<ChangeUserInfoEntity> reply = api().uploadHeaderImage(bitmap).execute().body();
        assertEquals(reply.getMessage(), 1000, reply.getCode());
        String headurl = reply.getResult().getHeadurl();
        assertEquals(headurl, api().getUserInfo().execute().body().getResult().getHeadurl());

        HttpURLConnection connection = (HttpURLConnection) new URL(headurl).openConnection();
        // The served head image must be a JPEG, so the upload sends the bitmap in that format.
        assertEquals("image/jpeg", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            BufferedImage image = ImageIO.read(in);
            assertEquals(40, image.getWidth());
            assertEquals(30, image.getHeight());
            // JPEG is lossy, so only the red channel at the centre pixel (20,15) is checked, and
            // it must exceed 0xe0 of 0xff. The hex pixel value is the failure message.
            assertTrue(Integer.toHexString(image.getRGB(20, 15)), (image.getRGB(20, 15) & 0xff0000) > 0xe00000);
        }
    }

    @Test
    public void followDoctorAsksForTheOtherState() throws Exception {
        logIn();
        // checkFollow answers "2" before following and "1" after. followDoctor with false leads to
        // "1" and with true back to "2", so the flag names the current state and the call asks for
        // the other one.
        assertEquals("2", api().checkFollow("3").execute().body().getResult().getCollection());
        assertEquals(1000, api().followDoctor("3", false).execute().body().getCode());
        assertEquals("1", api().checkFollow("3").execute().body().getResult().getCollection());
        assertEquals(1000, api().followDoctor("3", true).execute().body().getCode());
        assertEquals("2", api().checkFollow("3").execute().body().getResult().getCollection());
    }

    /** The order fragments pass a null Context; the address is the setting, or the property over it. */
    @Test
    public void getInstanceFollowsTheServerSetting() throws Exception {
        // Keeps the test server's address, so the finally block can restore it for later tests.
        String testServer = System.getProperty(ApiManager.SERVER_PROPERTY);
        ApiManager onServer = ApiManager.getInstance(null);
        // A null Context returns the same instance as the application Context while the property
        // is unchanged.
        assertSame(onServer, api());
        assertEquals(1000, onServer.checkUpdate().execute().body().getCode());
        // With the property cleared, getInstance must build a new instance on the server_url
        // resource. Only the request URL is checked, without executing it, since that address is
        // not served here.
        System.clearProperty(ApiManager.SERVER_PROPERTY);
        try {
            ApiManager onSetting = ApiManager.getInstance(null);
            assertNotSame(onServer, onSetting);
            assertEquals(RuntimeEnvironment.getApplication().getString(com.elretor.dajkapp.R.string.server_url)
                    + "app/update", onSetting.checkUpdate().request().url().toString());
        } finally {
            // Restoring the address in finally keeps later tests on the test server even if an
            // assertion above fails.
            System.setProperty(ApiManager.SERVER_PROPERTY, testServer);
        }
        // Once the property is back, getInstance reaches the test server again, so a change of
        // address always yields an instance on the new address.
        assertEquals(1000, ApiManager.getInstance(null).checkUpdate().execute().body().getCode());
    }
}
