/*
 * Shows the list of followed doctors with pull-to-refresh and load-more. initViews binds the
 * adapter to attentionList, which both load methods fill in place before notifying the adapter,
 * and then loads the first page. onRefresh reloads page 1 and replaces the list, while onLoadMore
 * advances pageIndex and appends the next page, rolling the index back when that page brings
 * nothing. Tapping a row opens WebActivity1 with the doctor's url and id.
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
import com.elretor.dajkapp.adapter.MineAttentionAdapter;
import com.elretor.dajkapp.bean.ADoctorEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.util.ToastUtil;
import com.elretor.dajkapp.widget.refreshview.EasyRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的关注
 */
public class MineAttentionActivity extends BaseActivity implements EasyRefreshLayout.RefreshListener {

	@Bind(R.id.easylayout_mine_attention)
	public EasyRefreshLayout easyRefreshLayout;

	@Bind(R.id.rcy_mine_attention)
	public RecyclerView recyclerView;

	@Bind(R.id.tv_middle)
	public TextView tv_middle;

	/**
	 * Shared with the adapter, so it is changed in place and never reassigned.
	 */
	private List<ADoctorEntity> attentionList = new LinkedList<>();
	private MineAttentionAdapter adapter;
	/**
	 * Number of the last page shown; onLoadMore raises it before the request is made.
	 */
	private int pageIndex = 1;//页码

	private void loadFirstPage() {
		showLoading();
		// Always requests page 1 and replaces the list; an empty page empties it.
		ApiManager.getInstance(this).getDoctorList(1).enqueue(new Callback<BaseListEntity<ADoctorEntity>>() {
			@Override
			public void onResponse(Call<BaseListEntity<ADoctorEntity>> call, Response<BaseListEntity<ADoctorEntity>> response) {
				if (response.body() != null) {
					int code = response.body().getCode();
					if (code == 1099) {
						// Code 1099 logs out, and 1000 is the only code whose result is used.
						logout();
					}else if(code == 1000){
						List<ADoctorEntity> list = response.body().getResult();
						if (list != null && list.size() > 0) {
							attentionList.clear();
							attentionList.addAll(list);
							pageIndex = 1;
							adapter.notifyDataSetChanged();
						} else {
							attentionList.clear();
							adapter.notifyDataSetChanged();
							ToastUtil.showToast("没有数据");
						}
					}else{
						ToastUtil.showToast(response.body().getMessage());
					}
				} else {
					ToastUtil.showToast("网络不给力");
				}
				hideLoading();
				// The refresh spinner is stopped on every path, failure included.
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

	private void loadNextPage() {
		showLoading();
		ApiManager.getInstance(this).getDoctorList(pageIndex).enqueue(new Callback<BaseListEntity<ADoctorEntity>>() {
			@Override
			public void onResponse(Call<BaseListEntity<ADoctorEntity>> call, Response<BaseListEntity<ADoctorEntity>> response) {
				if (response.body() != null) {
					int code = response.body().getCode();
					if (code == 1099) {
						logout();
					}else if(code == 1000){
						List<ADoctorEntity> list = response.body().getResult();
						if (list != null && list.size() > 0) {
							attentionList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast("没有新数据");
							// Rolling back keeps pageIndex on the last page actually shown, so the
							// same page is requested again next time: from 1, load more asks for
							// 2, gets nothing, and returns to 1.
							pageIndex--;
						}
					}else{
						ToastUtil.showToast(response.body().getMessage());
						pageIndex--;
					}
				} else {
					ToastUtil.showToast("网络不给力");
					pageIndex--;
				}
				hideLoading();
				easyRefreshLayout.loadMoreComplete();
			}

			@Override
			public void onFailure(Call<BaseListEntity<ADoctorEntity>> call, Throwable t) {
				ToastUtil.showToast("网络不给力");
				hideLoading();
				easyRefreshLayout.loadMoreComplete();
				pageIndex--;
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_attention;
	}

	@Override
	protected void initViews() {
		tv_middle.setText("我的关注");
		easyRefreshLayout.setRefreshListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new MineAttentionAdapter(this, attentionList);
		recyclerView.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position is checked against the list, and the entry needs both a url and a
				// doctor id before WebActivity1 starts.
				if (attentionList != null && attentionList.size() > position) {
					ADoctorEntity entity = attentionList.get(position);
					if (entity != null && !TextUtils.isEmpty(entity.getUrl()) && !TextUtils.isEmpty(entity.getDid())) {
						Intent intent = new Intent(MineAttentionActivity.this, WebActivity1.class);
						intent.putExtra("data_web_url", entity.getUrl());
						intent.putExtra("data_doctor_id", entity.getDid());
						startActivity(intent);
					} else {
						ToastUtil.showToast("参数错误");
					}
				} else {
					ToastUtil.showToast("网络不给力");
				}
			}
		});

		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request because loadNextPage reads pageIndex to choose the page.
		pageIndex++;
		loadNextPage();
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@OnClick({ R.id.tv_left, })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			finish();
			break;
		}
	}
}
