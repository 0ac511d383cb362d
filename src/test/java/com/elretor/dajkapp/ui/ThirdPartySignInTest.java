/*
 * Tests third-party sign-in from the point where each SDK hands its answer to the app: WeChat
 * through WXEntryActivity's intent extras, QQ and Weibo through LoginActivity's onActivityResult.
 * A local HttpServer answers the WeChat and Weibo web API calls, and the WebApis shadow reroutes
 * OkHttp requests for those hosts to it. bound links an open id to a phone's user beforehand; an
 * unbound id must lead to BindPhoneActivity with the extras that assertBindPhone checks.
 */
package com.elretor.dajkapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.BindPhoneActivity;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.ui.service.InitializeService;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.WbSdk;
import com.sun.net.httpserver.HttpServer;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.elretor.dajkapp.ui.AccountJobsTest.awaitStarted;
import static com.elretor.dajkapp.ui.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Job 5, third-party sign-in from the sign-in service's answer onward, and job 6, binding a phone.
 * The WeChat and Weibo web APIs that the app asks over OkHttp are answered by this test's own
 * stand-in on this machine.
 */
@Config(shadows = ThirdPartySignInTest.WebApis.class)
public class ThirdPartySignInTest extends ServerTestBase {
    /**
     * Shared by every test in the class; it is created before the first test and stopped after the
     * last one.
     */
    private static HttpServer web;

    @BeforeClass
    public static void startWebApis() throws Exception {
        // Port 0 lets the system pick a free loopback port, which WebApis reads back from
        // getAddress.
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
            // The reply is chosen by path. access_token echoes the code as the open id after
            // "wx-", so code c1 gives wx-c1, the id weChatWithABoundOpenIdOpensMain binds.
            // userinfo gives the WeChat nickname and head, and any other path gets the Weibo
            // profile.
            byte[] body = (path.equals("/sns/oauth2/access_token")
                    ? "{\"openid\":\"wx-" + query.replaceAll(".*code=([^&]*).*", "$1") + "\",\"access_token\":\"t\"}"
                    : path.equals("/sns/userinfo") ? "{\"headimgurl\":\"http://img.example/wx\",\"nickname\":\"微信用户\"}"
                    : "{\"profile_image_url\":\"http://img.example/wb\",\"screen_name\":\"微博用户\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // The content length is sent up front because the body is fully built before writing.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        web.start();
    }

    @AfterClass
    public static void stopWebApis() {
        web.stop(0);
    }

    /** Sends the app's calls to api.weixin.qq.com and api.weibo.com to this test's stand-in. */
    @Implements(OkHttpClient.class)
    public static class WebApis {
        @RealObject
        private OkHttpClient real;

        @Implementation
        protected Call newCall(Request request) {
            HttpUrl url = request.url();
            // Only these two hosts are rewritten; every other OkHttp call, including those to the
            // app's own server, goes out unchanged.
            if (url.host().equals("api.weixin.qq.com") || url.host().equals("api.weibo.com")) {
                // Switches the scheme to http for the plain local server and keeps the path and
                // query, which the handler dispatches on.
                request = request.newBuilder().url(url.newBuilder().scheme("http").host("127.0.0.1")
                        .port(web.getAddress().getPort()).build()).build();
            }
            // The @Direct reflector calls OkHttpClient's real newCall; calling real.newCall here
            // would land in this shadow again.
            return reflector(ClientReflector.class, real).newCall(request);
        }
    }

    @ForType(OkHttpClient.class)
    interface ClientReflector {
        @Direct
        Call newCall(Request request);
    }

    /** Binds the open id to the phone's user on the server, then leaves nobody logged in. */
    private static void bound(String openId, String platform, String phone) throws Exception {
        ApiManager api = ApiManager.getInstance(RuntimeEnvironment.getApplication());
        // The same type "4" is passed to sendSms and to server.smsCode, so the code read back is
        // the one this request produced.
        api.sendSms(phone, "4").execute();
        api.thirdPartyLogin(openId, platform, phone, server.smsCode(phone, "4"), "n", "h").execute();
        // The sign-in call stores a user, so everything is cleared to start the test logged out.
        PrefsHelper.clearAll();
    }

    private static WXEntryActivity weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // Puts the response into a Bundle the way the WeChat SDK delivers it to the entry
        // activity.
        resp.toBundle(extras);
        return start(WXEntryActivity.class, new Intent().putExtras(extras));
    }

