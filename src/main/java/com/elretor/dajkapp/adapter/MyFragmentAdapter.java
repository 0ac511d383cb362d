/*
 * Pages through a given list of Fragments by index; as a FragmentStatePagerAdapter it may destroy
 * off-screen fragments and keep only their saved state.
 */
package com.elretor.dajkapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentStatePagerAdapter
{

    private List<Fragment> fragments;

    public MyFragmentAdapter(List fragments, FragmentManager fm)
    {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        // position must lie within the list.
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
