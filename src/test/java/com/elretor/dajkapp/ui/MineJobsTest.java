/*
 * Exercises the mine tab of MainActivity and its new-message prompt. The mine tab loads the user
 * from the server, stores the nickname and head URL in PrefsHelper, shows patient or doctor
 * entries by account, and starts one screen per entry. opened clicks an entry and returns the
 * started class name. Chat intents carry rong URIs, so routedTo resolves them through the package
 * manager to name the screen. The message tests take the receive listener from a static field of
 * RongIM by reflection and call it directly. They check that a private message prompts once, and
 * that customer-service messages or a running chat screen prompt nothing.
 */
package com.elretor.dajkapp.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.LiveOneToOneAcrivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.ui.activity.MineAttentionActivity;
import com.elretor.dajkapp.ui.activity.MineHealthyMealsActivity;
import com.elretor.dajkapp.ui.activity.MineMessageActivity;
import com.elretor.dajkapp.ui.activity.MineOrderActivity;
import com.elretor.dajkapp.ui.activity.MineSubscribeActivity;
import com.elretor.dajkapp.ui.activity.SettingActivity;
import com.elretor.dajkapp.ui.activity.UserInfoActivity;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 16 of issue 6: the mine tab and the new-message prompt of MainActivity. */
public class MineJobsTest extends ServerTestBase {

    private static MainActivity openMine() {
        // Uses intent_type 110 like the other MainActivity tests, then selects the mine tab at
        // once.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_type", 110));
        click(main, R.id.rb_mine);
        return main;
    }

    private static String opened(Activity activity, int id) {
        click(activity, id);
        return nextStarted(activity).getComponent().getClassName();
    }

    /** The screen the manifest routes a started intent to. */
    static String routedTo(Intent intent) {
        // Resolving through the package manager makes the assertion cover the manifest's intent
        // filter, since chat intents carry a URI rather than a class.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info.activityInfo.name;
    }

    @Test
    public void mineTabLoadsTheUserAndOpensEntries() throws Exception {
        login("13800000000");
        // Uploads a picture first, so the user has a head URL for the tab to load.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff2d94f4);
        String headUrl = ApiManager.getInstance(RuntimeEnvironment.getApplication())
                .uploadHeaderImage(picture).execute().body().getResult().getHeadurl();
        // Clears the stored nickname, so the name shown can only come from the server reply.
        PrefsHelper.putString("user_nick_name", "");
        final MainActivity main = openMine();
        // Polls until the nickname shows and Glide has set its drawable on the avatar, since both
        // arrive after replies.
        await(() -> "张三".equals(text(main, R.id.tv_mine_nick_name)) && ((ImageView) main.findViewById(R.id.cir_mine))
                .getDrawable() instanceof GlideDrawable);
        // The reply is written back to PrefsHelper as well as shown on screen.
        assertEquals("张三", PrefsHelper.getString("user_nick_name", ""));
        assertEquals(headUrl, PrefsHelper.getString("user_head_url", ""));
        // A patient account shows the patient entries and hides the bookings entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_user_huanzhe).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_yuyue).getVisibility());

        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.ll_change_userinfo));
        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.tv_mine_info));
        assertEquals(MineOrderActivity.class.getName(), opened(main, R.id.tv_mine_order));
        assertEquals(MineHealthyMealsActivity.class.getName(), opened(main, R.id.tv_mine_healthy_meals));
        assertEquals(MineAttentionActivity.class.getName(), opened(main, R.id.tv_mine_focus));
        assertEquals(MineMessageActivity.class.getName(), opened(main, R.id.ll_mine_message));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.tv_mine_setting));
        click(main, R.id.tv_mine_online);
        Intent chat = nextStarted(main);
        // The online service entry starts a rong chat intent that routes to LiveOneToOneAcrivity,
        // with its title passed as a query parameter.
        assertEquals(LiveOneToOneAcrivity.class.getName(), routedTo(chat));
        assertEquals("在线客服", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void aReplyAfterTheMineTabIsGoneIsDropped() throws Exception {
        login("13800000000");
        // Gives the user a head URL, so the tab has an image request pending as well as the user
        // reply.
        ApiManager.getInstance(RuntimeEnvironment.getApplication())
                .uploadHeaderImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).execute();
        // The activity is set up, switched to the mine tab and torn down before the replies
        // arrive.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main.get().findViewById(R.id.rb_mine).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        main.pause().stop().destroy();
        // Lets the replies come back after destroy. Draining the looper without an exception is
        // the whole check.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void doctorSeesBookingsInsteadOfPatientEntries() throws Exception {
        login("13900000000");
        final MainActivity main = openMine();
        // A doctor account hides the patient entries and opens MineSubscribeActivity from the
        // bookings entry.
        await(() -> "王医生".equals(text(main, R.id.tv_mine_nick_name)));
        assertEquals(View.GONE, main.findViewById(R.id.ll_user_huanzhe).getVisibility());
        assertEquals(MineSubscribeActivity.class.getName(), opened(main, R.id.tv_mine_yuyue));
    }

    @Test
    public void phoneEntryAsksPermissionThenConfirmsThenDials() throws Exception {
        login("13800000000");
        MainActivity main = openMine();
        click(main, R.id.tv_mine_phone);
        // The first tap only requests CALL_PHONE. The test grants it and delivers the result
        // itself, as the system would after the user's answer.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否拨打客服电话", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming the dialog dials the number the app provides; the test passes no number.
        assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
    }

    private static RongIMClient.OnReceiveMessageListener rongReceiver() throws Exception {
        // The listener is held in a static field of RongIM, so reflection is the only way the test
        // can reach it.
        Field f = RongIM.class.getDeclaredField("receiveMessageListener");
        f.setAccessible(true);
        return (RongIMClient.OnReceiveMessageListener) f.get(null);
    }

    @Test
    public void newMessageAsksThenOpensTheChatWithItsSender() throws Exception {
        login("13800000000");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_type", 110));
        // A private message whose target is "1" plays the part of an incoming chat message.
        rongReceiver().onReceived(new Message(Conversation.ConversationType.PRIVATE, "1"), 0);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您收到一条新消息", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // A second message while the prompt is showing keeps the same dialog rather than opening
        // another.
        rongReceiver().onReceived(new Message(Conversation.ConversationType.PRIVATE, "1"), 0);
        ShadowLooper.idleMainLooper();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Confirming opens a chat whose targetId is the sender of the message.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent chat = nextStarted(main);
        assertEquals(LiveOneToOneAcrivity.class.getName(), routedTo(chat));
        assertEquals("1", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void noPromptForCustomerServiceOrDuringACall() throws Exception {
        login("13800000000");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("intent_type", 110));
        // Keeps the latest dialog, so assertSame can show that no new prompt appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        // A customer-service message shows no prompt.
        rongReceiver().onReceived(new Message(Conversation.ConversationType.CUSTOMER_SERVICE, "cs"), 0);
        ShadowLooper.idleMainLooper();
        assertSame(before, ShadowDialog.getLatestDialog());
        // Starts the chat screen. While it runs, even a private message shows no prompt.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.elretor.dajkapp/conversation/private?targetId=1&title=x"))
                .setClass(main, LiveOneToOneAcrivity.class));
        rongReceiver().onReceived(new Message(Conversation.ConversationType.PRIVATE, "1"), 0);
        ShadowLooper.idleMainLooper();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
