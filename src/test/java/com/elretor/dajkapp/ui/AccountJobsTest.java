/*
 * Walks the account screens through their UI: the guide pager, LoginActivity's register and login
 * forms, and FindPaswdActivity. Each step's toast, the next screen started and the values
 * PrefsHelper stores are checked against the test server. type and click fill and press views by
 * id. awaitStarted polls because register, login and reset only move on after a server reply. The
 * form tests press submit after each field is added, so every client-side check fires in order,
 * ending with the server's own message. SMS codes come from server.smsCode, given the number and a
 * second argument that differs between register and reset.
 */
package com.elretor.dajkapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ServerTestBase;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.ui.activity.FindPaswdActivity;
import com.elretor.dajkapp.ui.activity.GuideActivity;
import com.elretor.dajkapp.ui.activity.LoginActivity;
import com.elretor.dajkapp.ui.activity.MainActivity;
import com.elretor.dajkapp.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 4 of the account: the guide, registering, logging in, a forgotten password. */
public class AccountJobsTest extends ServerTestBase {

    /**
     * The id must name an EditText. setText also fires any text watchers the screen registered.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen the activity opens next and returns its intent. */
    static Intent awaitStarted(final Activity activity, Class<?> screen) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so nextStarted below can still take
        // it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = nextStarted(activity);
        // When the wrong screen opens, the failure message shows both class names.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private GuideActivity guideOnLastPage() {
        GuideActivity guide = start(GuideActivity.class, new Intent());
        // The guide has five pages, so index 4 is the last.
        assertEquals(5, guide.viewPager.getAdapter().getCount());
        guide.viewPager.setCurrentItem(4);
        // Running the main looper delivers the page change that arms the guide's timer.
        ShadowLooper.idleMainLooper();
        return guide;
    }

    @Test
    public void guideOpensLoginAfterTwoSecondsOnTheLastPage() {
        GuideActivity guide = guideOnLastPage();
        // At 1900 ms nothing has started. A further 100 ms reaches exactly 2000 ms, when login
        // opens, the guide finishes and the first-run flag is cleared.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(guide));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(PrefsHelper.isFirstIn());
    }

    @Test
    public void tapOnTheLastPageOpensLoginOnce() {
        GuideActivity guide = guideOnLastPage();
        // Only pages currently laid out are children of the pager; the one with a click listener
        // is the tap target.
        for (int i = 0; i < guide.viewPager.getChildCount(); i++) {
            View page = guide.viewPager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // Idling well past two seconds shows that the tap also stopped the timer, so login is not
        // opened a second time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted(guide));
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.cb_register_ye);
        type(login, R.id.et_register_account, "13700000001");
        click(login, R.id.tv_register_code);
        awaitToast("验证码发送成功");
        // Uses the code the server issued for this number with "1". The reset test uses "2".
        type(login, R.id.et_register_code, server.smsCode("13700000001", "1"));
        type(login, R.id.et_register_password, "abc123");
        click(login, R.id.tv_register);
        // Register ends in MainActivity with intent_type 110, which shows it also logs the new
        // user in.
        assertEquals(110, awaitStarted(login, MainActivity.class).getIntExtra("intent_type", 0));
        assertTrue(PrefsHelper.isLogined());
        // The stored user name is the registered number.
        assertEquals("13700000001", PrefsHelper.getString("user_name", ""));
    }

    @Test
    public void registerPromptsForEachMissingFieldAndShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.cb_register_ye);
        click(login, R.id.tv_register);
        awaitToast("请输入手机号");
        // A seven-digit number trips the format check before the code check is reached.
        type(login, R.id.et_register_account, "1370000");
        click(login, R.id.tv_register);
        awaitToast("请输入正确手机号");
        type(login, R.id.et_register_account, "13700000003");
        click(login, R.id.tv_register);
        awaitToast("请输入验证码");
        type(login, R.id.et_register_code, "123456");
        click(login, R.id.tv_register);
        awaitToast("请输入密码");
        // A password of digits only fails the 6-16 letters-and-digits rule. "abc123" passes and
        // reaches the server, which rejects a code it never issued.
        type(login, R.id.et_register_password, "123456");
        click(login, R.id.tv_register);
        awaitToast("设置6-16位字母数字密码");
        type(login, R.id.et_register_password, "abc123");
        click(login, R.id.tv_register);
        awaitToast("验证码错误");
        assertNull(nextStarted(login));
    }

    @Test
    public void loginOpensMainAndTheAccountIsFilledInNextTime() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_account, "13800000000");
        type(login, R.id.et_login_paswd, "123456");
        click(login, R.id.tv_login);
        awaitStarted(login, MainActivity.class);
        // Login stored the user id the server assigns to this account.
        assertEquals("2", PrefsHelper.getUserId());
        LoginActivity again = start(LoginActivity.class, new Intent());
        // A fresh LoginActivity fills in the last account from storage.
        assertEquals("13800000000", text(again, R.id.et_login_account));
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_login);
        awaitToast("请输入账号");
        type(login, R.id.et_login_account, "13800000000");
        click(login, R.id.tv_login);
        awaitToast("请输入密码");
        // A wrong password reaches the server; afterwards nothing has started and PrefsHelper
        // reports no login.
        type(login, R.id.et_login_paswd, "654321");
        click(login, R.id.tv_login);
        awaitToast("账号或密码错误");
        assertNull(nextStarted(login));
        assertFalse(PrefsHelper.isLogined());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tv_forget_pawd);
        // Runs the intent that login started, so the reset happens in the screen login opened.
        FindPaswdActivity find = start(awaitStarted(login, FindPaswdActivity.class));
        type(find, R.id.et_find_paswd_phone, "13900000000");
        click(find, R.id.tv_find_paswd_code);
        awaitToast("验证码发送成功");
        type(find, R.id.et_find_paswd_code, server.smsCode("13900000000", "2"));
        type(find, R.id.et_find_paswd_password, "abc456");
        click(find, R.id.tv_find_paswd_sure);
        awaitToast("修改成功");
        // Success closes the reset screen. A direct API login with the new password then proves
        // the server kept it.
        assertTrue(find.isFinishing());
        ApiManager api = ApiManager.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1000, api.login("13900000000", "abc456").execute().body().getCode());
    }

    @Test
    public void forgottenPasswordShowsTheServersMessages() throws Exception {
        FindPaswdActivity find = start(FindPaswdActivity.class, new Intent());
        // An unregistered number is refused when the code is requested, before any code is sent.
        type(find, R.id.et_find_paswd_phone, "13700000009");
        click(find, R.id.tv_find_paswd_code);
        awaitToast("该手机号未注册");
        type(find, R.id.et_find_paswd_phone, "13800000000");
        // Code "1" was never issued, so the server refuses it and the screen stays open.
        type(find, R.id.et_find_paswd_code, "1");
        type(find, R.id.et_find_paswd_password, "abc456");
        click(find, R.id.tv_find_paswd_sure);
        awaitToast("验证码错误");
        assertFalse(find.isFinishing());
    }
}
