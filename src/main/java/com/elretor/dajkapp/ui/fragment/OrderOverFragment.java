/*
 * Shows the orders that ApiManager.getOrders returns for argument "3" in a vertical RecyclerView
 * with pull-to-refresh and load-more. refreshList fetches page 1 and replaces the rows only when
 * that page has entries. onLoadMore raises page before loadMore appends the page, and every failed
 * load lowers it again. Both paths share the orders list and the page counter, accept code 1000 as
 * success and answer 1099 with LogoutStateReceiver.notifyLogout. A row tap opens
 * WebOrderDetailsActivity with request code 1001, and an OK result for that code reloads the list.
 */
package com.elretor.dajkapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.OrderStateAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.Order;
import com.elretor.dajkapp.ui.BaseFragment;
import com.elretor.dajkapp.ui.activity.WebOrderDetailsActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOverFragment extends BaseFragment implements EasyRefreshLayout.RefreshListener {

    /**
     * Public so that OrderOverFragment$$ViewBinder can assign these fields directly.
     */
    @Bind(R.id.easylayout)
    public EasyRefreshLayout easyRefreshLayout;
    @Bind(R.id.rcy_refresh_adapter)
    public RecyclerView recyclerView;
    /**
     * Only cleared and refilled in place, never reassigned; it is the list passed to the adapter
     * in initViews.
     */
    private List<Order> orders = new LinkedList<>();
    private OrderStateAdapter adapter;
    /**
     * Page of the latest load-more request: set to 1 at start and after a successful refresh,
     * raised before each load-more and lowered when it fails.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.adapter_refresh_recycleview;
    }

    @Override
    protected void initViews() {
        easyRefreshLayout.setRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new OrderStateAdapter(getActivity(), orders);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips positions past the end of the list, such as a tap arriving after a refresh
                // shortened it.
                if (orders.size() > position) {
                    Order order = orders.get(position);
                    if (order != null) {
                        String orderid = order.getOrderid();
                        String orderurl = order.getOrderurl();
                        String status = order.getStatus();
                        String money = order.getMoney();
                        // Requires all four fields even though only orderurl and money go into the
                        // intent; a row missing any of them gets the network-failure toast.
                        if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(orderurl) && !TextUtils.isEmpty(status) && !TextUtils.isEmpty(money)) {
                            Intent intent = new Intent(getActivity(), WebOrderDetailsActivity.class);
                            intent.putExtra("intent_type", 1);
                            intent.putExtra("data_web_url", orderurl);
                            intent.putExtra("data_order_money", money);
                            // Launched through the host activity, so the 1001 result reaches that
                            // activity's onActivityResult.
                            getActivity().startActivityForResult(intent, 1001);
                        } else {
                            ToastUtil.showToast("网络不给力");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Only fetches while the inherited isVisible flag is set.
        if (isVisible) {
            refreshList();
        }
    }

    private void refreshList() {
        String groupId = PrefsHelper.getString("user_groupid", "");
        // No request is sent without a stored group id, yet refreshComplete still runs so the
        // refresh indicator ends.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.showToast("网络不给力");
            easyRefreshLayout.refreshComplete();
            return;
        }
        ApiManager.getInstance(getActivity()).getOrders(groupId, "3", 1).enqueue(new Callback<BaseListEntity<Order>>() {
            @Override
            public void onResponse(Call<BaseListEntity<Order>> call, Response<BaseListEntity<Order>> response) {
                // Called first so the refresh indicator stops on every response path.
                easyRefreshLayout.refreshComplete();
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(getActivity());
                    } else if (code == 1000) {
                        List<Order> orderLists = response.body().getResult();
                        // Both a null and an empty result leave the existing rows and page
                        // untouched and only show the no-data toast.
                        if (orderLists != null && orderLists.size() > 0) {
                            orders.clear();
                            orders.addAll(orderLists);
                            // Set back to 1 so the next onLoadMore asks for page 2.
                            page = 1;
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("没有数据");
                        }
                    } else {
                        // Codes other than 1000 and 1099 show the server's message.
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseListEntity<Order>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                easyRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Relies on onLoadMore having already raised page; every failure branch below lowers it so the
     * same page is retried.
     */
    private void loadMore() {
        String groupId = PrefsHelper.getString("user_groupid", "");
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.showToast("网络不给力");
            easyRefreshLayout.loadMoreComplete();
            page--;
            return;
        }
        // Example: page is 3 after two good loads; a failure or empty reply drops it to 2, so the
        // next pull requests page 3 again.
        ApiManager.getInstance(getActivity()).getOrders(groupId, "3", page).enqueue(new Callback<BaseListEntity<Order>>() {
            @Override
            public void onResponse(Call<BaseListEntity<Order>> call, Response<BaseListEntity<Order>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {
                        LogoutStateReceiver.notifyLogout(getActivity());
                        page--;
                    } else if (code == 1000) {
                        List<Order> orderLists = response.body().getResult();
                        if (orderLists != null && orderLists.size() > 0) {
                            orders.addAll(orderLists);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("没有新数据");
                            page--;
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                        page--;
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                    page--;
                }
                // Placed after all branches so load-more always ends, whatever the response.
                easyRefreshLayout.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<Order>> call, Throwable t) {
                easyRefreshLayout.loadMoreComplete();
                ToastUtil.showToast("网络不给力");
                page--;
            }
        });
    }

    @Override
    public void onLoadMore() {
        page++;
        loadMore();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with RESULT_OK triggers a reload.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }

}
