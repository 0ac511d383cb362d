/*
 * Shows the home page as a bridged web view inside a pull-to-refresh layout, with a title bar that
 * fades to white as the page scrolls. initViews sets up refresh, the web view client and bridge
 * handlers, loads the portal page and then registers the fragment for scroll callbacks. onScrolled
 * adds up scroll offsets to set the title alpha and to switch the message icon. Pages send JSON to
 * the "indextypeAction" handler, which either opens a URL in WebActivity or starts a native screen
 * chosen by a numeric type code. A pull refresh reloads the same page after one second, and the
 * loading indicator shown on first load is hidden when a page finishes or fails.
 */
package com.elretor.dajkapp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseFragment;
import com.elretor.dajkapp.ui.activity.LiveListActivity;
import com.elretor.dajkapp.ui.activity.MineHealthyMealsActivity;
import com.elretor.dajkapp.ui.activity.MineMessageActivity;
import com.elretor.dajkapp.ui.activity.SearchActivity;
import com.elretor.dajkapp.ui.activity.SelectHospitalActivity;
import com.elretor.dajkapp.ui.activity.SelectKeshiActivity;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;
import com.elretor.dajkapp.widget.webview.MyBridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements EasyRefreshLayout.RefreshListener, MyBridgeWebView.OnScrollChangedListener {

    @Bind(R.id.view_fragment_home)
    public View view;

    @Bind(R.id.easylayout_home)
    public EasyRefreshLayout easyRefreshLayout;

    @Bind(R.id.webview_home)
    public MyBridgeWebView mWebView;

    @Bind(R.id.ll_home_title)
    public LinearLayout linearLayout;

    @Bind(R.id.iv_home_msg)
    public ImageView iv_message;

    /**
     * Set from the url key of each indextypeAction message and read only by that handler when it
     * builds WebActivity intents.
     */
    private String currentUrl;
    /**
     * 滚动距离
     */
    private int scrollY = 0;
    /**
     * 距离
     */
    private int Distance = 350;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onScrolled(int dx, int dy) {
        scrollY += dy;
        // Past the threshold both bars use the white color resource instead of a computed alpha.
        if (scrollY > Distance) {
            view.setBackgroundColor(getResources().getColor(R.color.white));
            linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            // Multiplying before dividing keeps integer precision: with scrollY 175, 255*175/350
            // gives 127, about half opaque, while 175/350 first would give 0.
            int alpha = 255 * scrollY / Distance;
            linearLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            view.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
        // The icon switches at 100, well before the bar is fully opaque at 350, so the new icon is
        // in place as the background fills in.
        updateMessageIcon(scrollY);
    }

    /**
     * 根据滚动距离切换消息图标
     */
    private void updateMessageIcon(int num) {
        // Above 100 the icon changes from home_icon_msg to mine_icon_03_msg; at exactly 100 or
        // less the home icon is kept.
        if (num > 100) {
            iv_message.setImageResource(R.mipmap.mine_icon_03_msg);
        } else {
            iv_message.setImageResource(R.mipmap.home_icon_msg);
        }
    }

    @Override
    protected void initViews() {
        //设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status-bar spacer view is shown only on API 19 and above.
            view.setVisibility(View.VISIBLE);
        }
        //下拉刷新
        easyRefreshLayout.setEnableLoadMore(false);
        // The fragment is its own refresh listener. Load-more is disabled here, so onLoadMore only
        // ends a load-more state if one is ever started.
        easyRefreshLayout.setRefreshListener(this);
        //初始化webview
        initWebView();
        //判断是渐变，实时上移
        mWebView.setOnScrollChangedCallback(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onLoadMore() {
        easyRefreshLayout.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        ToastUtil.showToast("");
        // The reload runs one second later on the main thread, and only if the fragment's view is
        // still there by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (mWebView != null) {
                    mWebView.loadUrl("https://app.portal.example/");
                }
                // refreshComplete runs even when mWebView is null, so the pull indicator always
                // stops once the view still exists.
                easyRefreshLayout.refreshComplete();
            }
        }, 1000);
    }


    /**
     * Handles bridge messages that arrive without a registered handler name. When a callback is
     * supplied it shows the data with a suffix as a toast, and it does not call that callback.
     */
    class DefaultCallbackHandler extends DefaultHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            if (function != null) {
                ToastUtil.showToast(data + "myHadlerCallBack");
            }
        }
    }

    /**
     * Keeps the library client's bridge behaviour through the super calls and adds hideLoading,
     * matching the showLoading in initWebView.
     */
    class BridgeWebClient extends BridgeWebViewClient {

        public BridgeWebClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // super runs first so the bridge library's own page-finished handling is done before
            // the indicator is hidden.
            super.onPageFinished(view, url);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hiding on error as well as on finish keeps a failed load from leaving the indicator
            // shown.
            hideLoading();
        }
    }

    /**
     * 初始化webview
     */
    protected void initWebView() {
        // The client and default handler are set before the first loadUrl, so callbacks for the
        // first page reach them.
        mWebView.setWebViewClient(new BridgeWebClient(mWebView));
        mWebView.setDefaultHandler(new DefaultCallbackHandler());
        showLoading();
        mWebView.loadUrl("https://app.portal.example/");
        mWebView.registerHandler("indextypeAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Expects an object with type, url, isweb and tid. Android's getString
                        // coerces numbers to text, but a missing key throws JSONException, and the
                        // catch then drops the whole message.
                        JSONObject jsonObject = new JSONObject(data);
                        String type = jsonObject.getString("type");
                        // currentUrl is updated before any of the checks below, so it changes even
                        // when the message later returns without opening anything.
                        currentUrl = jsonObject.getString("url");
                        Logger.logInfo("currentUrl" + currentUrl);
                        String isweb = jsonObject.getString("isweb");
                        String tid = jsonObject.getString("tid");

                        boolean is_need_open_web = false;
                        //是否网页
                        if (TextUtils.isEmpty(isweb)) return;
                        // Only isweb 2 means open a web page. With a non-empty url it opens
                        // WebActivity; with an empty url the message is dropped. Any other value
                        // falls through to the type switch. Both isweb and type are parsed as
                        // decimal integers.
                        if (Integer.parseInt(isweb) == 2) {
                            if (!TextUtils.isEmpty(currentUrl)) {
                                is_need_open_web = true;
                            } else {
                                return;
                            }
                        }

                        if (is_need_open_web) {
                            //打开H5
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("data_web_url", currentUrl);
                            startActivity(intent);
                            //解析type
                        } else if (!TextUtils.isEmpty(type)) {
                            // Example: {"isweb":"1","type":"6","tid":"12"} starts
                            // SelectKeshiActivity with intent_type 103 and data_homefragment_id
                            // "12". Codes 1 and 2 map to 101 and 102 without a tid, and 7 and 8
                            // map to 104 and 105 with a tid. Codes 4, 11 and any others are
                            // ignored.
                            switch (Integer.parseInt(type)) {
                                case 1:
                                    Intent intent1 = new Intent(getActivity(), SelectKeshiActivity.class);
                                    intent1.putExtra("intent_type", 101);
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    Intent intent2 = new Intent(getActivity(), SelectKeshiActivity.class);
                                    intent2.putExtra("intent_type", 102);
                                    startActivity(intent2);
                                    break;
                                case 3:
                                    //直播
                                    Intent intent3 = new Intent(getActivity(), LiveListActivity.class);
                                    startActivity(intent3);
                                    break;
                                case 5:
                                    //医院查询
                                    Intent intent5 = new Intent(getActivity(), SelectHospitalActivity.class);
                                    startActivity(intent5);
                                    break;
                                case 6:
                                    Intent intent6 = new Intent(getActivity(), SelectKeshiActivity.class);
                                    intent6.putExtra("intent_type", 103);
                                    intent6.putExtra("data_homefragment_id", tid);
                                    startActivity(intent6);
                                    break;
                                case 7:
                                    Intent intent7 = new Intent(getActivity(), SelectKeshiActivity.class);
                                    intent7.putExtra("intent_type", 104);
                                    intent7.putExtra("data_homefragment_id", tid);
                                    startActivity(intent7);
                                    break;
                                case 8:
                                    Intent intent8 = new Intent(getActivity(), SelectKeshiActivity.class);
                                    intent8.putExtra("intent_type", 105);
                                    intent8.putExtra("data_homefragment_id", tid);
                                    startActivity(intent8);
                                    break;
                                // Codes 9 and 99 pass currentUrl without the empty check applied
                                // in the isweb branch. Code 99 also adds intent_type 4.
                                case 9:
                                    Intent intent9 = new Intent(getActivity(), WebActivity.class);
                                    intent9.putExtra("data_web_url", currentUrl);
                                    startActivity(intent9);
                                    break;
                                case 10:
                                    //健康餐
                                    Intent intent10 = new Intent(getActivity(), MineHealthyMealsActivity.class);
                                    startActivity(intent10);
                                    break;
                                case 99:
                                    Intent intent99 = new Intent(getActivity(), WebActivity.class);
                                    intent99.putExtra("data_web_url", currentUrl);
                                    intent99.putExtra("intent_type", 4);
                                    startActivity(intent99);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * Reached through the listeners attached by the view binder; any other id falls through and
     * does nothing.
     */
    @OnClick({R.id.iv_home_msg, R.id.tv_home_search})
    public void onClick(View v) {
        switch (v.getId()) {
            //点击消息
            case R.id.iv_home_msg:
                startActivity(new Intent(getActivity(), MineMessageActivity.class));
                break;
            //点击搜索
            case R.id.tv_home_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }


}
