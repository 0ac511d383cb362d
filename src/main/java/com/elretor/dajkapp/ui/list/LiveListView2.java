/*
 * Shows a vertical list of live entries fetched with ApiManager.getLiveList and opens
 * WebLiveActivity for a tapped row. The constructor inflates the layout, wires up the adapter and
 * requests page 1 right away. refresh repeats that first-page request and replaces the list, while
 * loadMore raises page and appends the next page. Both paths share the page counter, which is
 * stepped back whenever a load-more adds no rows or fails, so the next loadMore asks for the same
 * page again. Outcomes go to the optional LiveBannerListener passed to setCallBack.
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
import com.elretor.dajkapp.ui.activity.helper.LiveBannerController.LiveBannerListener;
import com.elretor.dajkapp.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 正在直播的列表
 */
public class LiveListView2 extends LinearLayout{
    private RecyclerView recyclerView;
    private LiveAdapter adapter;
    /**
     * Row data handed to LiveAdapter; each change here is followed by notifyDataSetChanged, and
     * the click handler indexes into this same list.
     */
    private List<LiveEntity> liveList = new LinkedList<>();
    /**
     * Page of the last load-more request; loadMore raises it before the call and failing branches
     * lower it, e.g. 1 becomes 2 on loadMore and goes back to 1 if page 2 comes back empty.
     */
    private int page = 1;
    /**
     * May be null; every use is null-checked, so the view also works with no listener.
     */
    private LiveBannerListener callback;
    private Context context;

    public LiveListView2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot true this LinearLayout becomes the parent, so findViewById on the
        // returned view searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recycleview,  this,true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LiveAdapter(liveList,context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a click position that no longer fits the list, for example after
                // a refresh has replaced it with fewer rows.
                if (liveList!=null && liveList.size()>position){
                    LiveEntity entity = liveList.get(position);
                    if (entity!=null){
                        String id = entity.getLid();
                        String url = entity.getWeburl();
                        // A row opens only if it has both a lid and a weburl; otherwise the tap
                        // does nothing.
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)){
                            Intent intent = new Intent(LiveListView2.this.context,WebLiveActivity.class);
                            intent.putExtra("intent_type",107);
                            intent.putExtra("data_live_id",id);
                            intent.putExtra("data_web_url",url);
                            // Started from the Context given to the constructor.
                            LiveListView2.this.context.startActivity(intent);
                        }
                    }
                }
            }
        });
        // The request is sent before setCallBack can run, so a listener only hears of this reply
        // if it is set before the reply arrives.
        getLiveIngData();
    }

    /**
     * Requests whatever page loadMore has already set and appends the rows; it never clears the
     * list.
     */
    private void loadNextPage(){
        ApiManager.getInstance(context)
                .getLiveList("2",page)
                .enqueue(new Callback<BaseListEntity<LiveEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<LiveEntity>> call, Response<BaseListEntity<LiveEntity>> response) {
                        // onLoadMoreDone fires for every reply, before the body is checked.
                        if (callback!=null) callback.onLoadMoreDone();
                        if (response.body()!=null){
                            int code = response.body().getCode();
                            // Code 1099 asks the listener to log out and also undoes the page
                            // step.
                            if (code == 1099){
                                if (callback!=null) callback.logout();
                                page--;
                            }else if (code == 1000){
                                List<LiveEntity> result=response.body().getResult();
                                // A null or empty result shows a toast and steps the page back, so
                                // the same page is tried again next time.
                                if (result!=null && result.size()>0){
                                    liveList.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtil.showToast("没有新数据") ;
                                    page--;
                                }
                            }else {
                                // Any other code shows the server's message and steps the page
                                // back.
                                ToastUtil.showToast(response.body().getMessage()) ;
                                page--;
                            }
                        }else {
                            ToastUtil.showToast("网络不给力") ;
                            page--;
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseListEntity<LiveEntity>> call, Throwable t) {
                        // onLoadMoreDone is sent on failure as well, so the listener hears the end
                        // of every load-more.
                        if (callback!=null) callback.onLoadMoreDone();
                        ToastUtil.showToast("网络不给力") ;
                        page--;
                    }
                });
    }

    /**
     * 获取正在直播中的的列表信息
     */
    private void getLiveIngData(){
        // Always asks for page 1 whatever the page field holds; resetting that field is left to
        // refresh.
        ApiManager.getInstance(context)
                .getLiveList("2", 1)
                .enqueue(new Callback<BaseListEntity<LiveEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<LiveEntity>> call, Response<BaseListEntity<LiveEntity>> response) {
                        // onDataLoaded fires for every reply. A failed call fires onLoadMoreDone
                        // instead.
                        if (callback!=null) callback.onDataLoaded();
                        if (response.body()!=null){
                            int code = response.body().getCode();
                            if (code == 1099){
                                if (callback!=null) callback.logout();
                            }else if (code == 1000){
                                List<LiveEntity> result=response.body().getResult();
                                if (result!=null && result.size()>0){
                                    // onPlayingChanged(true) is sent before the rows are swapped,
                                    // and only when rows came back.
                                    if (callback!=null) callback.onPlayingChanged(true);
                                    // Clearing and then adding replaces the whole list, dropping
                                    // any pages that earlier loadMore calls appended.
                                    liveList.clear();
                                    liveList.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // An empty first page keeps the rows already shown but still
                                    // reports onPlayingChanged(false).
                                    ToastUtil.showToast("没有数据") ;
                                    if (callback!=null) callback.onPlayingChanged(false);
                                }
                            }else {
                                // Other codes, like a missing body, leave both the list and the
                                // playing state unchanged.
                                ToastUtil.showToast(response.body().getMessage()) ;
                            }
                        }else {
                            ToastUtil.showToast("网络不给力") ;
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseListEntity<LiveEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力") ;
                        if (callback!=null) callback.onLoadMoreDone();
                    }
                });
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Set before the request, so the next loadMore asks for page 2 once this reply has
        // replaced the list.
        page = 1;
        getLiveIngData();
    }

    /**
     * 加载更多
     */
    public void loadMore(){
        // Raised before the request; loadNextPage undoes it on every branch that adds no rows.
        page++;
        loadNextPage();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setCallBack(LiveBannerListener callback){
        this.callback=callback;
    }
}
