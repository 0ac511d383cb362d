/*
 * Shows hospital search results in a pull-to-refresh list with paged loading, and switches to an
 * empty-state layout when the first page has no rows. A tap on a hospital opens
 * SelectDoctorActivity. setSearchKeyword and onRefresh load page 1 through
 * ApiManager.searchHospitals, while onLoadMore raises page and appends the next page. Code 1099
 * goes to LogoutStateReceiver.notifyLogout, code 1000 carries the rows, and other codes show the
 * server's message. hospitals is the single list that both fetches write and that the click
 * handler reads by position.
 */
package com.elretor.dajkapp.ui.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.AHospitalAdapter;
import com.elretor.dajkapp.bean.AHospitalEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.ui.LoadingView;
import com.elretor.dajkapp.ui.activity.SelectDoctorActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果页面 == 医院列表
 */
public class HospitalListView extends LoadingView implements EasyRefreshLayout.RefreshListener {
    private RecyclerView recyclerView;
    private AHospitalAdapter adapter;
    /**
     * A first page with rows clears and refills it, and later pages append to it. An empty first
     * page does not clear it; that case hides the list instead.
     */
    private List<AHospitalEntity> hospitals = new LinkedList<>();
    private EasyRefreshLayout refreshLayout;
    private Context ctx;
    /**
     * Shown in place of the refresh layout when page 1 has no rows; see setContentVisible.
     */
    private LinearLayout emptyLayout;

    /**
     * Starts empty rather than null, and neither fetch checks it. A refresh before
     * setSearchKeyword therefore sends the empty keyword in the request.
     */
    private String keyword = "";
    /**
     * The last page that delivered rows. onLoadMore() raises it first, and the next-page callbacks lower it
     * when no rows come back. For example, 3 goes to 4, a failure sets it back to 3, and the next
     * load-more retries page 4.
     */
    private int page = 1;

    public HospitalListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the refresh layout into this view, routes its callbacks to this class and builds
     * the adapter from hospitals.
     */
    private void init(Context context) {
        ctx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_refresh_recycleview, this, true);
        TextView line = (TextView) view.findViewById(R.id.tv_refresh_line);
        line.setVisibility(VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_refresh_adapter);
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_null_data);
        refreshLayout.setRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AHospitalAdapter(context, hospitals);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position at or beyond the list size, such as position 3 in a 3-row
                // list.
                if (hospitals == null || hospitals.size() <= position)
                    return;
                AHospitalEntity entity = hospitals.get(position);
                if (entity != null){
                    String id = entity.getHid();
                    // A row without an hid cannot be passed on, so a toast is shown instead of
                    // opening the next screen.
                    if (!TextUtils.isEmpty(id)){
                        Intent intent = new Intent(ctx, SelectDoctorActivity.class);
                        // The id reaches SelectDoctorActivity under the key data_hospital_id.
                        intent.putExtra("data_hospital_id", id);
                        ctx.startActivity(intent);
                    } else {
                        ToastUtil.showToast("网络不给力啊");
                    }
                }
            }
        });
    }

    /**
     * Keeps exactly one of the list and the empty layout visible. Only fetchFirstPage calls it, so
     * once the empty layout is up, the list comes back only after a later first-page load that
     * returns rows, for example one started by setSearchKeyword.
     */
    private void setContentVisible(boolean visible){
        if (visible){
            refreshLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        } else {
            refreshLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Loads page 1. Rows replace the list and reset page to 1. An empty list switches to the empty
     * layout and keeps the old rows and page. Error codes, a missing body and failures change
     * neither the list nor the visibility.
     */
    private void fetchFirstPage() {
        showLoading();
        ApiManager.getInstance(ctx).searchHospitals("", keyword, 1).enqueue(new Callback<BaseListEntity<AHospitalEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<AHospitalEntity>> call, Response<BaseListEntity<AHospitalEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        LogoutStateReceiver.notifyLogout(ctx);
                    } else if (code == 1000) {// 数据列表
                        List<AHospitalEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {
                            // Shows the list again in case an earlier empty reply hid it.
                            setContentVisible(true);
                            hospitals.clear();
                            page = 1;
                            hospitals.addAll(entityList);
                            adapter.notifyDataSetChanged();
                        } else {
                            setContentVisible(false);
                            ToastUtil.showToast("没有数据");
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
                // Every response branch reaches this point, so loading and refresh end once per
                // reply.
                hideLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<AHospitalEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Requests the page already raised by onLoadMore(). Every outcome that adds nothing lowers page by one.
     * Unlike the first page, an empty reply here never switches to the empty layout.
     */
    private void fetchNextPage() {
        showLoading();
        // onLoadMore raised page before this call; for example, after one load-more from page 1 it
        // is 2.
        ApiManager.getInstance(ctx).searchHospitals("", keyword, page).enqueue(new Callback<BaseListEntity<AHospitalEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<AHospitalEntity>> call, Response<BaseListEntity<AHospitalEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        LogoutStateReceiver.notifyLogout(ctx);
                    } else if (code == 1000) {// 数据列表
                        List<AHospitalEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {
                            // Appended after the current rows, so existing positions still match
                            // their hospitals.
                            hospitals.addAll(entityList);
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
                hideLoading();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<AHospitalEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                refreshLayout.loadMoreComplete();
                page--;
            }
        });
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Raised first so that fetchNextPage reads the wanted page from the field. The branches
        // there that add no rows undo this.
        page += 1;
        fetchNextPage();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Restarts at page 1. The page field itself is reset only when that page returns rows.
        fetchFirstPage();
    }

    public void setSearchKeyword(String keyword){
        // Stored for later refreshes and load-mores, and page 1 is fetched right away.
        this.keyword = keyword;
        fetchFirstPage();
    }
}
