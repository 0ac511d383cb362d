/*
 * Fills adapter_live rows from LiveEntity items with title, doctor description, doctor name, start
 * time and price as text, and a cover image that Glide loads with a cross-fade and centre crop.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.LiveEntity;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveEntity,BaseViewHolder>{

  private Context context;

  public LiveAdapter(List<LiveEntity> data, Context context) {
    super(R.layout.adapter_live, data);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, LiveEntity item) {
    // setText returns the holder, so the calls chain; the price gets a ￥ prefix, so 99 shows as
    // ￥99.
    helper.setText(R.id.tv_adapter_live_list_title,item.getTitle())
        .setText(R.id.tv_adapter_live_list_context,item.getDocdesc())
        .setText(R.id.tv_adapter_live_list_name,item.getDocname())
        .setText(R.id.tv_adapter_live_list_time,item.getBegintime())
        .setText(R.id.tv_adapter_live_list_money,"￥"+item.getBookmoney());
    Glide.with(context).load(item.getImages()).crossFade().centerCrop().into((ImageView) helper.getView(R.id.iv_adapter_live_list));
  }
}
