/*
 * Shows a two-tab subscription screen, with a title strip above a ViewPager. initViews sets the
 * title, then builds the tab titles and then the pages. The titles list and pageViews are kept in
 * the same order, so tapping title i shows page i. The expert page is kept in a field so the
 * permission result can call back into it.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.adapter.MyViewPagerAdapter;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.list.SubscribeExpertView;
import com.elretor.dajkapp.ui.list.SubscribeVideoView;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.widget.indicator.IndicatorBinder;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.CommonNavigator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.IPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.abs.NavigatorAdapter;
import com.elretor.dajkapp.widget.indicator.navigator.common.indicators.LinePagerIndicator;
import com.elretor.dajkapp.widget.indicator.navigator.common.titles.ColorTransitionPagerTitleView;
import com.elretor.dajkapp.widget.indicator.navigator.common.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MineSubscribeActivity extends BaseActivity {
    @Bind(R.id.vp_subscribe)
    public ViewPager viewPager;
    @Bind(R.id.magic_subscribe)
    public MagicIndicator magicIndicator;
    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    /**
     * Pages in tab order: index 0 is the video view and index 1 the expert view, matching the
     * order of titles in initIndicator.
     */
    private List<View> pageViews = new LinkedList<>();
    /**
     * Null until initViewPager runs. onRequestPermissionsResult reads it, so a permission request
     * must not be answered before initViews.
     */
    private SubscribeExpertView expertView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("我的预约");
        // Both lists hold two entries. A third tab needs a title here and a page in initViewPager
        // at the same position, or a tap shows the wrong page.
        initIndicator();
        initViewPager();
    }

    public void initIndicator(){
        final List<String> titles = new ArrayList<>();
        titles.add("视频问诊");
        titles.add("健康讲堂");

        magicIndicator.setBackgroundColor(getResources().getColor(R.color.indicator_bg));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // 简单的文本数据适配器
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is built just above and is never null, so this returns 2.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.home_indicator_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // index runs from 0 to getCount() - 1, so it always falls inside titles.
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.text_333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.home_indicator_selected));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured for each title, so tapping the second title (index 1)
                        // moves the pager to the expert page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        commonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        IndicatorBinder.bind(magicIndicator, viewPager);
    }

    public void initViewPager(){
        SubscribeVideoView videoView = new SubscribeVideoView(this);//视频问诊
        expertView = new SubscribeExpertView(this);//健康讲堂

        pageViews.add(videoView);
        pageViews.add(expertView);

        // The adapter gets the same list whose order matches the titles.
        viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
        // With only two pages, this keeps both pages attached while the user switches between
        // tabs.
        viewPager.setOffscreenPageLimit(2);

    }

    @OnClick({R.id.tv_left})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_left:
                // Back closes the screen. The switch has no other case, because tv_left is the
                // only id bound to this method.
                finish();
                break;
        }

    }



    /**
     * Only request code 100 is handled. Each denied permission is passed to
     * handlePermissionDenied; when all are granted, the lecture whose start asked for them starts.
     * An empty grantResults array, which means the request was cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            boolean allPermissionGranted = true;
            if (grantResults.length > 0) {
                // permissions[i] pairs with grantResults[i]. Every denied entry is reported, not
                // just the first, so two denials give two calls.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allPermissionGranted = false;

                        PermissionUtils.handlePermissionDenied(this, permissions[i]);
                    }
                }
                if(allPermissionGranted){
                    expertView.onStartClick(expertView.startPosition);
                }
            }
        }
    }
}
