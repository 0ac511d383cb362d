/*
 * Login and registration screen that switches between a password-login panel and a registration
 * panel, collects credentials, and starts third-party sign-in through the Tencent (QQ) and Weibo
 * SDKs. Almost every button click lands in onClick, which either toggles panels locally or hands
 * the relevant views to LoginHelper; this activity also implements LoginHelper.LoginCallback,
 * exposing goToMain and goToBindPhone. SDK results arrive in onActivityResult and are routed by
 * request code either to the Tencent listener or to the Weibo SsoHandler. A Weibo token then goes
 * through loginWithToken, whose server answer decides between entering MainActivity and fetching
 * the Weibo profile. onClick, onDestroy and the QQ listener all rely on initViews having created
 * loginPresenter and tencent.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.app.AppManager;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.UserEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.LoginHelper;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements LoginHelper.LoginCallback {
    @Bind(R.id.ly_register)
    public LinearLayout ly_register;
    @Bind(R.id.ly_login)
    public LinearLayout ly_login;
    @Bind(R.id.iv_login_sanjiao)
    public ImageView iv_login_corner;
    @Bind(R.id.iv_register_sanjiao)
    public ImageView iv_register_corner;
    @Bind(R.id.cb_login_ye)
    public CheckBox cb_login_ye;
    @Bind(R.id.cb_register_ye)
    public CheckBox cb_register_ye;

    @Bind(R.id.et_login_account)
    public EditText et_account;
    @Bind(R.id.iv_account_del)
    public ImageView iv_account_del;
    @Bind(R.id.et_login_paswd)
    public EditText et_paswd;
    @Bind(R.id.iv_paswd_del)
    public ImageView iv_paswd_del;

    @Bind(R.id.et_register_account)
    public EditText et_regsiter_account;
    @Bind(R.id.iv_re_ac_del)
    public ImageView iv_re_ac_del;
    @Bind(R.id.et_register_password)
    public EditText et_register_password;
    @Bind(R.id.iv_re_pa_del)
    public ImageView iv_re_pa_del;
    @Bind(R.id.et_register_code)
    public EditText et_register_code;
    @Bind(R.id.tv_register_code)
    public TextView tv_get_code;


    /**
     * Created in initViews. Both the QQ click case and qqLoginListener use this one instance.
     */
    private Tencent tencent;
    private LoginHelper loginPresenter;
    /**
     * Assigned only on the UI thread inside WeiboAuthListener.onSuccess.
     */
    private Oauth2AccessToken weiboToken;
    /**
     * Created fresh on each Weibo click and kept so onActivityResult can pass the SSO result back.
     * It is null until the first Weibo click, which is why onActivityResult checks it.
     */
    private SsoHandler weiboSsoHandler;

    /**
     * True for about one second after a first back press. It is written by a background thread and
     * read on the UI thread in onKeyDown, hence volatile.
     */
    private volatile boolean exiting;

    /**
     * The two checkboxes act as tabs: exactly one is checked, and only its panel and corner marker
     * are visible. showLogin is the mirror image.
     */
    private void showRegister() {
        cb_login_ye.setChecked(false);
        cb_register_ye.setChecked(true);
        ly_login.setVisibility(View.GONE);
        ly_register.setVisibility(View.VISIBLE);
        iv_login_corner.setVisibility(View.GONE);
        iv_register_corner.setVisibility(View.VISIBLE);
    }

    private void showLogin() {
        cb_login_ye.setChecked(true);
        cb_register_ye.setChecked(false);
        ly_login.setVisibility(View.VISIBLE);
        ly_register.setVisibility(View.GONE);
        iv_login_corner.setVisibility(View.VISIBLE);
        iv_register_corner.setVisibility(View.GONE);
        // Prefills the saved user_account and puts the cursor at its end. An empty stored value
        // leaves whatever the field already holds.
        String account = PrefsHelper.getString("user_account", "");
        if(!TextUtils.isEmpty(account)){
            et_account.setText(account);
            et_account.setSelection(account.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // Must exist before any click is handled, since onClick, onDestroy and qqLoginListener all
        // call it.
        loginPresenter = new LoginHelper(this, this);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // Only the login-side fields and their delete icons are handed to the helper here. The
        // register-side delete icons are not passed.
        loginPresenter.bindClearButtons(et_account,iv_account_del,et_paswd,iv_paswd_del);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the helper's countdown is cancelled while the activity is
        // still intact.
        loginPresenter.cancelCountdown();
        super.onDestroy();
    }

    @Override
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // This activity is not finished, so it stays beneath MainActivity on the back stack.
        intent.putExtra("intent_type",110);
        startActivity(intent);
    }

    /**
     * Receives QQ login results both from tencent.login and from Tencent.onActivityResultData. A
     * null or empty JSON response shows the failure toast; anything else goes to
     * loginPresenter.handleQQToken together with the tencent instance.
     */
    IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                ToastUtil.showToast("登录失败");
                return;
            }
            // The cast assumes the SDK delivers a JSONObject. Any other type would throw
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null == jsonResponse || jsonResponse.length() == 0) {
                ToastUtil.showToast("登录失败");
                return;
            }
            loginPresenter.handleQQToken(LoginActivity.this, tencent, jsonResponse);
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.showToast("登录失败");
        }

        // Cancelling QQ login is silent: there is no toast and no state change.
        @Override
        public void onCancel() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ SDK request codes go to Tencent, everything else to the Weibo SSO handler
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        } else {
            // Any result that arrives before the first Weibo click finds the handler null and is
            // ignored.
            if (weiboSsoHandler != null) {
                weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    @OnClick({R.id.cb_register_ye, R.id.cb_login_ye, R.id.iv_account_del,
            R.id.iv_paswd_del, R.id.tv_login, R.id.tv_forget_pawd,
            R.id.tv_third_login_weixin, R.id.tv_third_login_qq, R.id.tv_third_login_weibo,
            R.id.tv_register_code, R.id.tv_register, R.id.tv_register_agreement})
    public void onClick(View v) {
        // Every id listed in @OnClick reaches this method through the listeners the ViewBinder
        // installs, so the case ids must stay in step with that list.
        switch (v.getId()) {
            case R.id.cb_register_ye:
                showRegister();
                break;
            case R.id.cb_login_ye:
                showLogin();
                break;
            case R.id.iv_account_del:
                et_account.setText("");
                break;
            case R.id.iv_paswd_del:
                et_paswd.setText("");
                break;
            case R.id.tv_login:
                loginPresenter.loginWithPassword(et_account, et_paswd,this);
                break;
            case R.id.tv_forget_pawd:
                startActivity(new Intent(this, FindPaswdActivity.class));
                break;
            case R.id.tv_third_login_weixin:
                loginPresenter.loginWithWeChat(this);
                break;
            case R.id.tv_third_login_qq:
                // If a QQ session is already valid, the click does nothing.
                if (!tencent.isSessionValid())
                    tencent.login(this, "all", qqLoginListener);
                break;
            case R.id.tv_third_login_weibo:
                // Each click creates a new handler that replaces the previous one, so only the
                // latest authorization's result reaches authorizeCallBack.
                weiboSsoHandler = new SsoHandler(this);
                weiboSsoHandler.authorizeClientSso(new WeiboAuthListener());
                break;
            case R.id.tv_register_code:
                loginPresenter.sendSmsCode(this,et_regsiter_account,tv_get_code);
                break;
            case R.id.tv_register:
                loginPresenter.register(this,et_regsiter_account,et_register_code,et_register_password);
                break;
            case R.id.tv_register_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                // Opens the agreement page in WebActivity, which receives the page address through
                // the data_web_url extra.
                intent.putExtra("data_web_url", "http://app.example/user/service/regdeal");
                startActivity(intent);

                break;
        }
    }

    /**
     * Weibo SDK callbacks. onSuccess moves to the UI thread before it touches weiboToken or starts
     * a request, while cancel and onFailure show their toasts directly.
     */
    class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    weiboToken = token;
                    String uid = weiboToken.getUid();
                    String access_token = weiboToken.getToken();
                    // An invalid session is dropped without any message. A valid one still needs
                    // both uid and token; for example, a token with an empty uid shows "uid null"
                    // and never calls the server.
                    if (weiboToken.isSessionValid()) {
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(access_token)) {
                            // The platform value "3" is passed to bindThirdParty unchanged.
                            loginWithToken(access_token, uid, "3");
                        } else {
                            ToastUtil.showToast("uid null");
                        }
                    }
                }
            });

        }

        @Override
        public void cancel() {
            ToastUtil.showToast("操作取消");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtil.showToast(errorMessage.getErrorMessage());
        }
    }

    /**
     * Asks the server to bind openId for the given platform; token is not sent in that request. If
     * the result code is 1000, userreg "2" saves the user and opens MainActivity, while userreg
     * "1" fetches the Weibo profile using token and openId. Any other userreg, including an empty
     * one or a null result, does nothing.
     */
    public void loginWithToken(final String token, final String openId, final String platform) {
        ApiManager.getInstance(this).bindThirdParty(openId, platform).enqueue(new Callback<BaseResultEntity<UserEntity>>() {
            @Override
            public void onResponse(Call<BaseResultEntity<UserEntity>> call, Response<BaseResultEntity<UserEntity>> response) {
                // Retrofit reports an unsuccessful HTTP status through onResponse with a null
                // body. That case shows the same toast as a transport failure.
                if (response.body() == null) {
                    ToastUtil.showToast("网络不给力");
                    return;
                }
                if (response.body().getCode() == 1000) {
                    UserEntity user = response.body().getResult();
                    String userreg = "";
                    if (user != null)
                        userreg = user.getUserreg();
                    if (!TextUtils.isEmpty(userreg)) {
                        if (userreg.equals("2")){
                            CommonUtils.saveUserInfo(user);
                            goToMain();
                        } else if (userreg.equals("1")) {
                            // fetchWeiboUser receives the full request URL and the uid separately.
                            String url = "https://api.weibo.com/2/users/show.json?access_token=" + token + "&uid=" + openId;
                            loginPresenter.fetchWeiboUser(url, openId);
                        }
                    }

                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity<UserEntity>> call, Throwable throwable) {
                ToastUtil.showToast("网络不给力");
            }
        });
    }

    @Override
    public void goToBindPhone(String headUrl, String userName, String openId, String type) {
        // If the avatar URL, openId or nickname is missing, this returns silently, with no
        // navigation and no message.
        if (TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(userName)) {
            return;
        }
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("intent_type", type);
        intent.putExtra("data_open_id", openId);
        intent.putExtra("data_head_url", headUrl);
        intent.putExtra("data_nick_name", userName);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first event of a held-down back key counts. Repeats, and every other key, fall
        // through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // A press while exiting is true exits through AppManager. Otherwise a hint is shown
            // and a thread keeps exiting true for 1000 ms. For example, presses at 0 ms and 600 ms
            // exit the app, while presses at 0 ms and 1500 ms only show the hint twice.
            if (exiting) AppManager.getInstance().exitApp(this);
            else {
                ToastUtil.showToast("再按一次退出程序");
                // second back press within one second exits the app
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            exiting = true;
                            Thread.sleep(1000);
                            exiting = false;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            // Back is always consumed here, so the activity's default back handling never runs.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
