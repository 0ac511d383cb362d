/*
 * Shows a paged doctor list for the department and hospital ids read from the launching intent,
 * with pull-to-refresh and load-more. initViews and onRefresh go through loadFirstPage, which
 * requests page 1 and replaces the list only when entries come back. onLoadMore raises pageIndex
 * before loadNextPage, which appends results or lowers the index again when nothing is appended.
 * The adapter works on the shared doctors list, and tapping a row opens WebActivity1 with that
 * doctor's url and id.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.ADoctorAdapter;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.ADoctorEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectDoctorActivity extends BaseActivity implements EasyRefreshLayout.RefreshListener{
    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.rcy_select_doctor)
    public RecyclerView recyclerView;

    @Bind(R.id.easylayout_select_doctor)
    public EasyRefreshLayout easyRefreshLayout;

    private ADoctorAdapter doctorAdapter;
    /**
     * The adapter is built on this same list object, so every clear or addAll below is followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private List<ADoctorEntity> doctors = new LinkedList<>();
    /**
     * Holds the last page that loaded successfully. At 2, a load-more requests page 3, and an
     * empty or failed reply sets it back to 2.
     */
    private int pageIndex=1;
    private String keshiId="";
    private String hospitalId="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_doctor;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("选择专家");

        Intent intent = getIntent();
        if(intent!=null){
            // getStringExtra returns null for an absent extra, so the empty-string defaults become
            // null when the intent lacks these ids.
            keshiId = intent.getStringExtra("data_keshi_id");
            hospitalId = intent.getStringExtra("data_hospital_id");
        }


        // This activity receives both the pull-down refresh callback and the scroll-end load-more
        // callback.
        easyRefreshLayout.setRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        doctorAdapter = new ADoctorAdapter(this,doctors);
        recyclerView.setAdapter(doctorAdapter);

        doctorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions past the end of the list and skips null entries before
                // building the intent.
                if(doctors.size()>position){
                    ADoctorEntity doctor = doctors.get(position);
                    if(doctor!=null){
                        String url = doctor.getUrl();
                        String doctor_id = doctor.getDid();
                        Intent intent = new Intent(SelectDoctorActivity.this,WebActivity1.class);
                        intent.putExtra("data_web_url",url);
                        intent.putExtra("data_doctor_id",doctor_id);
                        startActivity(intent);
                    }
                }
            }
        });
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @OnClick(R.id.tv_left)
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadFirstPage(){
        //第一页加载doctor
        showLoading();
        // Always requests page 1. The list is cleared only after a non-empty page arrives, so a
        // failed or empty refresh leaves the current rows on screen.
        ApiManager.getInstance(this).searchDoctors(keshiId,"",hospitalId,1).enqueue(new Callback<BaseListEntity<ADoctorEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<ADoctorEntity>> call, Response<BaseListEntity<ADoctorEntity>> response) {
                if(response.body()!=null){
                    int code = response.body().getCode();

                    // Code 1099 calls logout, 1000 is handled as success, and any other code shows
                    // the message the server returned.
                    if(code==1099){
                        logout();
                    }else if(code==1000){
                        List<ADoctorEntity> docs = response.body().getResult();
                        if(docs!=null&&docs.size()>0){
                            doctors.clear();
                            // Resetting the index means a later load-more asks for page 2 again,
                            // even after a refresh done deep into the list.
                            pageIndex = 1;
                            doctors.addAll(docs);
                            doctorAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.showToast("没有数据");
                        }

                    }else{
                        ToastUtil.showToast(response.body().getMessage());
                    }
                }else{
                    ToastUtil.showToast("网络不给力");
                }
                // Runs after every branch, logout included, so the loading view and the refresh
                // indicator are dismissed once the reply is handled.
                hideLoading();
                easyRefreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<ADoctorEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                easyRefreshLayout.refreshComplete();
            }
        });
    }

    private void loadNextPage(){
        //加载下页doctor
        showLoading();
        // Requests the page number that onLoadMore has just incremented.
        ApiManager.getInstance(this).searchDoctors(keshiId,"",hospitalId,pageIndex).enqueue(new Callback<BaseListEntity<ADoctorEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<ADoctorEntity>> call, Response<BaseListEntity<ADoctorEntity>> response) {
                if(response.body()!=null){
                    int code = response.body().getCode();

                    // On this code pageIndex is not lowered, unlike the other branches that append
                    // nothing.
                    if(code==1099){
                        logout();
                    }else if(code==1000){
                        List<ADoctorEntity> docs = response.body().getResult();
                        if(docs!=null&&docs.size()>0){
                            doctors.addAll(docs);
                            doctorAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtil.showToast("没有新数据");
                            // Undoing the increment makes the next load-more ask for the same page
                            // number again.
                            pageIndex--;
                        }
                    }else{
                        ToastUtil.showToast(response.body().getMessage());
                        pageIndex--;
                    }
                }else{
                    ToastUtil.showToast("网络不给力");
                    pageIndex--;
                }
                hideLoading();
                // Load-more closes with loadMoreComplete, while loadFirstPage closes with
                // refreshComplete. Each closes the gesture that started it.
                easyRefreshLayout.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<ADoctorEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                easyRefreshLayout.loadMoreComplete();
                // A transport failure rolls the page back the same way as an empty reply.
                pageIndex--;
            }
        });
    }
}
