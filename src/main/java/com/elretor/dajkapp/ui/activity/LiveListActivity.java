/*
 * Shows the screen titled 直播课程, made of a pager vp_cycle with ll_doc, a tabbed pager of sub-pages
 * and a pull-to-refresh layout; LiveBannerController does the data work. initViews sets the title,
 * creates the controller and calls initListeners, which hands the views to the controller and
 * links refreshing to the app bar's offset. The controller reports back through
 * LiveBannerListener: onPlayingChanged rebuilds the tabs, and the load callbacks stop the
 * spinners.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.LiveBannerController;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

public class LiveListActivity extends BaseActivity implements LiveBannerController.LiveBannerListener, EasyRefreshLayout.RefreshListener {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;
    @Bind(R.id.ll_doc_live)
    public LinearLayout ll_doc;
    @Bind(R.id.vp_live)
    public ViewPager vp_cycle;
    @Bind(R.id.vp_live_list)
    public ViewPager vp_live_list;
    @Bind(R.id.magic_live)
    public MagicIndicator magicIndicator;
    @Bind(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @Bind(R.id.easy_refresh_layout)
    public EasyRefreshLayout easyRefreshLayout;
    /**
     * Created in initViews before initListeners, which uses it at once.
     */
    private LiveBannerController presenter;
    /**
     * Holds the last value from onPlayingChanged and is passed to setupTabs as its last argument.
     */
    private boolean smoothScroll = false;

    /**
     * Registers this activity for refresh and load-more before the controller attaches the banner
     * pager and sets up the sub-pages.
     */
    private void initListeners() {
        easyRefreshLayout.setRefreshListener(this);
        presenter.attachPager(this, vp_cycle, ll_doc);
        presenter.setupSubPages(vp_live_list, this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Logger.logInfo(verticalOffset + "----------");
                // 仅在顶部时允许下拉刷新
                if (verticalOffset == 0) {
                    easyRefreshLayout.setEnablePullToRefresh(true);
                } else {
                    easyRefreshLayout.setEnablePullToRefresh(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("直播课程");
        presenter = new LiveBannerController(this, this);
        initListeners();
    }

    @OnClick(R.id.tv_left)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        smoothScroll = playing;
        presenter.setupTabs(this, magicIndicator, vp_live_list, smoothScroll);
    }

    /**
     * Pull-to-refresh reloads the current page (refreshCurrentPage) and load-more loads its next page
     * (loadMoreCurrentPage). The controller reports back through onDataLoaded and onLoadMoreDone, which
     * end the refresh and load-more spinners respectively; a list reply that comes after the
     * screen is gone finds no spinner to end.
     */
    @Override
    public void onRefresh() {
        presenter.refreshCurrentPage();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreCurrentPage();
    }

    @Override
    public void onDataLoaded() {
        if (easyRefreshLayout != null) {
            easyRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMoreDone() {
        if (easyRefreshLayout != null) {
            easyRefreshLayout.loadMoreComplete();
        }
    }
}
