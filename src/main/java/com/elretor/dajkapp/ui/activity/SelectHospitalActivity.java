/*
 * Shows a paged hospital list for the department id from the launching intent, with
 * pull-to-refresh and load-more. initViews and onRefresh use loadFirstPage, which requests page 1
 * and replaces the list only when entries come back. onLoadMore raises pageIndex before
 * loadNextPage, which lowers it again for an empty, failed or rejected reply, but not for code
 * 1099. Tapping a row passes that hospital's id and the department id to SelectDoctorActivity, but
 * only when both are non-empty.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.AHospitalAdapter;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.bean.AHospitalEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectHospitalActivity extends BaseActivity implements EasyRefreshLayout.RefreshListener {

    @Bind(R.id.tv_middle)
    public TextView tv_middle;

    @Bind(R.id.rcy_select_hospital)
    public RecyclerView recyclerView;

    @Bind(R.id.easylayout_select_hospital)
    public EasyRefreshLayout easyRefreshLayout;

    private AHospitalAdapter hospitalAdapter;

    /**
     * Holds the last page that loaded successfully. At 3, a load-more requests page 4, and a
     * failed reply returns it to 3.
     */
    private int pageIndex = 1;
    /**
     * Stays null when the intent lacks the extra. openDoctorList then shows a toast instead of
     * opening the doctor list.
     */
    private String keshiId;

    /**
     * Shared with the adapter, so each change is followed by notifyDataSetChanged.
     */
    private List<AHospitalEntity> hospitals = new LinkedList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_hospital;
    }

    @Override
    protected void initViews() {
        tv_middle.setText("选择医院");

        Intent intent = getIntent();
        if (intent != null) {
            keshiId = intent.getStringExtra("data_keshi_id");
        }

        easyRefreshLayout.setRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        hospitalAdapter = new AHospitalAdapter(this, hospitals);
        recyclerView.setAdapter(hospitalAdapter);

        hospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position beyond the list. The hospital id itself is checked in
                // openDoctorList.
                if (hospitals != null && hospitals.size() > position) {
                    AHospitalEntity hEntity = hospitals.get(position);
                    String hospitalId = hEntity.getHid();
                    openDoctorList(hospitalId);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }


    private void loadFirstPage() {
        //第一页加载hospital
        showLoading();
        // Always requests page 1. Existing rows are cleared only once a non-empty page arrives, so
        // a failed refresh keeps what is on screen.
        ApiManager.getInstance(this).searchHospitals(keshiId, "", 1).enqueue(new Callback<BaseListEntity<AHospitalEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<AHospitalEntity>> call, Response<BaseListEntity<AHospitalEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();

                    // Code 1099 calls logout, 1000 is handled as success, and any other code shows
                    // the server's message.
                    if (code == 1099) {
                        logout();
                    } else if (code == 1000) {
                        List<AHospitalEntity> hospitalEntityList = response.body().getResult();
                        if (hospitalEntityList != null && hospitalEntityList.size() > 0) {
                            hospitals.clear();
                            // Resetting the index keeps the next load-more asking for page 2 after
                            // a refresh.
                            pageIndex = 1;
                            hospitals.addAll(hospitalEntityList);
                            hospitalAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("没有数据");
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                }
                // Runs after every branch, logout included, so the loading view and the refresh
                // indicator are dismissed.
                hideLoading();
                easyRefreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<AHospitalEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                easyRefreshLayout.refreshComplete();
            }
        });
    }

    private void loadNextPage() {
        //加载下页hospital
        showLoading();
        // Uses the page number that onLoadMore has just raised.
        ApiManager.getInstance(this).searchHospitals(keshiId, "", pageIndex).enqueue(new Callback<BaseListEntity<AHospitalEntity>>() {
            @Override
            public void onResponse(Call<BaseListEntity<AHospitalEntity>> call, Response<BaseListEntity<AHospitalEntity>> response) {
                if (response.body() != null) {
                    int code = response.body().getCode();

                    if (code == 1099) {
                        logout();
                    } else if (code == 1000) {
                        List<AHospitalEntity> hospitalEntityList = response.body().getResult();
                        if (hospitalEntityList != null && hospitalEntityList.size() > 0) {
                            hospitals.addAll(hospitalEntityList);
                            hospitalAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("没有新数据");
                            // Rolls back the increment so the next load-more retries the same page
                            // number.
                            pageIndex--;
                        }
                    } else {
                        ToastUtil.showToast(response.body().getMessage());
                        pageIndex--;
                    }
                } else {
                    ToastUtil.showToast("网络不给力");
                    pageIndex--;
                }
                hideLoading();
                // Ends the load-more gesture, which is the one that started this request.
                easyRefreshLayout.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<BaseListEntity<AHospitalEntity>> call, Throwable t) {
                ToastUtil.showToast("网络不给力");
                hideLoading();
                easyRefreshLayout.loadMoreComplete();
                pageIndex--;
            }
        });
    }

    private void openDoctorList(String hospitalId) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing
        // department or hospital id shows the toast.
        if(!TextUtils.isEmpty(keshiId)&&!TextUtils.isEmpty(hospitalId)){
            Intent intent = new Intent(this,SelectDoctorActivity.class);
            intent.putExtra("data_keshi_id",keshiId);
            intent.putExtra("data_hospital_id",hospitalId);
            startActivity(intent);
        }else{
            ToastUtil.showToast("未获取到详细信息");
        }
    }
}
