/*
 * Pages through a fixed list of ready-made Views, adding a page's view to the ViewPager when shown
 * and removing it when dropped.
 */
package com.elretor.dajkapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter
{

    private List<View> views;

    public MyViewPagerAdapter(List<View> views)
    {
        this.views=views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view=views.get(position);
        // The view must have no parent here, or addView throws.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // An identity test suffices because instantiateItem returns the view itself as the page
        // key.
        return view==object;
    }
}
