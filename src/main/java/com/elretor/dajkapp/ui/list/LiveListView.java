/*
 * Shows a list of live entries fetched from ApiManager.getLiveList and opens a tapped entry in
 * WebLiveActivity. Unlike the search lists, it has no refresh widget of its own. An outside caller
 * drives it through refresh() and loadMore(), and learns when a load ends through the
 * LiveBannerListener set with setCallBack. The constructor requests the first page, refresh()
 * reloads it and replaces the rows, and loadMore() raises page and appends. Both paths send code
 * 1099 to callback.logout().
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.LiveAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.LiveEntity;
import com.elretor.dajkapp.ui.activity.WebLiveActivity;
import com.elretor.dajkapp.ui.activity.helper.LiveBannerController;
import com.elretor.dajkapp.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播列表
 */
public class LiveListView extends LinearLayout {

    private RecyclerView recyclerView;
    private LiveAdapter adapter;
    /**
     * Replaced only by a first-page reply with rows and extended by later pages. The click handler
     * reads it by position.
     */
    private List<LiveEntity> lives = new LinkedList<>();

    /**
     * loadMore raises it before the request, and every next-page outcome that adds no rows lowers
     * it again. For example, 2 falls back to 1 after an empty reply, and the next loadMore asks
     * for page 2 again.
     */
    private int page = 1;
    private Context context;

    /**
     * Null until setCallBack runs. It is read when a reply arrives, not when the request is made,
     * and every use checks it for null.
     */
    private LiveBannerController.LiveBannerListener callback;

    public LiveListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets up the list and starts the first load at once, so that request is already in flight
     * when the constructor returns.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recycleview, this, true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveAdapter(lives, context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {// 跳转到直播间
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns when the position is outside the list, such as position 4 when there are
                // 4 rows.
                if (lives == null || lives.size() <= position)
                    return;
                LiveEntity entity = lives.get(position);
                if (entity != null) {
                    String lid = entity.getLid();
                    String weburl = entity.getWeburl();
                    // Both the live id and the web address are passed on, so a row missing either
                    // is ignored.
                    if (TextUtils.isEmpty(lid) || TextUtils.isEmpty(weburl))
                        return;
                    Intent intent = new Intent(LiveListView.this.context, WebLiveActivity.class);
                    intent.putExtra("intent_type", 108);
                    intent.putExtra("data_live_id", lid);
                    intent.putExtra("data_web_url", weburl);
                    LiveListView.this.context.startActivity(intent);
                }
            }
        });
        getPastLiveData();
    }

    /**
     * Always asks for page 1 and replaces the list when rows come back.
     */
    private void getPastLiveData() {
        // page is neither read nor changed here; refresh() resets it before calling this method.
        ApiManager.getInstance(context).getLiveList("3", 1).enqueue(new Callback<BaseListEntity<LiveEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<LiveEntity>> call, Response<BaseListEntity<LiveEntity>> response) {
                // onDataLoaded fires before the body is checked, so it is sent for every reply,
                // error and logout codes included. A failed request sends onLoadMoreDone instead.
                if (callback != null){
                    callback.onDataLoaded();
                }
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        if (callback != null) callback.logout();
                    } else if (code == 1000) {// 数据列表
                        List<LiveEntity> entityList = response.body().getResult();
                        // An empty first page leaves the current rows on screen.
                        if (entityList != null && entityList.size() > 0) {
                            lives.clear();
                            lives.addAll(entityList);

                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("没有数据");
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseListEntity<LiveEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                if (callback != null){
                    callback.onLoadMoreDone();
                }
            }
        });
    }

    private void fetchLivePage() {
        // Uses the page value that loadMore has already raised.
        ApiManager.getInstance(context).getLiveList("3", page).enqueue(new Callback<BaseListEntity<LiveEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<LiveEntity>> call, Response<BaseListEntity<LiveEntity>> response) {
                // On this path onLoadMoreDone is sent for every reply and for failure, and
                // onDataLoaded is never sent.
                if (callback != null){
                    callback.onLoadMoreDone();
                }
                if (response.body() != null) {
                    int code = response.body().getCode();
                    if (code == 1099) {// 退出登录
                        if (callback != null) callback.logout();
                        // Unlike the first-page path, a logout code here also takes back the page
                        // raise.
                        page--;
                    } else if (code == 1000) {// 数据列表
                        List<LiveEntity> entityList = response.body().getResult();
                        if (entityList != null && entityList.size() > 0) {

                            // Appended after the current rows, so earlier positions keep their
                            // entries.
                            lives.addAll(entityList);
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
            }

            @Override
            public void onFailure(Call<BaseListEntity<LiveEntity>> call, Throwable t) {
                if (callback != null){
                    callback.onLoadMoreDone();
                }
                ToastUtil.showToast("网络不给力");
                page--;
            }
        });
    }

    public void refresh() {
        // Reset before the request and kept even if that request fails, so the next loadMore asks
        // for page 2.
        page = 1;
        getPastLiveData();
    }

    public void loadMore() {
        // For example, page 1 becomes 2 and fetchLivePage requests page 2. Any outcome that adds
        // nothing sets it back to 1.
        page += 1;
        fetchLivePage();
    }

    public void setCallBack(LiveBannerController.LiveBannerListener listener){
        // Replaces any earlier listener. Passing null stops the notifications, because every use
        // checks for null.
        callback = listener;
    }
}
