/*
 * Tests WebActivity1 as the doctor lists open it, with a page URL built from base() plus
 * page/doctor/<id> and the id in data_doctor_id. It checks that the follow icon reflects the
 * server and flips on each tap, that online consult opens a conversation handled by
 * LiveOneToOneAcrivity, the permission, dialog and dial sequence for calls, the title bar fading
 * in as the web view scrolls, and three failure paths. Login, start, click, await and the toast
 * and login checks come from PageTestBase.
 */
package com.elretor.dajkapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.LiveOneToOneAcrivity;
import com.elretor.dajkapp.ui.activity.WebActivity1;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The doctor page (WebActivity1) as the doctor lists open it. */
public class DoctorPageTest extends PageTestBase {

    private static WebActivity1 open(String doctorId) {
        return start(WebActivity1.class, new Intent().putExtra("data_web_url", base() + "page/doctor/" + doctorId)
                .putExtra("data_doctor_id", doctorId));
    }

    private static String followed(String doctorId) throws Exception {
        // Reads the follow state straight from the API rather than from the screen: "2" after the
        // first tap, "1" after the second.
        return ApiManager.getInstance(RuntimeEnvironment.getApplication()).checkFollow(doctorId).execute().body().getResult().getCollection();
    }

    private static int followIcon(WebActivity1 page) {
        // Index 2 of getCompoundDrawables is the right drawable; its resource id tells which
        // follow icon is shown.
        return shadowOf(page.tv_right.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void followStateComesFromTheServerAndATapFlipsIt() throws Exception {
        login("13800000000");
        // Puts doctor 3 into the unfollowed state through the API first, so the test starts the
        // same way whatever earlier tests did.
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).followDoctor("3", false).execute();
        final WebActivity1 page = open("3");
        await(() -> followIcon(page) == R.mipmap.detail_icon_focused);
        click(page, R.id.tv_web_right);
        await(() -> followIcon(page) == R.mipmap.detail_icon_focus);
        assertEquals("2", followed("3"));
        click(page, R.id.tv_web_right);
        await(() -> followIcon(page) == R.mipmap.detail_icon_focused);
        assertEquals("1", followed("3"));
    }

    @Test
    public void onlineConsultOpensTheConversationScreen() {
        WebActivity1 page = open("1");
        click(page, R.id.ll_web_zixun);
        Intent chat = nextStarted(page);
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(LiveOneToOneAcrivity.class.getName(),
                page.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }

    /** Permission first, then the call dialog, then the dial intent. */
    static void callAsksPermissionThenDialogThenDials(Activity page, String question) {
        // Package-private and static so other page tests can reuse it, passing the dialog title
        // their page shows; it expects request code 100, grants CALL_PHONE on the shadow
        // application, then feeds the result back.
        click(page, R.id.ll_web_phone);
        assertEquals(100, shadowOf(page).getLastRequestedPermission().requestCode);
        String[] call = {Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        page.onRequestPermissionsResult(100, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Confirming the dialog dials directly with ACTION_CALL, not ACTION_DIAL, to the page's
        // service number.
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void callAsksPermissionThenDialogThenDials() {
        callAsksPermissionThenDialogThenDials(open("1"), "是否拨打电话");
    }

    @Test
    public void theTitleBarFadesInWithScrolling() {
        WebActivity1 page = open("1");
        shadowOf(page.mWebView).getWebChromeClient().onReceivedTitle(page.mWebView, "李明");
        assertEquals("李明", page.tv_middle.getText().toString());
        // At a scroll of 175 both the bar background and the title reach alpha 127; at 400 both
        // are fully opaque, so the fade stops at full colour.
        page.mWebView.scrollTo(0, 175);
        assertEquals(Color.argb(127, 255, 255, 255), ((ColorDrawable) page.ll_title.getBackground()).getColor());
        assertEquals(Color.argb(127, 0, 0, 0), page.tv_middle.getCurrentTextColor());
        page.mWebView.scrollTo(0, 400);
        assertEquals(Color.WHITE, ((ColorDrawable) page.ll_title.getBackground()).getColor());
        assertEquals(Color.BLACK, page.tv_middle.getCurrentTextColor());
    }

    @Test
    public void anEndedSessionLeadsToLogin() throws Exception {
        login("13800000000");
        // Replaces the stored session key with one the test server treats as ended, so the page's
        // first request sends the app to login.
        PrefsHelper.putString("user_uniquekey", "ended");
        open("1");
        awaitLoginScreen();
    }

    @Test
    public void anUnknownDoctorShowsTheServersMessage() throws Exception {
        login("13800000000");
        open("99");
        awaitToast("医生不存在");
    }

    @Test
    public void withoutADoctorTheFollowStateIsNotAsked() throws Exception {
        // Without data_doctor_id, no follow check with a doctor id is made and the page shows its
        // follow-state failure toast.
        start(WebActivity1.class, new Intent().putExtra("data_web_url", base() + "page/doctor/1"));
        awaitToast("获取关注状态失败");
    }
}
