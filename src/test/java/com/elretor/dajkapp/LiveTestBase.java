/*
 * Helpers shared by the live screens' tests, built on ServerTestBase's server and looper tools.
 * They sign users in, fill in the room's input dialog, push group messages through the IM SDK's
 * test hook, and read the chat list and the danmaku items back as newline-joined text. Every
 * helper that causes work idles the main looper before it returns, so callers can assert at once.
 */
package com.elretor.dajkapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.elretor.dajkapp.bean.IMEntity;
import com.elretor.dajkapp.util.PrefsHelper;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the live screens' tests share: a signed-in user, the live room's chat, where a 1099 reply leads. */
public abstract class LiveTestBase extends ServerTestBase {
    /**
     * Phone numbers used as login ids.
     */
    static final String VIEWER = "13800000000", DOCTOR = "13900000000";

    /** A session the server no longer knows: its calls answer 1099. */
    static void loginEnded() throws Exception {
        login(VIEWER);
        // Signs in properly first, then replaces the stored key, so everything but the session
        // stays valid.
        PrefsHelper.putString("user_uniquekey", "ended");
    }

    /** Fills in and sends the live room's input dialog that the button opens. */
    static void send(Activity a, int button, String text, boolean danmaku) {
        click(a, button);
        // The button opens the input dialog, so the latest dialog is the one to fill in.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_live_input)).setText(text);
        ((CheckBox) d.findViewById(R.id.cb_live_danmaku)).setChecked(danmaku);
        d.findViewById(R.id.btn_live_send).performClick();
        // Idling lets the send and its list update finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Another member's message to the group as the IM server pushes it, sent as their app's
     * LiveChatManager does (action 1 chat as text; 2 entered, 3 left, 5 danmaku as custom data).
     */
    static void receive(String from, String group, int action, String nick, String msg) throws Exception {
        IMEntity e = new IMEntity();
        e.setUserId(from);
        e.setUserAction(action);
        e.setNickName(nick);
        e.setMsg(msg);
        TIMMessage m = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        TIMCustomElem custom = new TIMCustomElem();
        // The JSON of the IMEntity is the payload either way: action 1 goes as a text element,
        // every other action as a custom element holding the UTF-8 bytes of that same JSON.
        text.setText(new Gson().toJson(e));
        custom.setData(text.getText().getBytes("UTF-8"));
        m.addElement(action == 1 ? text : custom);
        // Delivers the message as if the server had pushed it to this group from that user.
        TIMManager.getInstance().receiveGroupMessageForTest(from, group, m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chat list's lines as shown, "name: text" each. */
    static String chat(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row; its texts are trimmed and
            // newlines become spaces, so each row gives exactly one output line.
            out.append(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('\n');
        }
        return out.toString();
    }

    /** The danmaku view's items (the stand-in draws nothing, it only keeps them). */
    @SuppressWarnings("unchecked")
    static String danmakus(Activity a, int viewId) throws Exception {
        // The items list is private, so it is read through reflection; only each item's text is
        // kept.
        Field items = DanmakuView.class.getDeclaredField("items");
        items.setAccessible(true);
        StringBuilder out = new StringBuilder();
        for (BaseDanmaku d : (List<BaseDanmaku>) items.get(a.findViewById(viewId))) {
            out.append(d.text).append('\n');
        }
        return out.toString();
    }

    static String page(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/page/" + path;
    }

    static void assertLoginOpened() throws Exception {
        // The login screen must open and the stored flag must show the user signed out.
        awaitLoginScreen();
        assertEquals(false, PrefsHelper.getBoolean("is_logined", false));
    }
}
