/*
 * Base class for support-library fragments. onCreateView inflates getLayoutId and binds
 * ButterKnife to that view, onActivityCreated then calls initViews, and setUserVisibleHint records
 * visibility and triggers loadData. The loading dialog is created lazily on the first showLoading
 * and is hidden when the view is destroyed.
 */
package com.elretor.dajkapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elretor.dajkapp.ui.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    private LoadingDialog loadingDialog;
    /**
     * 当前Fragment是否可见
     */
    public boolean isVisible = false;
    /**
     * This class never sets this flag; it is left for subclasses to record that loadData has
     * already fetched its data.
     */
    public boolean isDataLoaded = false;
    public void showLoading() {
        try {
            if (loadingDialog == null) {
                // Unlike the activity base classes, the dialog is built only here on demand, using
                // the host activity as its context.
                loadingDialog =new LoadingDialog(getActivity());
            }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading(){
        try {
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 获取当前Fragment的id 用于元素初始化
     *
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     *
     */
    protected abstract void initViews();

    /**
     * Fragment可见时加载数据
     *
     */
    protected abstract void loadData();

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies the layout parameters.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding targets the inflated view, because a fragment is not the root of its own view
        // tree.
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        // The dialog is hidden before the view goes away, so it doesn't outlive the fragment's
        // view.
        hideLoading();
        super.onDestroyView();
    }

    /**
     * 在fragment可见状态变化时回调
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadData runs each time the hint turns true, not only the first time, so subclasses that
        // must load once have to guard with isDataLoaded themselves.
        if (getUserVisibleHint()) {
            isVisible = true;
            loadData();
        } else
            isVisible = false;
    }

}
