/*
 * Static menu fragment: initViews points four entries at one click handler, and onClick maps each
 * view id to the screen it opens.
 */
package com.elretor.dajkapp.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseFragment;
import com.elretor.dajkapp.ui.activity.LiveListActivity;
import com.elretor.dajkapp.ui.activity.SelectHospitalActivity;
import com.elretor.dajkapp.ui.activity.SelectKeshiActivity;

/**
 * Service tab: the entries that the home page's messages also open, each opening its screen as
 * HomeFragment does.
 */
public class ServiceFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initViews() {
        // getView is non-null only once the fragment's view exists, so initViews must run after
        // the layout from getLayoutId is inflated.
        View root = getView();
        root.findViewById(R.id.tv_service_keshi_hospital).setOnClickListener(this);
        root.findViewById(R.id.tv_service_keshi_doctor).setOnClickListener(this);
        root.findViewById(R.id.tv_service_hospital).setOnClickListener(this);
        root.findViewById(R.id.tv_service_live).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the four views registered above reach this handler; any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_service_keshi_hospital:
                // Both department entries open SelectKeshiActivity and differ only in the
                // "intent_type" extra, 101 here and 102 below.
                startActivity(new Intent(getActivity(), SelectKeshiActivity.class).putExtra("intent_type", 101));
                break;
            case R.id.tv_service_keshi_doctor:
                startActivity(new Intent(getActivity(), SelectKeshiActivity.class).putExtra("intent_type", 102));
                break;
            case R.id.tv_service_hospital:
                // The hospital and live entries pass no extras.
                startActivity(new Intent(getActivity(), SelectHospitalActivity.class));
                break;
            case R.id.tv_service_live:
                startActivity(new Intent(getActivity(), LiveListActivity.class));
                break;
        }
    }
}
