/*
 * Lists Order records in item_order rows on a plain RecyclerView.Adapter and passes taps back to
 * an OrderClickListener by index. onCreateViewHolder inflates the row and MyViewHoder looks up its
 * five text views and container once; onBindViewHolder then writes one order's name, status text,
 * time, order number and amount. The orders list is held by reference and read on every bind and
 * count, so the caller edits it and then notifies the adapter.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.Order;

import java.util.List;

public class MineAllOrderAdapter extends RecyclerView.Adapter<MineAllOrderAdapter.MyViewHoder>
{

    private List<Order> orders;
    private Context context;
    private OrderClickListener listener;

    public MineAllOrderAdapter(Context context, OrderClickListener listener, List<Order> orders)
    {
        this.context=context;
        this.orders=orders;
        this.listener=listener;
    }

    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView=inflater.inflate(R.layout.item_order,parent,false);
        return new MyViewHoder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHoder holder, final int position)
    {

        // Binds nothing when the list is null, too short for the position, or holds null at it.
        if(orders!=null&&orders.size()>position)
        {
            Order order=orders.get(position);
            if(order!=null)
            {
                holder.nameView.setText(order.getOrdername());
                String status = order.getStatus();
                // Status codes map as "1" pending payment, "2" paid and "3" completed; any other
                // code, or an empty one, shows the server's status_cn.
                if(!TextUtils.isEmpty(status)){
                    if (status.equals("1")){
                        holder.stateView.setText("待支付");
                    }else if (status.equals("2")){
                        holder.stateView.setText("已支付");
                    }else if (status.equals("3")){
                        holder.stateView.setText("已完成");
                    }else{
                        holder.stateView.setText(order.getStatus_cn());
                    }
                }else{
                    holder.stateView.setText(order.getStatus_cn());
                }

                // Time, order number and amount go in as the Order holds them, with no formatting
                // here.
                holder.timeView.setText(order.getOrdertime());
                holder.numberView.setText(order.getOrdersn());
                holder.moneyView.setText(order.getMoney());

                // The handler is set again on each bind and reports the position captured at that
                // bind; the listener maps it back to an Order in its own list.
                holder.container.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        listener.onOrderClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Throws on a null list; the count follows the shared list directly.
        return orders.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds skip findViewById.
     */
    public class MyViewHoder extends RecyclerView.ViewHolder
    {
        private TextView nameView,stateView,timeView,numberView,moneyView;
        private LinearLayout container;

        public MyViewHoder(View itemView)
        {
            super(itemView);

            nameView= (TextView) itemView.findViewById(R.id.tv_item_order_name);
            stateView= (TextView) itemView.findViewById(R.id.tv_item_order_state);
            timeView= (TextView) itemView.findViewById(R.id.tv_item_order_time);
            numberView= (TextView) itemView.findViewById(R.id.tv_item_order_number);
            moneyView= (TextView) itemView.findViewById(R.id.tv_item_order_money);

            container= (LinearLayout) itemView.findViewById(R.id.ll_item_order);
        }
    }

    /**
     * Receives the index of the tapped row within the orders list.
     */
    public interface OrderClickListener
    {
        void onOrderClick(int position);
    }
}
