/*
 * Shows the user's subscribed live videos as a self-contained list view with pull-to-refresh and
 * load-more. init inflates the layout, gives the adapter the shared videos list and loads the
 * first page. loadVideos replaces the list with page 1, and loadMoreVideos appends page pageIndex.
 * Adapter callbacks use positions into videos to start an in-app chat, end a consultation through
 * the API and then reload, or open WebDoctorLiveActivity. On each response, code 1000 is success,
 * 1099 goes to LogoutStateReceiver.notifyLogout, and any other code shows the server's message.
 */
package com.elretor.dajkapp.ui.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.SubscribeVideoAdapter;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.BaseResultEntity;
import com.elretor.dajkapp.bean.SubscribeVideoEntity;
import com.elretor.dajkapp.ui.LoadingView;
import com.elretor.dajkapp.ui.activity.WebDoctorLiveActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import io.rong.imkit.RongIM;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订阅直播视频列表
 */
public class SubscribeVideoView extends LoadingView implements SubscribeVideoAdapter.ItemActionListener, EasyRefreshLayout.RefreshListener {

    /**
     * Used for API access, the adapter and starting activities.
     */
    private Context           context;
    private RecyclerView      recyclerView;
    private EasyRefreshLayout refreshLayout;

    private SubscribeVideoAdapter  adapter;
    /**
     * Last page requested. It starts at 1 because init and refresh fetch page 1, and onLoadMore
     * raises it before each load-more request.
     */
    private int                    pageIndex = 1;
    /**
     * This same list instance is handed to the adapter, so it is changed only in place with clear
     * and addAll and never reassigned. Each change is followed by notifyDataSetChanged.
     */
    private List<SubscribeVideoEntity> videos    = new LinkedList<>();

