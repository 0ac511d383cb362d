/*
 * Tests the search screen's four tabs. A keyword searches the tab in view, rows open the matching
 * screens, an empty keyword is refused, and each tab's list pages on pull-up and restarts on
 * pull-down. searchTab selects a tab by its label, types the keyword, presses search and returns
 * that tab's list.
 */
package com.elretor.dajkapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elretor.dajkapp.ui.activity.SearchActivity;
import com.elretor.dajkapp.ui.list.DepartmentListView;
import com.elretor.dajkapp.ui.list.DoctorListView;
import com.elretor.dajkapp.ui.list.HospitalListView;
import com.elretor.dajkapp.ui.list.SearchNewsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SearchTest extends PageTestBase {

    /**
     * TABS and LISTS are paired by index: each tab's label, and the class of the list view that
     * tab holds.
     */
    private static final String[] TABS = {"医院", "科室", "医生", "资讯"};
    private static final Class<?>[] LISTS = {HospitalListView.class, DepartmentListView.class, DoctorListView.class, SearchNewsView.class};

    private SearchActivity search;

    private View searchTab(int tab, String keyword) {
        tap(search.magicIndicator, TABS[tab]);
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        click(search, R.id.tv_search);
        @SuppressWarnings("unchecked")
        View list = find(search.viewPager, (Class<View>) LISTS[tab]);
        return list;
    }

    @Test
    public void aKeywordSearchesTheTabInViewAndARowOpensItsScreen() throws Exception {
        search = start(SearchActivity.class, new Intent());
        // Each row holds the keyword, a text a result row shows, the short class name of the
        // screen row 0 opens, the extra it carries, and that extra's value.
        String[][] cases = {
                {"眼科", "市眼科医院", "SelectDoctorActivity", "data_hospital_id", "10"},
                {"眼科", "眼科", "SelectHospitalActivity", "data_keshi_id", "501"},
                {"骨科", "孙悦", "WebActivity1", "data_doctor_id", "12"},
                {"睡眠", "健康睡眠指南", "WebActivity", "data_web_url", base() + "page/news/2"},
        };
        for (int tab = 0; tab < 4; tab++) {
            final View list = searchTab(tab, cases[tab][0]);
            assertEquals(tab, search.viewPager.getCurrentItem());
            final String row = cases[tab][1];
            await(() -> screenText(list).contains(row));
            clickRow(list, 0);
            Intent opened = nextStarted(search);
            // The package part is stripped, so only the simple class name is compared.
            assertEquals(cases[tab][2], opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(cases[tab][4], opened.getStringExtra(cases[tab][3]));
        }
    }

    @Test
    public void aSwipedToTabIsTheOneSearched() throws Exception {
        search = start(SearchActivity.class, new Intent());
        swipeLeft(search.viewPager);
        swipeLeft(search.viewPager);
        assertEquals(2, search.viewPager.getCurrentItem());
        ((EditText) search.findViewById(R.id.et_search)).setText("骨科");
        click(search, R.id.tv_search);
        final View doctors = find(search.viewPager, DoctorListView.class);
        await(() -> screenText(doctors).contains("孙悦"));
        // Only the tab in view is searched, so the hospital list stays empty.
        assertEquals(0, rows(find(search.viewPager, HospitalListView.class)));
    }

    @Test
    public void anEmptyKeywordOnlyPrompts() {
        search = start(SearchActivity.class, new Intent());
        // A keyword of only spaces counts as empty: it toasts and loads nothing.
        View list = searchTab(0, "   ");
        assertEquals("请输入搜索字段f", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
    }

    /** Page 2 is added on load-more; after a pull-down the next load-more asks for page 2 again. */
    @Test
    public void eachListPagesAndAPullDownStartsPagingAgain() throws Exception {
        search = start(SearchActivity.class, new Intent());
        String[] keywords = {"医院", "科", "心内科", "健康"};
        // totals are each tab's row count after page 2, and all of them exceed the 10 rows of page
        // 1.
        int[] totals = {11, 13, 11, 12};
        for (int tab = 0; tab < 4; tab++) {
            final View list = searchTab(tab, keywords[tab]);
            pageByGestures(list, totals[tab]);
        }
    }
}
