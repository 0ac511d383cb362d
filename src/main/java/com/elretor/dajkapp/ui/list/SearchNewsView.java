/*
 * Sends every search through ApiManager.searchNews. setSearchKeyword and pull-to-refresh both run
 * refreshSearch, which loads page 1 and replaces newsList, while onLoadMore raises page and
 * loadMoreSearch appends that page. Each request is preceded by showLoading, and hideLoading plus
 * the matching refreshComplete or loadMoreComplete run on every reply and failure, so no indicator
 * stays on. The page counter is stepped back when a load-more adds nothing, except after code
 * 1099, which calls LogoutStateReceiver.notifyLogout. Tapping a row that has a non-empty url opens
 * WebActivity.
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
import com.elretor.dajkapp.adapter.SearchNewsAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.NewsEntity;
import com.elretor.dajkapp.ui.LoadingView;
import com.elretor.dajkapp.ui.activity.WebActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search results for one keyword, with pull-to-refresh and load-more. Nothing is requested until
 * setSearchKeyword supplies a keyword.
 */
public class SearchNewsView extends LoadingView implements EasyRefreshLayout.RefreshListener {
    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    private SearchNewsAdapter adapter;
    /**
     * Row data handed to SearchNewsAdapter; every change is followed by notifyDataSetChanged, and
     * the click handler reads rows by position from here.
     */
    private List<NewsEntity> newsList = new LinkedList<>();
    private Context  context;
    /**
     * Page of the last request; refreshSearch sets it to 1 only when rows arrive, and onLoadMore
     * raises it before loadMoreSearch sends it.
     */
    private int page = 1;
    /**
     * Null until setSearchKeyword runs; while it is null or empty, both loads show a toast and
     * stop their indicator without sending anything.
     */
    private String keyword;

    public SearchNewsView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_refresh_recycleview,this,true);
        TextView lineView = (TextView) view.findViewById(R.id.tv_refresh_line);
        lineView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_refresh_adapter);
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // This view receives the layout's onRefresh and onLoadMore calls.
        refreshLayout.setRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchNewsAdapter(context,newsList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions that are no longer inside the list.
                if (newsList!=null && newsList.size()>position){
                    NewsEntity entity = newsList.get(position);
                    if (entity!=null){
                        String url = entity.getUrls();
                        // Only a url is needed here; a row without one does nothing when tapped.
                        if (!TextUtils.isEmpty(url)){
                            Intent intent = new Intent(SearchNewsView.this.context,WebActivity.class);
                            intent.putExtra("data_web_url",url);
                            SearchNewsView.this.context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 搜索相关新闻（刷新）
     */
    private void refreshSearch(){
        // With no keyword, the pull-to-refresh indicator is stopped and returned from before
        // showLoading, so no loading view is left showing.
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.showToast("没有搜索到相关字段");
            refreshLayout.refreshComplete();
            return;
        }
        showLoading();
        // Always asks for page 1 and replaces the list; a reply without rows empties it.
        ApiManager.getInstance(context)
                .searchNews(keyword,1)
                .enqueue(new Callback<BaseListEntity<NewsEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<NewsEntity>> call, Response<BaseListEntity<NewsEntity>> response) {
                        if (response.body()!=null){
                            int code = response.body().getCode();
                            if (code == 1099){
                                LogoutStateReceiver.notifyLogout(context);
                            }else if (code == 1000){
                                List<NewsEntity> result=response.body().getResult();
                                if (result!=null && result.size()>0){
                                    newsList.clear();
                                    // page is reset only on this branch; an empty reply clears the
                                    // rows but keeps the current page value for the next
                                    // onLoadMore.
                                    page = 1;
                                    newsList.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    newsList.clear();
                                    adapter.notifyDataSetChanged();
                                    ToastUtil.showToast("没有数据") ;
                                }
                            }else {
                                ToastUtil.showToast(response.body().getMessage()) ;
                            }
                        }else {
                            ToastUtil.showToast("网络不给力") ;
                        }
                        // Runs after every onResponse branch, including the logout one.
                        hideLoading();
                        refreshLayout.refreshComplete();
                    }
                    @Override
                    public void onFailure(Call<BaseListEntity<NewsEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力") ;
                        refreshLayout.refreshComplete();
                        hideLoading();
                    }
                });
    }
    /**
     * 查询更多的搜索内容
     */
    private void loadMoreSearch(){
        // With no keyword, the increment made by onLoadMore is undone (for example 3 back to 2)
        // and the load-more indicator is stopped.
        if (TextUtils.isEmpty(keyword)){
            ToastUtil.showToast("没有搜索到相关字段");
            page--;
            refreshLayout.loadMoreComplete();
            return;
        }
        showLoading();
        // Sends the page value that onLoadMore has just raised.
        ApiManager.getInstance(context)
                .searchNews(keyword,page)
                .enqueue(new Callback<BaseListEntity<NewsEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<NewsEntity>> call, Response<BaseListEntity<NewsEntity>> response) {
                        if (response.body()!=null){
                            int code = response.body().getCode();
                            // A 1099 reply notifies logout but keeps the page increment.
                            if (code == 1099){
                                LogoutStateReceiver.notifyLogout(context);
                            }else if (code == 1000){
                                List<NewsEntity> result=response.body().getResult();
                                if (result!=null && result.size()>0){
                                    // New rows are appended after the existing ones; nothing is
                                    // cleared here.
                                    newsList.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtil.showToast("没有数据") ;
                                    // Stepped back so the next onLoadMore asks for the same page
                                    // number again.
                                    page--;
                                }
                            }else {
                                // Any code other than 1000 or 1099 shows the same toast as a
                                // missing body and steps the page back.
                                ToastUtil.showToast("网络不给力") ;
                                page--;
                            }
                        }else {
                            ToastUtil.showToast("网络不给力") ;
                            page--;
                        }
                        hideLoading();
                        refreshLayout.loadMoreComplete();
                    }
                    @Override
                    public void onFailure(Call<BaseListEntity<NewsEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力") ;
                        hideLoading();
                        refreshLayout.loadMoreComplete();
                        // A failed call also undoes the increment, so a retry asks for the same
                        // page.
                        page--;
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that loadMoreSearch sends the new value.
        page++;
        loadMoreSearch();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the keyword stored by setSearchKeyword.
        refreshSearch();
    }

    public void setSearchKeyword(String keyword){
        // Stored before refreshSearch reads it; each new keyword reloads from page 1 and replaces
        // the rows.
        this.keyword=keyword;
        refreshSearch();
    }
}
