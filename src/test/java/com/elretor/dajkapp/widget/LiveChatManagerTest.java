package com.elretor.dajkapp.widget;

import android.os.Looper;

import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.bean.IMEntity;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.widget.live.ImageLoader;
import com.elretor.dajkapp.widget.live.LiveMember;
import com.elretor.dajkapp.widget.live.chat.LiveChatManager;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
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
    /** What the other members' apps receive: "element userAction nickName msg" per message. */
    private static final List<String> wire = new ArrayList<>();
    /** The IM stand-in lives on after this class; its other users' messages are none of ours. */
    private static boolean listening;
    private static final TIMMessageListener OTHER_MEMBERS = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : listening ? msgs : new ArrayList<TIMMessage>()) {
                TIMElem elem = msg.getElement(0);
                String json = elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText()
                        : new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
                IMEntity e = new Gson().fromJson(json, IMEntity.class);
                wire.add(elem.getType() + " " + e.getUserAction() + " " + e.getNickName() + " " + e.getMsg());
            }
            return false;
        }
    };

    private final List<String> heard = new ArrayList<>();
    private final List<Integer> sent = new ArrayList<>();
    private LiveChatManager chat;

    @Before
    public void logIn() {
        wire.clear();
        listening = true;
        TIMManager.getInstance().addMessageListener(OTHER_MEMBERS);
        PrefsHelper.putString2("user_id", "2");
        PrefsHelper.putString2("user_nick_name", "小明");
        chat = LiveChatManager.getInstance();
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
            }

            @Override
            public void onJoinResult(int result, String message) {
                heard.add("joined " + result + " " + message);
            }
        });
        chat.login("im2", "sig", null);
        idle();
    }

    @After
    public void stopListening() {
        listening = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachMessageGoesAsAnIMEntityOfItsActionAndComesBackToItsCallback() {
        chat.joinGroup("live_1");
        idle();
        chat.enterGroup("live_1");
        chat.sendMemberMessage("你好");
        chat.sendGroupMessage("弹幕");
        idle();
        chat.rejoinGroup("live_1");
        idle();
        assertEquals(Arrays.asList("Custom 2 小明 ", "Text 1 小明 你好", "Custom 5 小明 弹幕", "Custom 3 小明 "), wire);
        assertEquals(Arrays.asList("joined 0 live_1", "2 im2 小明 ", "1 im2 小明 你好", "5 im2 小明 弹幕"), heard);
        assertEquals(Arrays.asList(0, 0), sent);
    }

    @Test
    public void onlyTheRoomJoinedIsHeard() {
        chat.sendMemberMessage("早");
        chat.joinGroup("live_1");
        idle();
        sendTo("live_2", "别的直播间");
        sendTo("live_1", "这个直播间");
        idle();
        chat.rejoinGroup("live_1");
        sendTo("live_1", "走了以后");
        idle();
        assertEquals(Arrays.asList(-1), sent);
        assertEquals(Arrays.asList("joined 0 live_1", "1 im2 小红 这个直播间"), heard);
    }

    /** Another member's chat text as their app sends it (the stand-in names this process's IM user). */
    private static void sendTo(String group, String text) {
        IMEntity entity = new IMEntity();
        entity.setUserAction(1);
        entity.setNickName("小红");
        entity.setMsg(text);
        TIMTextElem elem = new TIMTextElem();
        elem.setText(new Gson().toJson(entity));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).sendMessage(msg, null);
    }

    @Test
    public void theHostsTimerReadsHoursMinutesSeconds() {
        assertEquals("00:00:59", ImageLoader.formatElapsed(59));
        assertEquals("01:02:05", ImageLoader.formatElapsed(3725));
        assertEquals("25:00:00", ImageLoader.formatElapsed(90000));
    }
}
