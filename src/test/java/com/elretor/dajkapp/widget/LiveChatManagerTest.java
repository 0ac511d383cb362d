/*
 * Exercises the live room's chat singleton. Each test logs in as user 2 with a fixed nickname,
 * then joins or quits groups, sends its own messages and injects messages from member im3. Each
 * sent message is decoded back from its first element into wire, commands and join results go to
 * heard in arrival order, and send error codes go to sent. Main-looper idling after each step lets
 * queued callbacks reach the listener before the assertions.
 */
package com.elretor.dajkapp.widget;

import android.os.Looper;

import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.bean.IMEntity;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.widget.live.ImageLoader;
import com.elretor.dajkapp.widget.live.LiveMember;
import com.elretor.dajkapp.widget.live.chat.LiveChatManager;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The live room's chat: what LiveChatManager sends into a group and what it hands its listener. */
public class LiveChatManagerTest extends ServerTestBase {
    private final List<String> heard = new ArrayList<>();
    private final List<Integer> sent = new ArrayList<>();
    /** What went to the group: "element userAction nickName msg" per message. */
    private final List<String> wire = new ArrayList<>();
    private LiveChatManager chat;

    @Before
    public void logIn() {
        PrefsHelper.putString("user_id", "2");
        PrefsHelper.putString("user_nick_name", "小明");
        chat = LiveChatManager.getInstance();
        // Logs the shared instance out before logging in again, so each test starts from a fresh
        // login.
        chat.logout();
        chat.setListener(new LiveChatManager.ChatManagerListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onCommand(int code, LiveMember sender, String msg) {
                heard.add(code + " " + sender.identifier + " " + sender.nickName + " " + msg);
            }

            @Override
            public void onMessageSent(int errId, TIMMessage msg) {
                sent.add(errId);
                if (errId == 0) {
                    // Only successful sends are decoded, so a failed send shows in sent but never
                    // in wire.
                    wire.add(wire(msg));
                }
            }

            @Override
            public void onJoinResult(int result, String message) {
                heard.add("joined " + result + " " + message);
            }
        });
        // idle lets the login's callbacks run before a test sends or joins.
        chat.login("im2", "sig", null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachMessageGoesAsAnIMEntityOfItsActionAndComesBackToItsCallback() {
        chat.joinGroup("live_1");
        idle();
        chat.sendMemberMessage("你好");
        chat.sendGroupMessage("弹幕");
        for (int action : new int[]{2, 1, 5, 3}) {
            // Actions 2, 1, 5 and 3 in that order; only 1 and 5 carry text.
            receive("live_1", action, "小红", action == 1 || action == 5 ? "嗨" : "");
        }
        idle();
        // The member message leaves as a text element of action 1 and the group message as custom
        // data of action 5, both with the nickname from the prefs.
        assertEquals(Arrays.asList("Text 1 小明 你好", "Custom 5 小明 弹幕"), wire);
        // The join result comes first, then each command in arrival order with the sender's
        // identifier im3.
        assertEquals(Arrays.asList("joined 0 live_1", "2 im3 小红 ", "1 im3 小红 嗨", "5 im3 小红 嗨", "3 im3 小红 "), heard);
        assertEquals(Arrays.asList(0, 0), sent);
    }

    @Test
    public void onlyTheRoomJoinedIsHeard() {
        // Sent before any group is joined: it fails with -1 and reaches no wire.
        chat.sendMemberMessage("早");
        chat.joinGroup("live_1");
        idle();
        // A message for live_2, which was never joined, is dropped; after quitGroup, live_1 is
        // dropped too.
        receive("live_2", 1, "小红", "别的直播间");
        receive("live_1", 1, "小红", "这个直播间");
        idle();
        chat.quitGroup("live_1");
        receive("live_1", 1, "小红", "走了以后");
        idle();
        assertEquals(Arrays.asList(-1), sent);
        assertEquals(Arrays.asList("joined 0 live_1", "1 im3 小红 这个直播间"), heard);
    }

    /** Another member's message as their app's LiveChatManager sends it: chat as text, the rest as custom data. */
    private static void receive(String group, int action, String nick, String text) {
        IMEntity entity = new IMEntity();
        entity.setUserAction(action);
        entity.setNickName(nick);
        entity.setMsg(text);
        String json = new Gson().toJson(entity);
        TIMMessage msg = new TIMMessage();
        // Action 1 travels as JSON text and every other action as the JSON's UTF-8 bytes, matching
        // what the manager itself sends.
        if (action == 1) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(json);
            msg.addElement(elem);
        } else {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(json.getBytes(StandardCharsets.UTF_8));
            msg.addElement(elem);
        }
        TIMManager.getInstance().receiveGroupMessageForTest("im3", group, msg);
    }

    private static String wire(TIMMessage msg) {
        TIMElem elem = msg.getElement(0);
        String json = elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText()
                : new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
        IMEntity e = new Gson().fromJson(json, IMEntity.class);
        // getType() prints as Text or Custom, the first word of each wire entry.
        return elem.getType() + " " + e.getUserAction() + " " + e.getNickName() + " " + e.getMsg();
    }

    @Test
    public void theHostsTimerReadsHoursMinutesSeconds() {
        assertEquals("00:00:59", ImageLoader.formatElapsed(59));
        // 3725 s = 3600 + 120 + 5, one hour, two minutes and five seconds; 90000 s gives 25 hours,
        // not wrapped at 24.
        assertEquals("01:02:05", ImageLoader.formatElapsed(3725));
        assertEquals("25:00:00", ImageLoader.formatElapsed(90000));
    }
}
