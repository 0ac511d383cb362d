/*
 * Fills item_message_center rows from UserMessageEntity items with time, title, keywords and
 * description, and makes each row's container clickable through BaseQuickAdapter.
 */
package com.elretor.dajkapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.UserMessageEntity;

import java.util.List;

public class MineMessageAdapter extends BaseQuickAdapter<UserMessageEntity,BaseViewHolder> {

    public MineMessageAdapter(List data) {

        super(R.layout.item_message_center, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserMessageEntity entity) {

        // addOnClickListener registers ll_item_meaasge_center so a tap on it reaches the adapter's
        // item-child click listener, which the caller sets.
        holder.setText(R.id.item_meaasge_center_time,entity.getIntime())
                .setText(R.id.tv_item_meaasge_center_order_title,entity.getTitle())
                .setText(R.id.tv_item_meaasge_center_order_state_,entity.getKetwords())
                .setText(R.id.item_meaasge_center_order_details,entity.getDescript())
                .addOnClickListener(R.id.ll_item_meaasge_center);
    }
}
