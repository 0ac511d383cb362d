/*
 * Drives the live screen: a banner pager of live entries fetched from the server, with indicator
 * dots and auto-scrolling, plus a two-tab pager holding a past-live list and a current-live list.
 * attachPager stores the banner pager, dot container and context, then queues the list request.
 * Its response fills liveList, builds the pages and dots, and starts a 3-second timer that
 * advances the banner. currentPageIndex is shared by that timer and the banner's page listener, so
 * swipes and auto-paging move the same position. setupTabs ties the tab strip to the sub-page
 * pager, setupSubPages creates the two list views, and currentTabIndex picks which view
 * refreshCurrentPage and loadMoreCurrentPage call.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.MyViewPagerAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.LiveEntity;
import com.elretor.dajkapp.ui.activity.WebLiveActivity;
import com.elretor.dajkapp.ui.list.LiveListView;
import com.elretor.dajkapp.ui.list.LiveListView2;
import com.elretor.dajkapp.util.CommonUtils;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.indicator.IndicatorBinder;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.CommonNavigator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.NavigatorAdapter;
import com.elretor.dajkapp.widget.indicator.navigator.common.indicators.LinePagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.titles.CommonPagerTitleView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播View页面 辅助类
 */

public class LiveBannerController extends LoadingDialogController{
    public ViewPager pager;
    private LinearLayout indicatorContainer;
    private LiveBannerListener listener;
    private CountDownTimer autoScrollTimer;//自动滚动定时器
    /**
     * This is the page the timer moves to after its increment. It is set to -1 to wrap back to 0,
     * and onPageSelected overwrites it on every page change.
     */
    private int currentPageIndex = 0;//当前页码
    /**
     * After a load this equals liveList.size(), counting null entries that get no page. It bounds
     * both dot loops.
     */
    private int pageCount = 0; //总页码
    private Context context;//上下文
    /**
     * The list is replaced wholesale on each successful non-empty load. An empty result keeps the
     * previous list.
     */
    private List<LiveEntity> liveList = new LinkedList<>();
    /**
     * Holds one dot per entry, created in buildIndicatorDots. It stays null until data has loaded.
     */
    private ImageView[] dots;
    /**
     * 0 means the past-live page. The value is set from the sub-page pager's selection.
     */
    private int currentTabIndex = 0;
    /**
     * Both pages are created in setupSubPages and are null until then.
     */
    private LiveListView pastPage;
    private LiveListView2 livePage;
    public LiveBannerController(Context context, LiveBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 获取直播列表
     * @param context 界面上下文
     */
    private void loadLiveList(Context context) {
        // Responses are handled by code. 1099 asks the listener to log out, 1000 with a non-empty
        // list fills the banner, and any other code shows the server message. A missing body or a
        // network failure shows a generic toast.
        ApiManager.getInstance(context)
                .getLiveList("1",1)
                .enqueue(new Callback<BaseListEntity<LiveEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<LiveEntity>> call,
                                   Response<BaseListEntity<LiveEntity>> response) {
                if (response.body() != null){
                    int code = response.body().getCode();
                    if (code == 1099){
                        listener.logout();
                    } else if (code == 1000){
                        List<LiveEntity> temp = response.body().getResult();
                        if (temp != null && temp.size() > 0){
                            // Clearing first makes the new list replace the old one instead of
                            // being appended to it.
                            liveList.clear();
                            liveList.addAll(temp);
                            populatePager();
                        } else {
                            ToastUtil.showToast("没有数据");
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseListEntity<LiveEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");

            }
        });
    }

    /**
     * 填充ViewPager
     */
    private void populatePager() {
        // This relies on context, pager and indicatorContainer, so attachPager must have run
        // first.
        List<View> viewList = new LinkedList<>();
        // pageCount must be set before buildIndicatorDots, because that method sizes the dots
        // array from it.
        pageCount = liveList.size();
        buildIndicatorDots();
        for (int i = 0; i < liveList.size(); i++) {
            final LiveEntity liveEntity = liveList.get(i);
            // A null entry is skipped, so the pager can hold fewer views than pageCount.
            if (liveEntity != null){
                View view = LayoutInflater.from(context).inflate(R.layout.item_live_viewpager, null);
                FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_live_List_vp);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_live_yugao_title);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_live_yugao_time);
                RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.iv_item_live);
                tv_title.setText(liveEntity.getTitle());
                tv_time.setText("直播时间："+liveEntity.getBegintime());
                // The image loads only when a URL is present; otherwise the image view is left as
                // inflated.
                if (!TextUtils.isEmpty(liveEntity.getImages())){
                    Glide.with(context).load(liveEntity.getImages()).into(imageView);
                }
                fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lid = liveEntity.getLid();
                        String webUrl = liveEntity.getWeburl();
                        // The live page opens only when the entry has both an id and a web URL.
                        // Otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(lid) && !TextUtils.isEmpty(webUrl)){
                            Intent intent = new Intent(context, WebLiveActivity.class);
                            intent.putExtra("intent_type", 106);
                            intent.putExtra("data_live_id" , lid);
                            intent.putExtra("data_web_url" , webUrl);
                            context.startActivity(intent);
                        }
                    }
                });
                viewList.add(view);
            }
        }
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(viewList);
        pager.setAdapter(pagerAdapter);
        // Page 0 matches the first dot, which buildIndicatorDots has already marked as selected.
        pager.setCurrentItem(0);
        //开始自动滚动
        startAutoScroll();
    }

    /**
     * 创建指示器
     */
    private void buildIndicatorDots() {
        // With no entries, no array is made and dots keeps its previous value.
        if (pageCount > 0){
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++){
                ImageView imageView = new ImageView(context);
                // The size and margins are raw pixels, not dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(8, 0, 8, 0);
                imageView.setLayoutParams(params);
                dots[i] = imageView;
                if (i == 0){
                    dots[i].setBackgroundResource(R.mipmap.live_icon_indicator);
                } else {
                    dots[i].setBackgroundResource(R.mipmap.service_icon_dot);
                }
                indicatorContainer.addView(dots[i]);
            }
        }
    }

    /**
     * 开始自动滚动
     */
    private void startAutoScroll() {
        // Calling this again while the timer exists restarts the timer, which is how onFinish
        // keeps paging going.
        if (autoScrollTimer != null){
            autoScrollTimer.start();
        } else {
            // This timer serves as a one-shot 3 s delay and its ticks are ignored. onFinish
            // advances one page and calls startAutoScroll again, which restarts this same timer,
            // so paging repeats every 3 s until the pager has left its window.
            autoScrollTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Paging stops when there is at most one entry, or when the pager has no
                    // window token because it is no longer attached to a window.
                    if (liveList.size() > 1 && pager.getWindowToken() != null){
                        currentPageIndex++;
                        pager.setCurrentItem(currentPageIndex);
                        // This is the wrap-around. With 3 items the index goes 0, 1, 2 and is then
                        // set to -1, so the next increment returns to 0. It must come after
                        // setCurrentItem, because onPageSelected overwrites currentPageIndex with
                        // the shown position. After a swipe to the last page the index passes it.
                        if (currentPageIndex >= liveList.size() - 1){
                            currentPageIndex = -1;
                        }
                        startAutoScroll();
                    } else {
                        // Cancelling here ends the chain, and only a new startAutoScroll call
                        // resumes paging.
                        if (autoScrollTimer != null){
                            autoScrollTimer.cancel();
                        }
                    }
                }
            };
            autoScrollTimer.start();
        }
    }


    /**
     * setupSubPages must run first, because it creates pastPage and livePage.
     */
    public void refreshCurrentPage() {
        if (currentTabIndex  == 0){
            pastPage.refresh();
        }else {
            livePage.refresh();
        }
    }

    /**
     *
     * Tab子 page
     * @param context 上下文
     * @param pager viewPager
     * @param indicatorContainer 指示器container
     */
    public void attachPager(Activity context, ViewPager pager, LinearLayout indicatorContainer) {
        // These fields are set before the request is queued, because its callback builds the pages
        // with them.
        this.pager = pager;
        this.indicatorContainer = indicatorContainer;
        this.context = context;

        //加载数据
        loadLiveList(context);

        //指示器滑动
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Syncing the index lets auto-scroll continue from the page the user swiped to.
                // Before data arrives pageCount is 0, so the loop never touches the still-null
                // dots array.
                currentPageIndex = position;
                for (int i = 0; i < pageCount; i++) {
                    if (position == i){
                        // The selected position gets the highlight icon and every other dot gets
                        // the plain icon.
                        dots[position].setBackgroundResource(R.mipmap.live_icon_indicator);
                    } else if (position != i){
                        dots[i].setBackgroundResource(R.mipmap.service_icon_dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Builds a strip with two fixed titles. Clicking a title switches viewPager, and
     * IndicatorBinder makes the strip follow page changes made by swiping.
     */
    public void setupTabs(final Activity activity, MagicIndicator indicator, final ViewPager viewPager, final boolean hasLivePlay) {
        final List<String> titles = new ArrayList<>();
        titles.add("往期直播");
        titles.add("正在直播");
        /**
         * Live 子 tab
         */
        indicator.setBackgroundColor(activity.getResources().getColor(R.color.gray_bg));
        final CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(context.getResources().getColor(R.color.home_indicator_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView view = new CommonPagerTitleView(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_live, null);
                final TextView tv_live_pager = (TextView) inflate.findViewById(R.id.tv_live_pager);
                tv_live_pager.setText(titles.get(index));
                //正在直播 且有直播时 显示直播图标
                if (titles.get(index).equals("正在直播") && hasLivePlay){
                    // Only the current-live title gets the icon, on its right side, and only when
                    // hasLivePlay is true.
                    tv_live_pager.setCompoundDrawables(null, null, CommonUtils.getDrawableWithBounds(activity, R.mipmap.home_live_icon_live), null);
                }
                view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected title takes the indicator colour, and a deselected one goes
                        // back to text_333.
                        tv_live_pager.setTextColor(ContextCompat.getColor(context, R.color.home_indicator_selected));
                    }
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_live_pager.setTextColor(ContextCompat.getColor(context, R.color.text_333));
                    }
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                view.setContentView(inflate);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the title's position, which matches the page order set in
                        // setupSubPages: past-live first, current-live second.
                        viewPager.setCurrentItem(index);
                    }
                });
                return view;
            }

        });
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        IndicatorBinder.bind(indicator, viewPager);
    }
    /**
     * 往期直播/正在直播
     *
     * @param viewPager 切换控件
     */
    public void setupSubPages(ViewPager viewPager, Activity context) {
        List<View> viewList = new LinkedList<>();
        // Both list views receive the same listener that the banner uses, through setCallBack.
        pastPage = new LiveListView(context);
        pastPage.setCallBack(listener);
        livePage = new LiveListView2(context);
        livePage.setCallBack(listener);
        viewList.add(pastPage);
        viewList.add(livePage);
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive off screen, so each list keeps its state while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // currentTabIndex decides which page refreshCurrentPage and loadMoreCurrentPage act on;
                // 0 is pastPage, anything else livePage.
                currentTabIndex = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Calls loadMore on the selected sub-page. Like refreshCurrentPage, it needs setupSubPages to
     * have run.
     */
    public void loadMoreCurrentPage() {
        if (currentTabIndex  == 0){
            pastPage.loadMore();
        }else {
            livePage.loadMore();
        }
    }

    /**
     * 直播头部信息接口
     */
    public interface LiveBannerListener{
        /**
         * This is called when the live-list response code is 1099.
         */
        void logout();
        void onDataLoaded();
        void onLoadMoreDone();
        void onPlayingChanged(boolean isPlaying);
    }
}
