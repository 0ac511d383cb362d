/*
 * Drives a two-pane department picker. `init` reads the launching Intent, wires two RecyclerViews
 * to adapters built over this presenter's `keshiList` and `childList`, then requests the
 * department list for `hospitalId`. When a usable response arrives, both lists are refilled and
 * `showSelectedKeshi` highlights one left-hand entry and fills the right-hand list with that
 * entry's children. Left-hand taps return through `onKeshiSelected` and right-hand taps through
 * `onChildClick`, which opens the doctor picker or the hospital picker depending on `intentType`.
 * `init` must run first, because the adapters the other methods use are created there.
 */
package com.elretor.dajkapp.ui.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.elretor.dajkapp.api.ApiManager;
import com.elretor.dajkapp.adapter.AKeshiChildAdapter;
import com.elretor.dajkapp.adapter.SelectKeshiAdapter;
import com.elretor.dajkapp.bean.AKeshiEntity;
import com.elretor.dajkapp.bean.BaseListEntity;
import com.elretor.dajkapp.bean.SelectKeshiChildEntity;
import com.elretor.dajkapp.ui.activity.SelectDoctorActivity;
import com.elretor.dajkapp.ui.activity.SelectHospitalActivity;
import com.elretor.dajkapp.ui.receiver.LogoutStateReceiver;
import com.elretor.dajkapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeshiSelectPresenter extends LoadingDialogController implements AKeshiChildAdapter.ChildClickListener, SelectKeshiAdapter.OnKeshiSelectListener {

    /**
     * Used for the API instance, the logout notification and the activities started in
     * `onChildClick`.
     */
    private Context context;
    /**
     * Set only when `intentType` is 105; `showSelectedKeshi` uses it to preselect the entry whose
     * nid matches.
     */
    private String selectedKeshiId;
    /**
     * Set only when `intentType` is 103 or 104; sent to `getKeshiList` and forwarded to
     * `SelectDoctorActivity`.
     */
    private String hospitalId;
    private SelectKeshiAdapter keshiAdapter;
    private AKeshiChildAdapter childAdapter;
    /**
     * The same list instances are passed to the adapters in `init`, and this class only ever
     * clears and refills them in place.
     */
    private List<AKeshiEntity> keshiList = new ArrayList<>();
    private List<SelectKeshiChildEntity> childList = new ArrayList<>();
    /**
     * Keeps 101 only if `init` receives a null Intent; `readIntent` stores 0 when the extra is
     * absent.
     */
    private int intentType = 101;
    private OnKeshiSelectedListener listener;

    /**
     * Lets the host react to the intent type as soon as it is read.
     */
    public interface OnKeshiSelectedListener {
        void onIntentType(int type);
    }

    public KeshiSelectPresenter(Context context, OnKeshiSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Code 1000 with a non-empty result replaces both lists and applies the selection. Code 1099
     * notifies logout. Any other code toasts the server message, and a null body or a failure
     * toasts the network message. Every branch dismisses the dialog. An empty result leaves the
     * previous lists on screen.
     */
    private void loadKeshiList() {
        showDialog();
        ApiManager.getInstance(context).getKeshiList(hospitalId)
                .enqueue(new Callback<BaseListEntity<AKeshiEntity>>() {
                    @Override
                    public void onResponse(Call<BaseListEntity<AKeshiEntity>> call,
                                           Response<BaseListEntity<AKeshiEntity>> response) {
                        if (response.body() != null) {
                            int code = response.body().getCode();
                            if (code == 1099) {
                                LogoutStateReceiver.notifyLogout(context);
                                dismissDialog();
                            } else if (code == 1000) {
                                List<AKeshiEntity> list = response.body().getResult();
                                if (list != null && list.size() > 0) {
                                    keshiList.clear();
                                    // Cleared here because `showSelectedKeshi` only appends
                                    // children.
                                    childList.clear();
                                    keshiList.addAll(list);
                                    showSelectedKeshi();
                                    dismissDialog();
                                } else {
                                    ToastUtil.showToast("没有数据");
                                    dismissDialog();
                                }
                            } else {
                                ToastUtil.showToast(response.body().getMessage());
                                dismissDialog();
                            }
                        } else {
                            ToastUtil.showToast("网络不给力");
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseListEntity<AKeshiEntity>> call, Throwable t) {
                        ToastUtil.showToast("网络不给力");
                        dismissDialog();
                    }
                });
    }

    /**
     * The single extra `data_homefragment_id` lands in a different field depending on type: with
     * type 105 it becomes `selectedKeshiId`, with 104 it becomes `hospitalId`, and with 102 it is
     * read into neither.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            intentType = intent.getIntExtra("intent_type", 0);
            if (listener != null) {
                listener.onIntentType(intentType);
            }
            if (intentType == 105) {
                selectedKeshiId = intent.getStringExtra("data_homefragment_id");
            } else if (intentType == 103 || intentType == 104) {
                hospitalId = intent.getStringExtra("data_homefragment_id");
            }
        }
    }

    /**
     * Defaults to position 0. Only for type 105 does it scan for a nid match, and the first match
     * wins. Example: nids [a, b, c] with `selectedKeshiId` "b" select position 1. With no match,
     * position stays 0.
     */
    private void showSelectedKeshi() {
        if (keshiList.size() > 0) {
            int position = 0;
            if (intentType == 105 && !TextUtils.isEmpty(selectedKeshiId)) {
                for (int i = 0; i < keshiList.size(); i++) {
                    if (selectedKeshiId.equals(keshiList.get(i).getNid())) {
                        position = i;
                        break;
                    }
                }
            }
            keshiAdapter.setSelectedPosition(position);
            keshiAdapter.notifyDataSetChanged();
            // Appends without clearing, so the caller must have emptied `childList` beforehand.
            childList.addAll(keshiList.get(position).getChild());
            childAdapter.notifyDataSetChanged();
        }
    }

    public void init(RecyclerView keshiRecycler,
                     RecyclerView childRecycler, Activity activity, Intent intent) {
        // Runs before the request so that `hospitalId` is already set when `loadKeshiList` sends
        // it.
        readIntent(intent);
        // 初始化左边的科室列表
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        keshiRecycler.setLayoutManager(layoutManager1);
        keshiAdapter = new SelectKeshiAdapter(activity, this, keshiList);
        keshiRecycler.setAdapter(keshiAdapter);
        // 初始化右边的子科室列表
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        childRecycler.setLayoutManager(layoutManager2);
        childAdapter = new AKeshiChildAdapter(activity, this, childList);
        childRecycler.setAdapter(childAdapter);
        // 请求数据并展示
        loadKeshiList();
    }

    /**
     * Positions at or beyond the list size are ignored. Otherwise the right-hand list is cleared
     * and refilled with the tapped entry's children.
     */
    @Override
    public void onKeshiSelected(int position) {
        // 通知左边的科室列表更新状态和位置
        if (keshiList.size() > position) {
            keshiAdapter.setSelectedPosition(position);
            keshiAdapter.notifyDataSetChanged();
            childList.clear();
            childList.addAll(keshiList.get(position).getChild());
            childAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Taps on a child with an empty nid do nothing. Types 103 and 102 open `SelectDoctorActivity`
     * with the keshi id and `hospitalId`. Every other type, including 101, 104, 105 and 0, opens
     * `SelectHospitalActivity` with the keshi id only.
     */
    @Override
    public void onChildClick(int position) {
        if (childList != null && childList.size() > position) {
            String nid = childList.get(position).getNid();
            if (!TextUtils.isEmpty(nid)) {
                if (intentType == 103 || intentType == 102) {
                    Intent intent = new Intent(context, SelectDoctorActivity.class);
                    intent.putExtra("data_keshi_id", nid);
                    intent.putExtra("data_hospital_id", hospitalId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SelectHospitalActivity.class);
                    intent.putExtra("data_keshi_id", nid);
                    context.startActivity(intent);
                }
            }
        }
    }
}
