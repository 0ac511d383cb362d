/*
 * Shows the user's healthy meal packages as a vertical list with pull-to-refresh and load-more,
 * and opens a tapped item's URL in WebActivity. initViews registers the activity as the refresh
 * listener and builds the list, which immediately loads page 1. A refresh reloads page 1 and
 * replaces the shared meals list in place. Load-more raises page before its request and lowers it
 * again when the request fails or returns nothing, unless the server sent code 1099, which logs
 * the user out. Both loaders stop with a network toast when no user_groupid is stored.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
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
import com.elretor.dajkapp.adapter.HealthyMealsAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.HealthyMealsEntity;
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
 * 我的-->健康套餐
 */

public class MineHealthyMealsActivity extends BaseActivity implements EasyRefreshLayout.RefreshListener {
    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.easylayout)
    public EasyRefreshLayout easyRefreshLayout;
    @Bind(R.id.rcy_refresh_adapter)
    public RecyclerView recyclerView;

    /**
     * Built on meals; the loaders change meals and then call notifyDataSetChanged instead of
     * passing new data to the adapter.
     */
    private HealthyMealsAdapter mealsAdapter;

    /**
     * Page number of the last load-more request, starting at 1. For example, from 2 a failed
     * load-more moves it to 3 and then back to 2.
     */
    private int page = 1;
    private List<HealthyMealsEntity> meals = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_meals;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("健康套餐");

        easyRefreshLayout.setRefreshListener(this);

        // setupRecyclerView also starts the first load, so the refresh listener must already be
        // registered and the views bound.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mealsAdapter = new HealthyMealsAdapter(meals);
        recyclerView.setAdapter(mealsAdapter);
        mealsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is checked against the current size, and items with a null entity
                // or an empty URL do nothing. Otherwise the URL is passed under the extra key
                // data_web_url.
                if (meals != null && meals.size() > position) {
                    HealthyMealsEntity entity = meals.get(position);
                    if (entity != null) {
                        String url = entity.getUrls();
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(MineHealthyMealsActivity.this, WebActivity.class);
                            intent.putExtra("data_web_url", url);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // Runs only after the adapter is attached, so the response's notifyDataSetChanged reaches
        // a list that is on screen.
        loadFirstPage();
    }

    private void loadFirstPage() {
        // With no stored group id nothing is requested, but refreshComplete is still called so a
        // pull-to-refresh does not stay in its refreshing state.
        if (TextUtils.isEmpty(PrefsHelper.getString("user_groupid", ""))) {
            ToastUtil.showToast("网络不给力");
            easyRefreshLayout.refreshComplete();
            return;
        }

        // Always asks for page 1, whatever page holds.
        ApiManager.getInstance(this)
                .getHealthyMeals(1)
                .enqueue(new Callback<BaseListEntity<HealthyMealsEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<HealthyMealsEntity>> call,
                                           Response<BaseListEntity<HealthyMealsEntity>> response) {
                        // The refresh indicator is ended for every response before the body is
                        // examined.
                        easyRefreshLayout.refreshComplete();
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            // Code 1099 logs out, 1000 means success, and any other code shows the
                            // server's own message.
                            if (code == 1099) {
                                logout();
                            } else if (code == 1000) {
                                // 请求成功
                                List<HealthyMealsEntity> list = response.body().getResult();
                                // A null or empty result leaves the old items on screen and page
                                // unchanged.
                                if (list != null && list.size() > 0) {
                                    // Clearing and refilling keeps the same list instance the
                                    // adapter was built with.
                                    meals.clear();
                                    meals.addAll(list);
                                    // A successful refresh restarts paging, so the next load-more
                                    // asks for page 2.
                                    page = 1;
                                    mealsAdapter.notifyDataSetChanged();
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
                    }

                    @Override
                    public void onFailure(Call<BaseListEntity<HealthyMealsEntity>> call, Throwable t) {
                        // 网络错误
                        ToastUtil.showToast("网络不给力");
                        easyRefreshLayout.refreshComplete();
                    }
                });
    }

    /**
     * Expects onLoadMore to have incremented page already. Every exit below except the 1099 logout
     * decrements it, so the next load-more asks for the same page number again.
     */
    private void loadNextPage() {
        if (TextUtils.isEmpty(PrefsHelper.getString("user_groupid", ""))) {
            easyRefreshLayout.loadMoreComplete();
            ToastUtil.showToast("网络不给力");
            page--;
            return;
        }

        // Uses the already incremented page, and its items are appended after the existing ones.
        ApiManager.getInstance(this)
                .getHealthyMeals(page)
                .enqueue(new Callback<BaseListEntity<HealthyMealsEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<HealthyMealsEntity>> call,
                                           Response<BaseListEntity<HealthyMealsEntity>> response) {
                        // The load-more indicator ends before the result is handled, so it also
                        // ends on logout or error.
                        easyRefreshLayout.loadMoreComplete();
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                logout();
                            } else if (code == 1000) {
                                // 请求成功
                                List<HealthyMealsEntity> list = response.body().getResult();
                                if (list != null && list.size() > 0) {
                                    meals.addAll(list);
                                    mealsAdapter.notifyDataSetChanged();
                                } else {
                                    // 没有更多的数据
                                    ToastUtil.showToast("没有新数据");
                                    // For example, if page 3 comes back empty, page returns to 2
                                    // and the next load-more retries page 3.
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
                    public void onFailure(Call<BaseListEntity<HealthyMealsEntity>> call, Throwable t) {
                        easyRefreshLayout.loadMoreComplete();
                        ToastUtil.showToast("网络不给力");
                        // A transport failure also rolls the page back, so the same page can be
                        // retried.
                        page--;
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Increments before loading, for example from 1 to 2, because loadNextPage requests
        // whatever page holds.
        page++;
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1; page resets only if that page returns items.
        loadFirstPage();
    }

    @OnClick({R.id.tv_left})
    public void onClick(View view) {
        // Only tv_left is wired to this method, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
