/*
 * Shows the user's orders as tabs: an indicator strip above a ViewPager, both set up by an
 * OrderTabsHelper that has this activity as its listener. initViews links the indicator to the
 * pager and then fills the pager through the support fragment manager. Every activity result is
 * forwarded to the helper.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseFragmentActivity;
import com.elretor.dajkapp.ui.activity.helper.OrderTabsHelper;
import com.elretor.dajkapp.widget.indicator.MagicIndicator;

/**
 * 我的->我的订单
 */

public class MineOrderActivity extends BaseFragmentActivity implements OrderTabsHelper.OrderTabsListener {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;
    @Bind(R.id.magic_order)
    public MagicIndicator magicIndicator;
    @Bind(R.id.vp_order)
    public ViewPager viewPager;

    /**
     * Created during construction with this as its listener; it gets the views only when initViews
     * runs.
     */
    private OrderTabsHelper tabHelper = new OrderTabsHelper(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_order;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("我的订单");

        // The indicator receives the pager before setupPager fills it with fragments.
        tabHelper.setupIndicator(this, magicIndicator, viewPager);
        tabHelper.setupPager(this, viewPager, getSupportFragmentManager());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code goes to the helper unfiltered.
        tabHelper.dispatchActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_left})
    public void onClick(View view) {
        // Only tv_left is bound to this method, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
