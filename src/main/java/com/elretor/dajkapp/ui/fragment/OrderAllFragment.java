/*
 * Lists the user's orders with pull-to-refresh and paging. Refresh always asks for page one and
 * replaces orderList, while load more asks for the next page and appends to it; pageNumber tracks
 * the last page loaded. Both requests need the group id cached in PrefsHelper, and both close the
 * refresh layout's matching action on every path. Tapping an order opens its detail page for a
 * result, and a 1001 result with RESULT_OK reloads the first page.
 */
package com.elretor.dajkapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.adapter.MineAllOrderAdapter;
import com.elretor.dajkapp.api.ApiManager;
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

/**
 * 我的订单-加载全部订单
 */
public class OrderAllFragment extends BaseFragment implements MineAllOrderAdapter.OrderClickListener, EasyRefreshLayout
        .RefreshListener {

    @Bind(R.id.easylayout)
    public EasyRefreshLayout easyRefreshLayout;
    @Bind(R.id.rcy_refresh_adapter)
    public RecyclerView      recyclerView;
    /**
     * orderList is the list given to the adapter in initViews, and every change to it is followed
     * by notifyDataSetChanged.
     */
    private List<Order>        orderList = new LinkedList<>();
    private MineAllOrderAdapter adapter;
    /**
     * The 1-based number of the last page shown.
     */
    private int                 pageNumber = 1;  // 表示第几页

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_refresh_recycleview;
    }

    @Override
    protected void initViews() {
        easyRefreshLayout.setRefreshListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new MineAllOrderAdapter(getActivity(), this, orderList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if (isVisible) {
            loadOrders();
        }
    }

    /**
     * 刷新
     */
    private void loadOrders() {
        // Without a cached group id no request is sent, and the refresh is closed at once with the
        // network toast.
        String groupId = PrefsHelper.getString("user_groupid", "");
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.showToast("网络不给力");
            easyRefreshLayout.refreshComplete();
        } else {
            // Page one is always requested here, whatever pageNumber holds, with the same "0"
            // argument as the load-more call.
            ApiManager.getInstance(getActivity()).getOrders(groupId, "0", 1).enqueue(new
                                                                                               Callback<BaseListEntity<Order>>() {
                @Override
                public void onResponse(Call<BaseListEntity<Order>> call, Response<BaseListEntity<Order>>
                        response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        if (code == 1099) {
                            LogoutStateReceiver.notifyLogout(getActivity());
                        } else if (code == 1000) {
                            List<Order> list = response.body().getResult();
                            // Only a non-empty page replaces the list and resets pageNumber to 1.
                            // An empty page keeps the old orders on screen and only shows a toast.
                            if (list != null && list.size() > 0) {
                                orderList.clear();
                                orderList.addAll(list);
                                pageNumber = 1;
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("没有数据");
                            }
                        } else {
                            // Codes other than 1099 and 1000 show the server's message text.
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                    }
                    easyRefreshLayout.refreshComplete();
                }

                @Override
                public void onFailure(Call<BaseListEntity<Order>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    easyRefreshLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * 加载更多
     */
    private void loadMoreOrders() {
        String groupId = PrefsHelper.getString("user_groupid", "");
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.showToast("网络不给力");
            easyRefreshLayout.loadMoreComplete();
            // Undoes the increment from onLoadMore, since nothing was loaded.
            pageNumber--;
        } else {
            // Requests the page onLoadMore just chose. For example, with two pages shown
            // pageNumber is 2, onLoadMore makes it 3, and page 3 is requested. An empty page, a
            // 1099 or other non-1000 code, a null body or a failure sets it back to 2, so the next
            // pull asks for page 3 again.
            ApiManager.getInstance(getActivity()).getOrders(groupId, "0", pageNumber).enqueue(new
                                                                                                       Callback<BaseListEntity<Order>>() {
                @Override
                public void onResponse(Call<BaseListEntity<Order>> call, Response<BaseListEntity<Order>>
                        response) {
                    if (response.body() != null) {
                        int code = response.body().getCode();
                        if (code == 1099) {
                            LogoutStateReceiver.notifyLogout(getActivity());
                            pageNumber--;
                        } else if (code == 1000) {
                            List<Order> list = response.body().getResult();
                            if (list != null && list.size() > 0) {
                                orderList.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("没有新数据");
                                pageNumber--;
                            }
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                            pageNumber--;
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                        pageNumber--;
                    }
                    easyRefreshLayout.loadMoreComplete();
                }

                @Override
                public void onFailure(Call<BaseListEntity<Order>> call, Throwable t) {
                    easyRefreshLayout.loadMoreComplete();
                    ToastUtil.showToast("网络不给力");
                    pageNumber--;
                }
            });
        }
    }

    @Override
    public void onOrderClick(int position) {
        // A position past the end of orderList is ignored, as is a null order.
        if (orderList.size() > position) {
            Order order = orderList.get(position);
            if (order != null) {
                String orderid = order.getOrderid();
                String orderurl = order.getOrderurl();
                String status = order.getStatus();
                String money = order.getMoney();

                // The detail screen opens only when id, address, status and amount are all
                // non-empty. Only the address and the amount are passed to it, together with
                // intent_type 1.
                if (!TextUtils.isEmpty(orderid) && !TextUtils.isEmpty(orderurl) && !TextUtils.isEmpty(status) &&
                        !TextUtils.isEmpty(money)) {
                    Intent intent = new Intent(getActivity(), WebOrderDetailsActivity.class);
                    intent.putExtra("intent_type", 1);
                    intent.putExtra("data_web_url", orderurl);
                    intent.putExtra("data_order_money", money);
                    // The request is started from the host activity with code 1001, the code
                    // onActivityResult checks for.
                    getActivity().startActivityForResult(intent, 1001);
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, and loadMoreOrders lowers it again on
        // every path that loads nothing.
        pageNumber += 1;
        loadMoreOrders();
    }

    @Override
    public void onRefresh() {
        loadOrders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with RESULT_OK triggers a reload, which starts again from page one
        // through loadOrders.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadOrders();
        }
    }
}
