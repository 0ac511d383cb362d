/*
 * Drives the settings, feedback and profile screens against the test server that ServerTestBase
 * provides. Each test logs in, starts one screen, clicks its views and then checks what the screen
 * started, toasted or stored in PrefsHelper, sometimes asking the server through ApiManager to
 * confirm. clickInDialog plays the user in the latest dialog, and answer plays the camera or album
 * that returns a result. The logout and ended-session cases share
 * SessionEndJobsTest.assertBackAtLogin.
 */
package com.elretor.dajkapp.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.FeedBackActivity;
import com.elretor.dajkapp.ui.activity.SettingActivity;
import com.elretor.dajkapp.ui.activity.UserInfoActivity;
import com.elretor.dajkapp.ui.activity.UserInfoNameActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.util.ImageFileHelper;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14 of issue 6: settings and logout, feedback, and the profile. */
public class ProfileJobsTest extends ServerTestBase {

    /**
     * Clicks a view in the most recently created dialog. Asserting that the dialog is showing
     * makes the test fail here if the screen never opened its dialog, instead of clicking a view
     * in an older one.
     */
    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    /**
     * Builds a plain 60x60 bitmap in a single colour. It serves both as the photo the camera
     * writes to its file and as the album's returned "data" extra.
     */
    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2d94f4);
        return bitmap;
    }

    @Test
    public void settingsOpenPagesAndLogoutReturnsToLogin() throws Exception {
        login("13800000000");
        // Keeps the session key before logout clears it, so the test can later ask the server
        // whether that session still works.
        String key = PrefsHelper.getString("user_uniquekey", "");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.tv_set_help);
        assertEquals("http://app.service.example/category/Category/list/cid/319",
                nextStarted(settings).getStringExtra("data_web_url"));
        click(settings, R.id.tv_set_service);
        Intent service = nextStarted(settings);
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("http://app.service.example/category/Category/info/cid/320", service.getStringExtra("data_web_url"));
        // Starting the WebActivity from the captured intent checks that the page loads into its
        // WebView the same URL it was given.
        WebActivity page = start(service);
        assertEquals("http://app.service.example/category/Category/info/cid/320",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(settings, R.id.tv_set_feedback);
        assertEquals(FeedBackActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        // Logout asks for confirmation first, and tv_dialog_sure is the button that confirms it.
        click(settings, R.id.tv_logout);
        clickInDialog(R.id.tv_dialog_sure);
        SessionEndJobsTest.assertBackAtLogin("13800000000");
        assertTrue(settings.isFinishing());
        // The server ended the session too.
        PrefsHelper.putString("user_id", "2");
        PrefsHelper.putString("user_uniquekey", key);
        assertEquals(1099, ApiManager.getInstance(settings).getUserInfo().execute().body().getCode());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        login("13800000000");
        FeedBackActivity feedback = start(FeedBackActivity.class, new Intent());
        click(feedback, R.id.tv_right);
        // An empty feedback only toasts, at once, and must leave the screen open.
        assertEquals("请输入反馈", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("预约很方便");
        click(feedback, R.id.tv_right);
        // The sent case toasts only after the server replies, so it is awaited rather than read
        // straight away.
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithAnEndedSessionLeadsToLogin() throws Exception {
        login("13800000000");
        // Storing a key the server does not know makes the submit reply report an ended session.
        PrefsHelper.putString("user_uniquekey", "ended");
        FeedBackActivity feedback = start(FeedBackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("预约很方便");
        click(feedback, R.id.tv_right);
        SessionEndJobsTest.assertBackAtLogin("13800000000");
        assertTrue(feedback.isFinishing());
    }

    /** Acts as the camera or the album: answers the request the screen started. */
    private static void answer(Activity screen, Intent data) {
        // getNextStartedActivityForResult removes the pending request, so each call answers the
        // oldest request not yet answered.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void newAvatarFromCameraOrAlbumIsUploadedAndShown() throws Exception {
        login("13800000000");
        // Granting both permissions up front lets the screen go straight to the camera or album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        final UserInfoActivity profile = start(UserInfoActivity.class, new Intent());
        final ImageView avatar = (ImageView) profile.findViewById(R.id.cir_userinfo);

        click(profile, R.id.rl_change_head);
        clickInDialog(R.id.tv_take_photo);
        // peek leaves the request queued so that answer can consume it next.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).peekNextStartedActivityForResult().intent.getAction());
        // The camera answer carries no data, so the screen must read the photo from the file
        // ImageFileHelper names; the test writes a JPEG there before answering.
        try (OutputStream out = new FileOutputStream(ImageFileHelper.getInstance(profile).getPhotoFile())) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(profile, null);
        awaitToast("修改成功");
        final String fromCamera = PrefsHelper.getString("user_head_url", "");
        assertTrue(fromCamera.endsWith(".jpg"));
        // The new head is shown through Glide, which loads in the background, so the drawable is
        // polled.
        await(() -> avatar.getDrawable() instanceof GlideDrawable);

        click(profile, R.id.rl_change_head);
        clickInDialog(R.id.tv_native_album);
        // Clears the first success toast so that the next awaitToast can only match the album
        // upload.
        ShadowToast.reset();
        answer(profile, new Intent().putExtra("data", picture()));
        awaitToast("修改成功");
        // Each upload yields a new head URL, and the stored URL must match what the server now
        // reports.
        assertFalse(fromCamera.equals(PrefsHelper.getString("user_head_url", "")));
        assertEquals(PrefsHelper.getString("user_head_url", ""),
                ApiManager.getInstance(profile).getUserInfo().execute().body().getResult().getHeadurl());
    }

    @Test
    public void genderAndNicknameAreSavedAndShown() throws Exception {
        login("13800000000");
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent());
        assertEquals("女", text(profile, R.id.tv_userinfo_sex));
        click(profile, R.id.ll_userinfo_sex);
        // The gender dialog reuses the photo dialog's view ids: tv_take_photo picks 男, stored as
        // "1", and tv_native_album picks 女, stored as "2".
        clickInDialog(R.id.tv_take_photo);
        await(() -> "男".equals(text(profile, R.id.tv_userinfo_sex)));
        assertEquals("1", PrefsHelper.getString("user_sex", ""));
        click(profile, R.id.ll_userinfo_sex);
        clickInDialog(R.id.tv_native_album);
        await(() -> "女".equals(text(profile, R.id.tv_userinfo_sex)));
        assertEquals("2", ApiManager.getInstance(profile).getUserInfo().execute().body().getResult().getGender());

        click(profile, R.id.ll_userinfo_name);
        // The name page is started for a result with request code 1000, and the test starts it
        // itself from the captured intent.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        final UserInfoNameActivity name = start(request.intent);
        click(name, R.id.tv_right);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_change_name)).setText("李四");
        click(name, R.id.tv_right);
        await(name::isFinishing);
        assertEquals("李四", PrefsHelper.getString("user_nick_name", ""));
        // Hands the name page's result back to the profile as the system would; only then does the
        // profile show the new name.
        shadowOf(profile).receiveResult(request.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("李四", text(profile, R.id.tv_userinfo_name));
    }
}
