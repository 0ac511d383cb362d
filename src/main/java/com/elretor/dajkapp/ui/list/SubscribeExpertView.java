/*
 * Lists subscribed-expert rows fetched with ApiManager.getSubscribeExperts, keyed by the
 * user_groupid stored in PrefsHelper. Construction runs refreshExperts, which loads page 1 and
 * replaces expertList; onLoadMore raises page and loadMoreExperts appends it, stepping back on
 * empty or failed replies. Row buttons arrive through SubscribeExpertAdapter.ItemActionListener.
 * Start opens LiveActivity once CAMERA and RECORD_AUDIO are held, end calls endLecture, which
 * reloads the list on success, and detail opens WebDoctorLiveActivity. The Context must be an
 * Activity, because init casts it.
 */
package com.elretor.dajkapp.ui.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.SubscribeExpertAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.SubscribeExpertEntity;
import com.elretor.dajkapp.ui.LoadingView;
import com.elretor.dajkapp.ui.activity.LiveActivity;
import com.elretor.dajkapp.ui.activity.WebDoctorLiveActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.PermissionUtils;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 正在直播的列表 我订阅的专家
 */
public class SubscribeExpertView extends LoadingView implements SubscribeExpertAdapter.ItemActionListener,EasyRefreshLayout.RefreshListener {
    private RecyclerView recyclerView;
    private SubscribeExpertAdapter adapter;
    /**
     * Row data handed to SubscribeExpertAdapter; all three click handlers index into this list by
     * position.
     */
    private List<SubscribeExpertEntity> expertList = new LinkedList<>();
    /**
     * Same object as context, cast in init; it is needed for the permission check and request.
     */
    private Activity activity;
    private Context context;
    /**
     * Page of the last request; set to 1 when a refresh returns rows, raised by onLoadMore and
     * lowered when a load-more adds nothing.
     */
    private int page = 1;//页码
    private EasyRefreshLayout refreshLayout;
    /** The row whose start asked for the permissions; MineSubscribeActivity starts it once granted. */
    public int startPosition;

