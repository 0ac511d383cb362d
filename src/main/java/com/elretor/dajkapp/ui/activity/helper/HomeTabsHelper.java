/*
 * Builds the home screen's four tabbed pages and sends a typed search keyword to whichever page is
 * showing. setupPager must run first: it creates the four page views in positions 0 to 3, and the
 * indicator's titles (医院, 科室, 医生, 资讯) and the switch in search follow that same order. currentPage
 * is the only shared state. It starts at 0 and is updated both by a title click and by the pager's
 * page-selected callback, so search goes to the page last selected. The stored listener's
 * interface declares no methods.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.adapter.MyViewPagerAdapter;
import com.elretor.dajkapp.ui.list.DepartmentListView;
import com.elretor.dajkapp.ui.list.DoctorListView;
import com.elretor.dajkapp.ui.list.HospitalListView;
import com.elretor.dajkapp.ui.list.SearchNewsView;
import com.elretor.dajkapp.util.ToastUtil;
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

public class HomeTabsHelper {
    private HomeTabsListener listener;
    /**
     * List order is page order: index 0 to 3 here is the pager position, the title index and the
     * case number in search.
     */
    private List<View> pageViews = new LinkedList<>();
    private HospitalListView hospitalListView;
    private DepartmentListView departmentListView;
    private DoctorListView doctorListView;
    private SearchNewsView searchNewsView;
    /**
     * Position of the selected page, 0 to 3; the starting value 0 matches the pager's first page.
     */
    private int currentPage = 0;

    public HomeTabsHelper(HomeTabsListener listener) {
        this.listener = listener;
    }

    public void setupPager(Activity context, ViewPager pager) {
        hospitalListView = new HospitalListView(context);
        departmentListView = new DepartmentListView(context);
        doctorListView = new DoctorListView(context);
        searchNewsView = new SearchNewsView(context);
        pageViews.add(hospitalListView);
        pageViews.add(departmentListView);
        pageViews.add(doctorListView);
        pageViews.add(searchNewsView);

        pager.setAdapter(new MyViewPagerAdapter(pageViews));
        // A limit of 4 is more than the three pages that can lie on either side of any tab, so the
        // pager keeps every page attached and each list keeps its loaded state while tabs change.
        pager.setOffscreenPageLimit(4);
    }

    /**
     * Needs the same pager that setupPager filled, because title clicks and the page listener both
     * drive that pager and write currentPage.
     */
    public void setupIndicator(Context context, MagicIndicator indicator, final ViewPager pager) {
        final List<String> titles = new ArrayList<>();
        titles.add("医院");
        titles.add("科室");
        titles.add("医生");
        titles.add("资讯");
        indicator.setBackgroundColor(context.getResources().getColor(R.color.indicator_bg));
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is a final local holding four entries, so this always returns 4, one
                // title per page.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In wrap-content mode the underline is as wide as the selected title's text
                // rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(context.getResources().getColor(R.color.home_indicator_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A color-transition title blends from the normal to the selected color as the
                // pager scrolls between pages.
                SimplePagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setText(titles.get(index));
                view.setNormalColor(context.getResources().getColor(R.color.text_333));
                view.setTextSize(14);
                view.setSelectedColor(context.getResources().getColor(R.color.home_indicator_selected));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set here as well as in onPageSelected, so search targets this tab as
                        // soon as it is tapped.
                        currentPage = index;
                        pager.setCurrentItem(index);
                    }
                });
                return view;
            }
        });
        // Adjust mode spreads the four titles evenly over the indicator's width instead of letting
        // them scroll.
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        IndicatorBinder.bind(indicator, pager);
        // A swipe changes the tab in view too, so search follows it.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    /**
     * 外部触发搜索
     *
     * @param editText
     */
    public void search(EditText editText) {
        // Trimming makes input of only spaces count as empty, so it gets the toast below rather
        // than a search.
        String keyword = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // Example: with the third tab selected, currentPage is 2 and only the doctor list
            // receives the keyword; a value outside 0 to 3 does nothing. The null checks make a
            // search before setupPager a no-op.
            switch (currentPage) {
                case 0:
                    if (hospitalListView != null) {
                        hospitalListView.setSearchKeyword(keyword);
                    }
                    break;
                case 1:
                    if (departmentListView != null) {
                        departmentListView.setSearchKeyword(keyword);
                    }
                    break;
                case 2:
                    if (doctorListView != null) {
                        doctorListView.setSearchKeyword(keyword);
                    }
                    break;
                case 3:
                    if (searchNewsView != null) {
                        searchNewsView.setSearchKeyword(keyword);
                    }
                    break;
            }
        } else {
            ToastUtil.showToast("请输入搜索字段f");
        }
    }

    /**
     * Declares no methods; the constructor only stores an instance of it.
     */
    public interface HomeTabsListener {

    }
}
