/*
 * Shows a web page in a bridge WebView with consultation and phone-call actions. initViews reads a
 * URL and an integer type from the starting intent and hands both, with the view, to WebPresenter.
 * The presenter reports back through the callbacks showTitle and callPhone. Clicks go to onClick:
 * back finishes, ll_web_zixun opens a RongIM customer-service chat, and ll_web_phone sends the
 * call request through the presenter. A permission result with code 100 re-enters that presenter
 * call path.
 */
package com.elretor.dajkapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.WebPresenter;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

public class WebActivity extends BaseActivity implements WebPresenter.WebPresenterCallback {

    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.web_view)
    public MyBridgeWebView mWebView;

    @Bind(R.id.ll_web_fangtan)
    public LinearLayout ll_fangtan;

    /**
     * Defaults to 0 when the extra is absent. Here only 4 changes anything, by showing ll_fangtan;
     * the value also goes to the presenter.
     */
    private int type;

    private String url;

    private WebPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    //标题
    @Override
    public void showTitle(final String title) {
        tv_middle.setText(title);
    }

    @Override
    protected void initViews() {
        // Hidden first so the area shows only for type 4, and stays hidden when there is no
        // intent.
        ll_fangtan.setVisibility(View.GONE);

        presenter = new WebPresenter(this, this);

        Intent intent = getIntent();
        // With no intent the presenter is never asked to set up the web view, so nothing loads.
        if (null != intent) {
            url = intent.getStringExtra("data_web_url");
            type = intent.getIntExtra("intent_type", 0);
            if (type == 4) {
                ll_fangtan.setVisibility(View.VISIBLE);
            }

            // url is passed as read and may be null when the extra is missing.
            presenter.setupWebView(mWebView, this, url, type);
        }
    }

    @OnClick({R.id.tv_left, R.id.ll_web_zixun, R.id.ll_web_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_web_zixun:
                startCustomerService();
                break;
            case R.id.ll_web_phone:
                presenter.callPhone(this);
                break;
        }
    }

    /**
     * The presenter calls this back. The ACTION_CALL intent is started only when CALL_PHONE is
     * already granted; otherwise the method shows a toast and returns without requesting the
     * permission.
     */
    @Override
    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:400-000-0000");
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("\u672a\u83b7\u53d6\u5230\u62e8\u6253\u7535\u8bdd\u6743\u9650");
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. presenter.callPhone runs once per granted entry, and
        // each denied entry goes to PermissionUtils with its permission name.
        if (requestCode == 100) {
            if (0 < grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        presenter.callPhone(WebActivity.this);
                    } else {
                        PermissionUtils.handlePermissionDenied(this, permissions[i]);
                    }
                }
            }
        }
    }

    /**
     * The chat nickname comes from the stored user_nick_name, or an empty string when none is
     * stored.
     */
    private void startCustomerService() {
        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                .nickName(PrefsHelper.getString("user_nick_name", ""))
                .build();
        String id = "YOUR_CUSTOMER_SERVICE_ID";
        String title = "\u5728\u7ebf\u5ba2\u670d";
        RongIM.getInstance().startCustomerServiceChat(this, id, title, csInfo);
    }
}
