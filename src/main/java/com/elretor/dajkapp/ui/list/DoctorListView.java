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
import com.elretor.dajkapp.adapter.ADoctorAdapter;
import com.elretor.dajkapp.bean.ADoctorEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.ui.LoadingView;
import com.elretor.dajkapp.ui.activity.WebActivity1;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果页面 == 医生列表
 */
public class DoctorListView extends LoadingView implements EasyRefreshLayout.RefreshListener {
    /**
     * Shows doctor search results for the keyword given to setSearchKeyword, one page at a time.
     * doctors is changed in place and never reassigned, and each change is followed by
     * adapter.notifyDataSetChanged().
     */
    private RecyclerView recyclerView;
    private ADoctorAdapter adapter;
    private List<ADoctorEntity> doctors = new LinkedList<>();
    private EasyRefreshLayout refreshLayout;
    private Context ctx;

    private String keyword;
    /**
     * The last page that delivered rows. onLoadMore() raises it before the request, and the next-page
     * callbacks lower it again when nothing is added. For example, 2 becomes 3, an empty reply
     * turns it back to 2, and the next load-more asks for page 3 again.
     */
    private int page = 1;

    public DoctorListView(Context context) {
        super(context);
        init(context);
    }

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
        adapter = new ADoctorAdapter(context, doctors);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position that lies outside the current list.
                if (doctors == null || doctors.size() <= position)
                    return;
                ADoctorEntity entity = doctors.get(position);
                // Rows without a url open nothing.
                if (entity == null || TextUtils.isEmpty(entity.getUrl()))
                    return;
                Intent intent = new Intent(ctx, WebActivity1.class);
                // WebActivity1 has to read these exact key strings.
                intent.putExtra("data_web_url", entity.getUrl());
                intent.putExtra("data_doctor_id", entity.getDid());
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * Loads page 1 and replaces the whole list; a reply without rows empties it. A failed or
     * error reply keeps the rows already shown. An empty keyword stops here with a toast
     * and sends no request.
     */
    private void fetchFirstPage() {
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.showToast("没有搜索到相关字段");
            refreshLayout.refreshComplete();
            return;
        }
        showLoading();
        // Page 1 is fixed here; a reply with rows sets the page field back to 1.
        ApiManager.getInstance(ctx).searchDoctors("", keyword, "", 1).enqueue(new Callback<BaseListEntity<ADoctorEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<ADoctorEntity>> call, Response<BaseListEntity<ADoctorEntity>> response) {
                // Retrofit runs these callbacks on the main thread, so the list and adapter are
                // touched only there. A null body covers unsuccessful replies as well as empty
                // ones.
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        // On the logout code the list stays as it is and no toast is shown.
                        LogoutStateReceiver.notifyLogout(ctx);
                    } else if (code == 1000) {// 数据列表
                        List<ADoctorEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {
                            doctors.clear();
                            page = 1;
                            doctors.addAll(entityList);
                            adapter.notifyDataSetChanged();
                        } else {
                            doctors.clear();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast("没有数据");
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
                // Every branch above reaches these two calls, including logout.
                hideLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<ADoctorEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Requests the page already raised by onLoadMore(). Every outcome that adds no rows lowers page by one,
     * so it stays on the last page that delivered data.
     */
    private void fetchNextPage() {
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.showToast("没有搜索到相关字段");
            page--;
            refreshLayout.loadMoreComplete();
            return;
        }
        showLoading();
        ApiManager.getInstance(ctx).searchDoctors("", keyword, "", page).enqueue(new Callback<BaseListEntity<ADoctorEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<ADoctorEntity>> call, Response<BaseListEntity<ADoctorEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        LogoutStateReceiver.notifyLogout(ctx);
                    } else if (code == 1000) {// 数据列表
                        List<ADoctorEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {
                            // Appends without checking for rows already present, so a row repeated
                            // across pages shows twice.
                            doctors.addAll(entityList);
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
                // Called on every branch of both callbacks, the logout branch included.
                refreshLayout.loadMoreComplete();
                hideLoading();
            }

            @Override
            public void onFailure(Call<BaseListEntity<ADoctorEntity>> call, Throwable t) {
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
        page += 1;
        fetchNextPage();
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        fetchFirstPage();
    }

    /**
     * A new keyword reloads page 1 at once. A null or empty keyword only shows a toast.
     */
    public void setSearchKeyword(String keyword){
        this.keyword = keyword;
        fetchFirstPage();
    }
}
