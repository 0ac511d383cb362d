/*
 * Shows department search results in a pull-to-refresh list that loads further pages on demand,
 * and opens SelectHospitalActivity for a tapped department. setSearchKeyword stores the keyword
 * and loads page 1, onRefresh reloads page 1, and onLoadMore raises page and then requests it.
 * Both fetches send the keyword to ApiManager.searchKeshi and read the reply the same way: code
 * 1099 goes to LogoutStateReceiver.notifyLogout, code 1000 carries the rows, and any other code
 * only shows a toast. departments is the one list that both fetches write and that the click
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.AKeshiSearchAdapter;
import com.elretor.dajkapp.bean.AKeshiSearchEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.ui.LoadingView;
import com.elretor.dajkapp.ui.activity.SelectHospitalActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果页面 == 科室列表
 */
public class DepartmentListView extends LoadingView implements EasyRefreshLayout.RefreshListener {

    /**
     * Shows department search results for the keyword given to setSearchKeyword, one page at a
     * time. departments is changed in place and never reassigned, and each change is followed by
     * notifyDataSetChanged().
     */
    private RecyclerView recyclerView;
    private AKeshiSearchAdapter adapter;
    /**
     * Filled only by the fetch callbacks: a first page with rows clears and refills it, and later
     * pages append. The click handler indexes it by adapter position, so its order must match what
     * is displayed.
     */
    private List<AKeshiSearchEntity> departments = new LinkedList<>();
    private EasyRefreshLayout refreshLayout;
    private Context ctx;

    /**
     * Null until setSearchKeyword runs. Both fetches test it with TextUtils.isEmpty and send no
     * request while it is null or empty.
     */
    private String keyword;
    /**
     * The last page that delivered rows. onLoadMore() raises it before the request, and every next-page
     * outcome that adds nothing lowers it again. For example, 2 becomes 3, a failure returns it to
     * 2, and page 3 is asked for again next time.
     */
    private int page = 1;

    public DepartmentListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the list inside this view and gives the adapter departments. The refresh layout
     * reports back to this class through onRefresh and onLoadMore.
     */
    private void init(Context context) {
        ctx = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_refresh_recycleview, this, true);
        TextView line = (TextView) view.findViewById(R.id.tv_refresh_line);
        line.setVisibility(VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_refresh_adapter);
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        refreshLayout.setRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AKeshiSearchAdapter(context, departments);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position past the end of the list, such as position 5 when there are
                // only 5 rows.
                if (departments == null || departments.size() <= position)
                    return;
                AKeshiSearchEntity entity = departments.get(position);
                // A row without an nid cannot be passed on, so the tap is ignored.
                if (entity == null || TextUtils.isEmpty(entity.getNid()))
                    return;
                Intent intent = new Intent(ctx, SelectHospitalActivity.class);
                // The department id reaches SelectHospitalActivity under the key data_keshi_id.
                intent.putExtra("data_keshi_id", entity.getNid());
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * Loads page 1 and replaces the list; a reply without rows empties it. Any other outcome keeps
     * the rows already shown. An empty keyword stops here with a toast and sends no request.
     */
    private void fetchFirstPage() {
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.showToast("没有搜索到相关字段");
            // No loading indicator was shown on this path, so only the refresh state has to be
            // ended.
            refreshLayout.refreshComplete();
            return;
        }
        showLoading();
        // The request always asks for page 1, whatever the page field holds.
        ApiManager.getInstance(ctx).searchKeshi(keyword, 1).enqueue(new Callback<BaseListEntity<AKeshiSearchEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<AKeshiSearchEntity>> call, Response<BaseListEntity<AKeshiSearchEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    // A logout code changes neither the list nor page.
                    if (code == 1099) {// 退出登录
                        LogoutStateReceiver.notifyLogout(ctx);
                    } else if (code == 1000) {// 数据列表
                        List<AKeshiSearchEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {
                            departments.clear();
                            // page goes back to 1 only when rows arrive. An empty page 1 clears
                            // the list but leaves page unchanged, so a later load-more continues
                            // from that value.
                            page = 1;
                            departments.addAll(entityList);
                            adapter.notifyDataSetChanged();
                        } else {
                            departments.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast("暂时没有数据");
                        }
                    } else {
                        // Any other code shows the server's own message and leaves the list as it
                        // is.
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("暂时没有数据");
                }
                // Every response branch reaches this point, so loading and refresh end once per
                // reply.
                hideLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<AKeshiSearchEntity>> call, Throwable t) {
                ToastUtil.showToast("暂时没有数据");
                refreshLayout.refreshComplete();
                hideLoading();
            }
        });
    }

    /**
     * Requests the page already raised by onLoadMore(). Every outcome that adds no rows lowers page by one.
     */
    private void fetchNextPage() {
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.showToast("没有搜索到相关字段");
            // Takes back the raise made by onLoadMore, because no request goes out.
            page--;
            refreshLayout.loadMoreComplete();
            return;
        }
        showLoading();
        // Reads page when the call is built, after onLoadMore has already raised it. For example,
        // after two load-mores from page 1 this asks for page 3.
        ApiManager.getInstance(ctx).searchKeshi(keyword, page).enqueue(new Callback<BaseListEntity<AKeshiSearchEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<AKeshiSearchEntity>> call, Response<BaseListEntity<AKeshiSearchEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        LogoutStateReceiver.notifyLogout(ctx);
                    } else if (code == 1000) {// 数据列表
                        List<AKeshiSearchEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {
                            // New rows are appended after the ones shown, so earlier positions
                            // still point at the same departments.
                            departments.addAll(entityList);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("没有数据");
                            page--;
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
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
            public void onFailure(Call<BaseListEntity<AKeshiSearchEntity>> call, Throwable t) {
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
        // The raise comes before the request so that fetchNextPage can read the wanted page from
        // the field. Each branch there that adds no rows takes it back.
        page += 1;
        fetchNextPage();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1 with the current keyword.
        fetchFirstPage();
    }

    public void setSearchKeyword(String keyword){
        // The new keyword is used by every later refresh and load-more, not only by this first
        // load.
        this.keyword = keyword;
        fetchFirstPage();
    }
}