    private static LoginActivity qqAnswers(String openId) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Clicking first lets LoginActivity begin the QQ sign-in that the result below answers.
        click(login, R.id.tv_third_login_qq);
        String json = "{\"access_token\":\"t\",\"expires_in\":\"7776000\",\"openid\":\"" + openId + "\"}";
        shadowOf(login).callOnActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, json));
        return login;
    }

    private static LoginActivity weiboAnswers(String uid) throws Exception {
        // The application queued InitializeService when it started; the test runs it by hand.
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(InitializeService.class, init).create().startCommand(0, 1);
        // Polls until WbSdk.checkInit stops throwing, because the service may finish setting up
        // after startCommand returns.
        await(() -> {
            try {
                WbSdk.checkInit(); // the app's start-up service has installed the Weibo key
                return true;
            } catch (IllegalStateException e) {
                return false;
            }
        });
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_third_login_weibo);
        Intent data = new Intent().putExtra("uid", uid).putExtra("access_token", "t").putExtra("expires_in", "3600");
        shadowOf(login).callOnActivityResult(32973, Activity.RESULT_OK, data);
        return login;
    }

    private static void assertBindPhone(Intent intent, String type, String openId, String nickName) {
        assertEquals(type, intent.getStringExtra("intent_type"));
        assertEquals(openId, intent.getStringExtra("data_open_id"));
        assertEquals(nickName, intent.getStringExtra("data_nick_name"));
        // The head URL comes either from the local web API reply or from the QQ user info answer.
        assertTrue(intent.getStringExtra("data_head_url").startsWith("http://img.example/"));
    }

    @Test
    public void weChatWithABoundOpenIdOpensMain() throws Exception {
        bound("wx-c1", "1", "13800000000");
        WXEntryActivity wx = weChatAnswers(BaseResp.ErrCode.ERR_OK, "c1");
        assertEquals(110, awaitStarted(wx, MainActivity.class).getIntExtra("intent_type", 0));
        // On the test server the user of 13800000000 has id "2", and the user of 13900000000 has
        // id "1".
        assertEquals("2", PrefsHelper.getUserId());
    }

    @Test
    public void weChatCancelOrDenialShowsItsPromptAndCloses() throws Exception {
        // Both failure codes finish the entry activity at once; only the prompt differs.
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        awaitToast("操作取消");
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        awaitToast("操作被拒绝");
    }

    @Test
    public void qqWithABoundOpenIdOpensMain() throws Exception {
        bound("qq-1", "2", "13900000000");
        awaitStarted(qqAnswers("qq-1"), MainActivity.class);
        assertEquals("1", PrefsHelper.getUserId());
    }

    @Test
    public void qqWithAnUnboundOpenIdOpensBindPhone() throws Exception {
        // QQ user info comes from the Tencent SDK rather than OkHttp, so its answer is set
        // directly on UserInfo.
        UserInfo.setNextAnswerForTest("{\"figureurl\":\"f\",\"figureurl_qq_2\":\"http://img.example/qq\",\"nickname\":\"QQ用户\"}");
        assertBindPhone(awaitStarted(qqAnswers("qq-2"), BindPhoneActivity.class), "2", "qq-2", "QQ用户");
        assertFalse(PrefsHelper.isLogined());
    }

    @Test
    public void weiboWithABoundOpenIdOpensMain() throws Exception {
        bound("wb-1", "3", "13800000000");
        awaitStarted(weiboAnswers("wb-1"), MainActivity.class);
        assertEquals("2", PrefsHelper.getUserId());
    }

    @Test
    public void weiboWithAnUnboundOpenIdOpensBindPhone() throws Exception {
        assertBindPhone(awaitStarted(weiboAnswers("wb-2"), BindPhoneActivity.class), "3", "wb-2", "微博用户");
    }

    @Test
    public void bindPhoneAfterAnUnboundWeChatSignInStoresTheUserAndOpensMain() throws Exception {
        // Code c2 is never bound, so the open id wx-c2 has no user yet.
        Intent intent = awaitStarted(weChatAnswers(BaseResp.ErrCode.ERR_OK, "c2"), BindPhoneActivity.class);
        assertBindPhone(intent, "1", "wx-c2", "微信用户");
        BindPhoneActivity bind = start(intent);
        type(bind, R.id.et_bind_phone, "13700000005");
        click(bind, R.id.tv_bind_phone_get_code);
        awaitToast("验证码发送成功");
        // The SMS code is read from the server after the send succeeds.
        type(bind, R.id.et_bind_phone_code, server.smsCode("13700000005", "4"));
        click(bind, R.id.tv_bind_phone);
        awaitStarted(bind, MainActivity.class);
        assertTrue(PrefsHelper.isLogined());
        assertEquals("微信用户", PrefsHelper.getString("user_nick_name", ""));
        // Asks the server about wx-c2 afterwards and checks the userreg value it reports.
        assertEquals("2", ApiManager.getInstance(bind).bindThirdParty("wx-c2", "1").execute().body().getResult().getUserreg());
    }

    @Test
    public void bindPhoneChecksTheCode() throws Exception {
        // Sets up the extras a QQ sign-in would pass, without going through the SDK.
        Intent intent = new Intent().putExtra("intent_type", "2").putExtra("data_open_id", "qq-3")
                .putExtra("data_head_url", "h").putExtra("data_nick_name", "QQ用户");
        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        type(bind, R.id.et_bind_phone, "13700000006");
        // Without a code the screen only toasts and sends nothing.
        click(bind, R.id.tv_bind_phone);
        awaitToast("请输入验证码");
        type(bind, R.id.et_bind_phone_code, "1");
        click(bind, R.id.tv_bind_phone);
        // The server refuses code "1", so binding fails and no screen is started.
        awaitToast("绑定失败");
        assertNull(nextStarted(bind));
    }
}
