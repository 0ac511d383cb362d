/*
 * Shows a doctor page in a scroll-reporting bridge WebView. The title bar fades from transparent
 * to white as the page scrolls, and the back and follow icons switch between white and black
 * variants. initViews registers this as the scroll listener and lets ScrollWebPresenter set up the
 * view from the starting intent. The presenter calls back showTitle, setFavorited,
 * updateFavoriteIcon and callPhone. onScrolled updates scrollY and the presenter updates
 * favorited; both decide which icons show.
 */
package com.elretor.dajkapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.ScrollWebPresenter;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

public class WebActivity1 extends BaseActivity implements ScrollWebPresenter.ScrollWebPresenterCallback, MyBridgeWebView.OnScrollChangedListener {

    @Bind(R.id.tv_web_left)
    public TextView tv_left;

    @Bind(R.id.tv_web_right)
    public TextView tv_right;

    @Bind(R.id.tv_web_middle)
    public TextView tv_middle;

    @Bind(R.id.ll_web_doctor_title)
    public LinearLayout ll_title;

    @Bind(R.id.web1_view)
    public MyBridgeWebView mWebView;

    private ScrollWebPresenter presenter;

    /**
     * Current follow state. It goes to presenter.followDoctor on click and picks between the focus
     * and focused icons.
     */
    private boolean favorited = false;

    /**
     * Running total of the dy values passed to onScrolled, starting at 0; it is summed here, not
     * read from the WebView.
     */
    private int scrollY = 0;

    /**
     * Distance over which the bar fades in. It is also the divisor in onScrolled, so it must stay
     * nonzero.
     */
    private int scrollThreshold = 350;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web1;
    }


    @Override
    public void onScrolled(int dx, int dy) {
        // Every callback must arrive for the total to match the page position.
        this.scrollY += dy;
        // Past the threshold the bar is plain white and the title text opaque black.
        if (scrollY > scrollThreshold) {
            ll_title.setBackgroundColor(getResources().getColor(R.color.white));
            tv_middle.setTextColor(Color.BLACK);
        } else {
            // Multiplying before dividing keeps integer math from truncating to 0. For example,
            // scrollY 175 gives 175*255/350 = 127, about half opacity; at scrollY 0 the bar is
            // fully transparent and the title invisible.
            int alpha = 0;
            alpha += scrollY * 255 / scrollThreshold;//255为最大不透明度
            ll_title.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            tv_middle.setTextColor(Color.argb(alpha, 0, 0, 0));
        }

        updateTitleIcons(scrollY);
    }

    /**
     * Uses its own cut-off of 100, not scrollThreshold. At scrollY 101 the icons are already black
     * while the bar alpha is only 101*255/350 = 73.
     */
    private void updateTitleIcons(int scrollY) {
        Drawable left_leftDrawable = null;
        Drawable right_rightDrawable = null;
        if (scrollY > 100) {
            left_leftDrawable = CommonUtils.getDrawableWithBounds(this, R.mipmap.comm_icon_back_black);
            if (favorited) {
                right_rightDrawable = CommonUtils.getDrawableWithBounds(this, R.mipmap.detail_icon_focused_black);
            } else {
                right_rightDrawable = CommonUtils.getDrawableWithBounds(this, R.mipmap.detail_icon_focus_black);
            }
        } else {
            left_leftDrawable = CommonUtils.getDrawableWithBounds(this, R.mipmap.comm_icon_back_white);
            if (favorited) {
                right_rightDrawable = CommonUtils.getDrawableWithBounds(this, R.mipmap.detail_icon_focused);
            } else {
                right_rightDrawable = CommonUtils.getDrawableWithBounds(this, R.mipmap.detail_icon_focus);
            }
        }
        // setCompoundDrawables draws only drawables whose bounds are already set, unlike the
        // WithIntrinsicBounds variant.
        tv_left.setCompoundDrawables(left_leftDrawable, null, null, null);
        tv_right.setCompoundDrawables(null, null, right_rightDrawable, null);
    }

    @Override
    public void showTitle(String title) {
        tv_middle.setText(title);
    }

    /**
     * Stores the state and then redraws both icons for the current scrollY.
     */
    @Override
    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
        updateTitleIcons(scrollY);
    }

    @Override
    protected void initViews() {
        // The presenter must exist before setupWebView and before any click reaches onClick.
        presenter = new ScrollWebPresenter(this, this);
        mWebView.setOnScrollChangedCallback(this);
        // The whole intent goes to the presenter, which reads the extras itself.
        presenter.setupWebView(mWebView, this, getIntent());
    }


    /**
     * Redraws only the right icon, using the same choice rule as updateTitleIcons.
     */
    @Override
    public void updateFavoriteIcon(boolean favorite) {
        this.favorited = favorite;
        Drawable drawable = null;
        // The black variants go on the white bar once the page is scrolled past 100.
        if (favorite) {
            drawable = CommonUtils.getDrawableWithBounds(this, scrollY > 100 ? R.mipmap.detail_icon_focused_black : R.mipmap.detail_icon_focused);
        } else {
            drawable = CommonUtils.getDrawableWithBounds(this, scrollY > 100 ? R.mipmap.detail_icon_focus_black : R.mipmap.detail_icon_focus);
        }
        tv_right.setCompoundDrawables(null, null, drawable, null);
    }

    private void startCustomerService() {
        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                .nickName(PrefsHelper.getString("user_nick_name", ""))
                .build();
        // The title is shown by the RongIM chat screen; the nickname defaults to an empty string.
        String id = "YOUR_CUSTOMER_SERVICE_ID";
        String title = "\u5728\u7ebf\u5ba2\u670d";
        RongIM.getInstance().startCustomerServiceChat(this, id, title, csInfo);
    }

    /**
     * The call starts only when CALL_PHONE is already granted; otherwise the method shows a toast
     * and returns without asking.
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
        // Other codes are ignored. The presenter call runs once per granted entry, and each denied
        // entry goes to PermissionUtils.
        if (requestCode == 100) {
            if (0 < grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        presenter.callPhone(WebActivity1.this);
                    } else {
                        PermissionUtils.handlePermissionDenied(this, permissions[i]);
                    }
                }
            }
        }
    }

    @OnClick({R.id.ll_web_zixun, R.id.ll_web_phone, R.id.tv_web_left, R.id.tv_web_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_web_zixun:
                startCustomerService();
                break;
            case R.id.ll_web_phone:
                presenter.callPhone(this);
                break;
            case R.id.tv_web_left:
                finish();
                break;
            // The follow icon is not changed here; it changes only through setFavorited or
            // updateFavoriteIcon.
            case R.id.tv_web_right:
                presenter.followDoctor(this, favorited);
                break;
        }
    }
}