    public SubscribeVideoView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context con) {
        this.context = con;
        // Inflating with attachToRoot true returns this view as the root, so the lookups below
        // search the newly attached children.
        View rootView = LayoutInflater.from(con).inflate(R.layout.adapter_refresh_recycleview, this, true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_refresh_adapter);
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.easylayout);
        refreshLayout.setRefreshListener(this);

        //设置recycler
        LinearLayoutManager manager = new LinearLayoutManager(con);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new SubscribeVideoAdapter(context, this, videos);
        recyclerView.setAdapter(adapter);

        // The first page is requested as soon as the view is built.
        loadVideos();
    }

    /**
     * An empty lid gives a toast and sends no request. On code 1000 the list is reloaded from page
     * 1 so the ended consultation's new state shows.
     */
    private void endConsult(String lid) {
        if (TextUtils.isEmpty(lid)) {
            ToastUtil.showToast("网络不给力");
            return;
        }
        ApiManager.getInstance(context).endConsult(lid).enqueue(new Callback<BaseResultEntity>() {
            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                refreshLayout.loadMoreComplete();
                if (response.body() != null) {
                    int res_code = response.body().getCode();
                    if (res_code == 1000) {
                        //刷新列表
                        ToastUtil.showToast("操作成功");
                        loadVideos();
                    } else if (res_code == 1099) {
                        LogoutStateReceiver.notifyLogout(context);
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
            }
        });
    }

    /**
     * Needs a stored user id and nickname, otherwise it shows a toast and stops. It sets the
     * current user's info on RongIM before opening a private chat with userId, using ordername as
     * the title.
     */
    private void startChat(String userId, String ordername) {
        String user_id = PrefsHelper.getUserId();
        String user_nick_name = PrefsHelper.getString("user_nick_name", "");
        String user_head_url = PrefsHelper.getString("user_head_url", "");
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_nick_name)) {
            ToastUtil.showToast("网络不给力");
            return;
        }
        // A missing avatar URL is replaced with a fixed image URL so the user info always has one.
        if (TextUtils.isEmpty(user_head_url)) {
            user_head_url = "http://img5.imgtn.bdimg.com/it/u=4233531470,1753260751&fm=26&gp=0.jpg";
        }

        //配置UserInfo
        io.rong.imlib.model.UserInfo ui = new io.rong.imlib.model.UserInfo(user_id, user_nick_name, Uri.parse(user_head_url));
        RongIM.getInstance().setCurrentUserInfo(ui);
        RongIM.getInstance().startPrivateChat(context, userId, ordername);
    }

    private void loadVideos() {
        // Without a stored group id no request is sent, and the refresh indicator is ended right
        // away.
        String groupId = PrefsHelper.getString("user_groupid", "");
        if (TextUtils.isEmpty(groupId)) {
            ToastUtil.showToast("网络不给力");
            refreshLayout.refreshComplete();
        } else {
            // Always asks for page 1, whatever pageIndex holds.
            ApiManager.getInstance(context).getSubscribeVideos(groupId, "1", 1).enqueue(new Callback<BaseListEntity<SubscribeVideoEntity>>() {
                @Override
                public void onResponse(Call<BaseListEntity<SubscribeVideoEntity>> call, Response<BaseListEntity<SubscribeVideoEntity>> response) {
                    if (response.body() != null) {
                        int res_code = response.body().getCode();
                        if (res_code == 1000) {
                            List<SubscribeVideoEntity> data = response.body().getResult();
                            // An empty or null result leaves the list and pageIndex as they were
                            // and only shows a toast.
                            if (data != null && data.size() > 0) {
                                videos.clear();
                                videos.addAll(data);
                                // 列表已换成第一页，分页从头开始
                                pageIndex = 1;
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("没有数据");
                            }
                        } else if (res_code == 1099) {
                            LogoutStateReceiver.notifyLogout(context);
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                    }
                    // Runs after every response branch. Together with onFailure and the
                    // empty-group branch, this means every path ends the refresh indicator.
                    refreshLayout.refreshComplete();
                }

                @Override
                public void onFailure(Call<BaseListEntity<SubscribeVideoEntity>> call, Throwable t) {
                    ToastUtil.showToast("网络不给力");
                    refreshLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * Requests page pageIndex, already raised by onLoadMore, and appends what comes back. Example:
     * pageIndex 1 becomes 2; if page 2 comes back empty it drops back to 1, so the next load-more
     * asks for page 2 again. On code 1099 the raised value is kept.
     */
    private void loadMoreVideos() {
        String groupId = PrefsHelper.getString("user_groupid", "");
        if (TextUtils.isEmpty(groupId)) {
            refreshLayout.loadMoreComplete();
            ToastUtil.showToast("网络不给力");
            pageIndex--;
        } else {
            ApiManager.getInstance(context).getSubscribeVideos(groupId, "1", pageIndex).enqueue(new Callback<BaseListEntity<SubscribeVideoEntity>>() {
                @Override
                public void onResponse(Call<BaseListEntity<SubscribeVideoEntity>> call, Response<BaseListEntity<SubscribeVideoEntity>> response) {
                    // loadMoreComplete is called first on every response, and also in onFailure
                    // and the empty-group branch, so the load-more indicator always stops.
                    refreshLayout.loadMoreComplete();
                    if (response.body() != null) {
                        int res_code = response.body().getCode();
                        if (res_code == 1000) {
                            List<SubscribeVideoEntity> data = response.body().getResult();
                            if (data != null && data.size() > 0) {
                                videos.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("没有新数据");
                                pageIndex--;
                            }
                        } else if (res_code == 1099) {
                            LogoutStateReceiver.notifyLogout(context);
                        } else {
                            ToastUtil.showToast(response.body().getMessage());
                            pageIndex--;
                        }
                    } else {
                        ToastUtil.showToast("网络不给力");
                        pageIndex--;
                    }
                }

                @Override
                public void onFailure(Call<BaseListEntity<SubscribeVideoEntity>> call, Throwable t) {
                    refreshLayout.loadMoreComplete();
                    ToastUtil.showToast("网络不给力");
                    pageIndex--;
                }
            });
        }
    }

    @Override
    public void onStartClick(int position) {
        // Chat needs both the stored rongyun_succeed flag and a position inside the list. Either
        // failure gives the same disconnected toast.
        boolean ry_succ = PrefsHelper.getBoolean("rongyun_succeed", false);
        if (!ry_succ || videos.size() <= position) {
            ToastUtil.showToast("与融云服务器断开,请稍候再试");
            return;
        }
        SubscribeVideoEntity video = videos.get(position);
        if (video != null) {
            startChat(video.getUserid(), video.getOrdername());
        } else {
            ToastUtil.showToast("网络不给力");
        }
    }

    @Override
    public void onEndClick(int position) {
        // Only a position smaller than the list size is used. A null entry at that position is
        // skipped without any message.
        if (videos != null && videos.size() > position) {
            SubscribeVideoEntity entity = videos.get(position);
            if (entity != null) endConsult(entity.getLid());
        } else {
            ToastUtil.showToast("网络不给力啊");
        }
    }

    @Override
    public void onDetailClick(int position) {
        // An out-of-range position does nothing here and shows no toast.
        if (videos != null && videos.size() > position) {
            SubscribeVideoEntity entity = videos.get(position);
            // All four fields must be non-empty, because each one is passed as an extra to the
            // live activity.
            if (entity != null && !TextUtils.isEmpty(entity.getLid()) &&
                    !TextUtils.isEmpty(entity.getUserid()) &&
                    !TextUtils.isEmpty(entity.getUrls()) &&
                    !TextUtils.isEmpty(entity.getOrdername())) {
                Intent intent = new Intent(context, WebDoctorLiveActivity.class);
                intent.putExtra("intent_type", 2);
                intent.putExtra("data_web_url", entity.getUrls());
                intent.putExtra("data_live_id", entity.getLid());
                intent.putExtra("data_web_video_userid", entity.getUserid());
                intent.putExtra("data_web_video_name", entity.getOrdername());
                context.startActivity(intent);
            } else {
                ToastUtil.showToast("获取订单详情失败");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. loadMoreVideos decrements it again on a missing group id,
        // an empty page, a missing body, a network failure or any error code other than 1099.
        pageIndex++;
        loadMoreVideos();
    }

    @Override
    public void onRefresh() {
        // A refresh resets pageIndex to 1 only when page 1 returns data.
        loadVideos();
    }
}
