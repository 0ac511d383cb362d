/*
 * Search screen with a tab indicator over a view pager, both configured by HomeTabsHelper, plus a
 * text box and three header buttons. initViews hands the bound indicator to the helper first and
 * the pager second. The helper was built with this activity as its HomeTabsListener.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.activity.helper.HomeTabsHelper;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;

public class SearchActivity extends BaseActivity implements HomeTabsHelper.HomeTabsListener {

    private HomeTabsHelper presenter = new HomeTabsHelper(this);

    @Bind(R.id.et_search)
    public EditText et_search;

    @Bind(R.id.vp_search)
    public ViewPager viewPager;

    @Bind(R.id.magic_search)
    public MagicIndicator magicIndicator;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        presenter.setupIndicator(this,magicIndicator,viewPager);
        presenter.setupPager(this,viewPager);
    }

    @OnClick({R.id.tv_back_search, R.id.tv_search_del, R.id.tv_search})
    public void onClick(View v){
        // Back closes the screen and clear empties the box. Search passes the EditText itself, not
        // its current text, to presenter.search.
        switch (v.getId()) {
            case R.id.tv_back_search:
                finish();
                break;
            case R.id.tv_search_del:
                //删除
                et_search.setText("");
                break;
            case R.id.tv_search:
               presenter.search(et_search);
                break;
            default:
                break;


        }
    }

}
