/*
 * Shows the user's message center as a vertical list with pull-to-refresh and load-more paging.
 * Building the list shows a loading indicator and fetches page 1. Every path out of the first-page
 * load hides that indicator, but load-more never touches it. Refresh replaces the messages list in
 * place. Load-more raises page first and lowers it again on each failure or empty page other than
 * a 1099 logout. Neither loader sends a request when no user_groupid is stored.
 */
package com.elretor.dajkapp.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.MineMessageAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.UserMessageEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息中心
 */

public class MineMessageActivity extends BaseActivity implements EasyRefreshLayout.RefreshListener {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.easylayout)
    public EasyRefreshLayout easyRefreshLayout;
    @Bind(R.id.rcy_refresh_adapter)
    public RecyclerView recyclerView;

    /**
     * Created over messages; the loaders edit that list and then call notifyDataSetChanged.
     */
    private MineMessageAdapter messageAdapter;

    /**
     * Page number last asked for by load-more. It drops back by one whenever that page yields
     * nothing, so a later load-more retries the same number.
     */
    private int page = 1;
    private List<UserMessageEntity> messages = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("消息中心");

        easyRefreshLayout.setRefreshListener(this);

        // Starts the first load, so setRefreshListener and the bound views must already be in
        // place.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        messageAdapter = new MineMessageAdapter(messages);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // The loading indicator is shown only for this initial load; loadFirstPage hides it again
        // on every one of its exits.
        showLoading();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // No request without a group id; the refresh state and loading indicator are still cleared
        // so neither stays visible.
        if (TextUtils.isEmpty(PrefsHelper.getString("user_groupid", ""))) {
            ToastUtil.showToast("网络不给力");
            easyRefreshLayout.refreshComplete();
            hideLoading();
            return;
        }

        ApiManager.getInstance(this)
                .getMessageList(1)
                .enqueue(new retrofit2.Callback<BaseListEntity<UserMessageEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<UserMessageEntity>> call,
                                           Response<BaseListEntity<UserMessageEntity>> response) {
                        easyRefreshLayout.refreshComplete();
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                logout();
                            } else if (code == 1000) {
                                // 请求成功
                                List<UserMessageEntity> list = response.body().getResult();
                                // An empty or null result keeps the previous messages and leaves
                                // page unchanged.
                                if (list != null && list.size() > 0) {
                                    // The list is cleared and refilled in place because the
                                    // adapter was built on this instance.
                                    messages.clear();
                                    messages.addAll(list);
                                    page = 1;
                                    messageAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast("没有数据");
                                }
                            } else {
                                // 其他错误结果
                                ToastUtil.showToast(response.body().getMessage());
                            }
                        } else {
                            // 网络错误
                            ToastUtil.showToast("网络不给力");
                        }
                        // Reached after every branch of the body check, including logout and error
                        // codes.
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<BaseListEntity<UserMessageEntity>> call, Throwable t) {
                        // 网络错误
                        ToastUtil.showToast("网络不给力");
                        easyRefreshLayout.refreshComplete();
                        hideLoading();
                    }
                });
    }

    private void loadNextPage() {
        // Must follow onLoadMore's increment, so the early exit decrements page to undo it.
        if (TextUtils.isEmpty(PrefsHelper.getString("user_groupid", ""))) {
            easyRefreshLayout.loadMoreComplete();
            ToastUtil.showToast("网络不给力");
            page--;
            return;
        }

        ApiManager.getInstance(this)
                .getMessageList(page)
                .enqueue(new retrofit2.Callback<BaseListEntity<UserMessageEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<UserMessageEntity>> call,
                                           Response<BaseListEntity<UserMessageEntity>> response) {
                        // Ends the load-more indicator before the code is checked, so it closes
                        // even on logout.
                        easyRefreshLayout.loadMoreComplete();
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                logout();
                            } else if (code == 1000) {
                                // 请求成功
                                List<UserMessageEntity> list = response.body().getResult();
                                if (list != null && list.size() > 0) {
                                    messages.addAll(list);
                                    messageAdapter.notifyDataSetChanged();
                                } else {
                                    // 没有更多的数据
                                    ToastUtil.showToast("没有新数据");
                                    // For example, if page 4 is empty, page returns to 3 and the
                                    // next load-more requests 4 again.
                                    page--;
                                }
                            } else {
                                // 其他错误结果
                                ToastUtil.showToast(response.body().getMessage());
                                page--;
                            }
                        } else {
                            // 网络错误
                            ToastUtil.showToast("网络不给力");
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseListEntity<UserMessageEntity>> call, Throwable t) {
                        easyRefreshLayout.loadMoreComplete();
                        ToastUtil.showToast("网络不给力");
                        // Network failure undoes the increment just as an empty page does.
                        page--;
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Increments before the request, for example from 1 to 2, because loadNextPage reads page
        // directly.
        page++;
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads from page 1; page resets only when that page has items.
        loadFirstPage();
    }

    @OnClick({R.id.tv_left})
    public void onClick(View view) {
        // Only tv_left is routed here, and it finishes the activity.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
