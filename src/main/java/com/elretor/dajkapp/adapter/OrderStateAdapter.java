/*
 * Fills item_order rows from Order items through BaseQuickAdapter with order name, a status label,
 * time, order number and amount.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.Order;

import java.util.List;

public class OrderStateAdapter extends BaseQuickAdapter<Order,BaseViewHolder> {
    private Context context;

    public OrderStateAdapter(Context context, List<Order> data) {
        // Shares item_order with MineAllOrderAdapter; the view ids used in convert come from that
        // layout.
        super(R.layout.item_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order order) {

        helper.setText(R.id.tv_item_order_name, order.getOrdername());
        String status = order.getStatus();
        // Codes map "1" to 待支付 (pending payment), "2" to 已支付 (paid) and "3" to 已完成 (completed); an
        // empty or null status clears the label.
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("2")) {
                helper.setText(R.id.tv_item_order_state, "已支付");
            }else if (status.equals("1")){
                helper.setText(R.id.tv_item_order_state, "待支付");
            }else if (status.equals("3")){
                helper.setText(R.id.tv_item_order_state, "已完成");
            }
        }else {
            helper.setText(R.id.tv_item_order_state, "");
        }
        // The remaining fields are written as the Order holds them.
        helper.setText(R.id.tv_item_order_time, order.getOrdertime());
        helper.setText(R.id.tv_item_order_number, order.getOrdersn());
        helper.setText(R.id.tv_item_order_money, order.getMoney());

    }
}