    public SubscribeExpertView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Building this view with a Context that is not an Activity throws ClassCastException
        // here.
        this.activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_refresh_recycleview,  this,true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_refresh_adapter);
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        refreshLayout.setRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The view passes itself as the adapter's ItemActionListener, so the start, end and detail
        // buttons call back into the methods below.
        adapter = new SubscribeExpertAdapter(context,this,expertList);
        recyclerView.setAdapter(adapter);
        // The first page is requested from init; the reply also calls refreshComplete even though
        // no pull started.
        refreshExperts();
    }

    /**
     * Calls endLecture for lid. On code 1000 the list is reloaded from page 1. An empty lid shows a
     * toast and sends nothing.
     */
    private void endLecture(String lid){
        if (TextUtils.isEmpty(lid)) {
            ToastUtil.showToast("网络不给力");
            return;
        }
        ApiManager.getInstance(context)
                .endLecture(lid)
                .enqueue(new Callback<BaseResultEntity>() {
                    @Override
                    public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                        ToastUtil.showToast("网络不给力") ;
                    }
                    @Override
                    public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                LogoutStateReceiver.notifyLogout(context);
                                return;
                            }else if (code == 1000) {
                                // Success shows a toast and then reloads the rows from page 1
                                // through refreshExperts.
                                ToastUtil.showToast("操作成功") ;
                                //刷新数据
                                refreshExperts();
                            }else {
                                ToastUtil.showToast(response.body().getMessage()) ;
                            }
                        } else {
                            ToastUtil.showToast("网络不给力") ;
                        }
                    }
                });
    }

    /**
     * 获取专家订阅列表（刷新）
     */
    private void refreshExperts(){
        // Requests need the stored user_groupid. Without it, a toast is shown, the refresh
        // indicator stops and no request is made.
        String userGroup = PrefsHelper.getString("user_groupid","");
        if (TextUtils.isEmpty(userGroup)){
            ToastUtil.showToast("网络不给力");
            refreshLayout.refreshComplete();
            return;
        }
        ApiManager.getInstance(context)
                .getSubscribeExperts(userGroup,"2",1)
                .enqueue(new Callback<BaseListEntity<SubscribeExpertEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<SubscribeExpertEntity>> call, Response<BaseListEntity<SubscribeExpertEntity>> response) {
                        if (response.body()!=null){
                            int code = response.body().getCode();
                            if (code == 1099){
                                LogoutStateReceiver.notifyLogout(context);
                            }else if (code == 1000){
                                List<SubscribeExpertEntity> result=response.body().getResult();
                                // Only a non-empty result replaces the rows and resets page; an
                                // empty one keeps the old rows and page value.
                                if (result!=null && result.size()>0){
                                    expertList.clear();
                                    expertList.addAll(result);
                                    page = 1;
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtil.showToast("没有数据") ;
                                }
                            }else {
                                ToastUtil.showToast(response.body().getMessage()) ;
                            }
                        }else {
                            ToastUtil.showToast("网络不给力") ;
                        }
                        // Runs after every onResponse branch, so the refresh indicator stops
                        // whatever the server answered.
                        refreshLayout.refreshComplete();
                    }
                    @Override
                    public void onFailure(Call<BaseListEntity<SubscribeExpertEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力") ;
                        refreshLayout.refreshComplete();
                    }
                });
    }

    private void loadMoreExperts() {
        // Same user_groupid check as refreshExperts, but here it also undoes the increment made by
        // onLoadMore.
        String userGroup = PrefsHelper.getString("user_groupid","");
        if (TextUtils.isEmpty(userGroup)){
            refreshLayout.loadMoreComplete();
            ToastUtil.showToast("网络不给力");
            page--;
            return;
        }
        ApiManager.getInstance(context)
                .getSubscribeExperts(userGroup,"2",page)
                .enqueue(new Callback<BaseListEntity<SubscribeExpertEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<SubscribeExpertEntity>> call, Response<BaseListEntity<SubscribeExpertEntity>> response) {
                        // Called before the body is inspected, so the load-more indicator stops on
                        // every reply.
                        refreshLayout.loadMoreComplete();
                        if (response.body()!=null){
                            int code = response.body().getCode();
                            if (code == 1099){
                                // A 1099 reply notifies logout and keeps the page increment.
                                LogoutStateReceiver.notifyLogout(context);
                            }else if (code == 1000){
                                List<SubscribeExpertEntity> result=response.body().getResult();
                                if (result!=null && result.size()>0){
                                    expertList.addAll(result);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtil.showToast("没有新数据") ;
                                    // Stepped back, for example from 2 to 1, so the next
                                    // onLoadMore asks for page 2 again.
                                    page--;
                                }
                            }else {
                                ToastUtil.showToast(response.body().getMessage()) ;
                                // Other codes show the server's message and step the page back.
                                page--;
                            }
                        }else {
                            ToastUtil.showToast("网络不给力") ;
                            page--;
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseListEntity<SubscribeExpertEntity>> call, Throwable t) {
                        refreshLayout.loadMoreComplete();
                        ToastUtil.showToast("网络不给力") ;
                        // A failed call also undoes the increment.
                        page--;
                    }
                });
    }

    @Override
    public void onStartClick(int position) {

        // An out-of-range position does nothing here, with no toast, unlike onEndClick.
        if (expertList!=null && expertList.size()>position){
            SubscribeExpertEntity entity = expertList.get(position);
            if (entity!=null){
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                // Both permissions must already be held for LiveActivity to open straight away.
                if (PermissionUtils.hasPermissions(activity, permissions)) {
                    Intent intent = new Intent(context, LiveActivity.class);
                    intent.putExtra("lid",entity.getLid());
                    context.startActivity(intent);
                }else {
                    // Without both permissions, this call only requests them with request code 100;
                    // the activity opens LiveActivity for this row once they are granted.
                    startPosition = position;
                    // The request is made against the Activity, so the permission result reaches
                    // that Activity rather than this view.
                    PermissionUtils.requestPermissions(activity, 100, permissions);
                }
            }
        }
    }

    @Override
    public void onEndClick(int position) {
        // Out-of-range positions show a toast; a null entry at a valid position is silently
        // ignored.
        if (expertList!=null && expertList.size()>position){
            SubscribeExpertEntity entity = expertList.get(position);
            if (entity!=null){
                // endLecture reloads the list when the server answers 1000.
                endLecture(entity.getLid());
            }
        }else{
            ToastUtil.showToast("网络不给力啊") ;
        }
    }

    @Override
    public void onDetailClick(int position) {
        if (expertList!=null && expertList.size()>position){
            SubscribeExpertEntity entity = expertList.get(position);
            if (entity!=null){
                String url = entity.getUrls();
                String lid = entity.getLid();
                // Both a url and a lid are required; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(lid)){
                    Intent intent = new Intent(context, WebDoctorLiveActivity.class);
                    // Passes intent_type 3 along with the page url and the live id.
                    intent.putExtra("intent_type",3);
                    intent.putExtra("data_web_url",url);
                    intent.putExtra("data_live_id",lid);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that loadMoreExperts sends the new page.
        page++;
        loadMoreExperts();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as the first load, so page is reset only when rows
        // arrive.
        refreshExperts();
    }
}
