/*
 * Sets up the order screen: four order fragments in a ViewPager under a matching tab strip, and
 * forwards activity results to the fragment on the selected tab. setupPager must run before
 * dispatchActivityResult, because it creates the fragments that dispatch calls into. currentPage
 * changes only in the pager's onPageSelected. Title taps also reach that callback, because they
 * call setCurrentItem. The titles 全部, 待支付, 正在进行 and 已结束 follow the same order as the fragments.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.adapter.MyFragmentAdapter;
import com.elretor.dajkapp.ui.activity.MineOrderActivity;
import com.elretor.dajkapp.ui.fragment.OrderAllFragment;
import com.elretor.dajkapp.ui.fragment.OrderIngFragment;
import com.elretor.dajkapp.ui.fragment.OrderOverFragment;
import com.elretor.dajkapp.ui.fragment.OrderUnpaidFragment;
import com.elretor.dajkapp.util.Logger;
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

public class OrderTabsHelper {
    /**
     * Stored but never called; its interface declares no methods.
     */
    private OrderTabsListener listener;
    private OrderAllFragment allFragment; //全部订单
    private OrderUnpaidFragment unpaidFragment; //待支付订单
    private OrderIngFragment ingFragment; //进行中订单
    private OrderOverFragment overFragment; //已结束订单
    /**
     * Position of the selected page, 0 to 3, matching the order in which setupPager adds the
     * fragments.
     */
    private int currentPage = 0;

    public OrderTabsHelper(OrderTabsListener listener) {
        this.listener = listener;
    }

    /**
     * 把页面返回结果交给当前页的Fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: after a swipe to the third tab, currentPage is 2 and only the in-progress
        // fragment receives the result; any value outside 0 to 3 is only logged.
        if (currentPage == 0) {
            allFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentPage == 1) {
            unpaidFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentPage == 2) {
            ingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentPage == 3) {
            overFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.logInfo("order refresh GG");
        }
    }

    public void setupPager(MineOrderActivity context, ViewPager pager, FragmentManager manager) {
        // A raw list: the order of the adds below sets each fragment's page index, and currentPage
        // relies on it.
        List list = new LinkedList<>();
        allFragment = new OrderAllFragment();
        unpaidFragment = new OrderUnpaidFragment();
        ingFragment = new OrderIngFragment();
        overFragment = new OrderOverFragment();
        list.add(allFragment);
        list.add(unpaidFragment);
        list.add(ingFragment);
        list.add(overFragment);

        pager.setAdapter(new MyFragmentAdapter(list, manager));
        // A limit of 4 is more than the three neighbours any page can have, so all four fragments
        // stay alive and each can receive a forwarded result.
        pager.setOffscreenPageLimit(4);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires both for swipes and for setCurrentItem calls from title taps, so
                // currentPage tracks either way of changing tabs.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setupIndicator(MineOrderActivity context, MagicIndicator indicator, final ViewPager pager) {
        final List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待支付");
        titles.add("正在进行");
        titles.add("已结束");
        indicator.setBackgroundColor(context.getResources().getColor(R.color.indicator_bg));
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is a final local holding four entries, so this always returns 4.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline matches the selected title's text width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.home_indicator_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setText(titles.get(index));
                view.setNormalColor(context.getResources().getColor(R.color.text_333));
                view.setTextSize(14);
                view.setSelectedColor(context.getResources().getColor(R.color.home_indicator_selected));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the home tabs, this tap does not write currentPage; the page
                        // listener in setupPager updates it.
                        pager.setCurrentItem(index);
                    }
                });
                return view;
            }
        });
        // Adjust mode spreads the four titles evenly over the indicator's width.
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        IndicatorBinder.bind(indicator, pager);
    }

    /**
     * Declares no methods; the constructor only stores an instance of it.
     */
    public interface OrderTabsListener {

    }
}
