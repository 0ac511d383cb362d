/*
 * Shows SelectKeshiChildEntity names in item_a_keshi_child rows on a plain RecyclerView.Adapter
 * and reports taps through ChildClickListener by index. onCreateViewHolder inflates a row and
 * MyViewHoder caches its two views; onBindViewHolder then fills one row, and the caller maps the
 * reported index back to its own list.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.SelectKeshiChildEntity;

import java.util.List;

public class AKeshiChildAdapter extends RecyclerView.Adapter<AKeshiChildAdapter.MyViewHoder>
{

    private List<SelectKeshiChildEntity> entities;
    private Context context;
    private ChildClickListener listener;

    public AKeshiChildAdapter(Context context, ChildClickListener listener,List<SelectKeshiChildEntity> entities)
    {
        this.context=context;
        this.entities=entities;
        this.listener=listener;
    }

    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView=inflater.inflate(R.layout.item_a_keshi_child,parent,false);
        return new MyViewHoder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHoder holder, final int position)
    {

        // Binds nothing when the list is null, shorter than the position, or holds a null entry
        // there.
        if(entities!=null&&entities.size()>position)
        {
            SelectKeshiChildEntity entity=entities.get(position);
            if(entity!=null)
            {
                holder.nameView.setText(entity.getName());

                // The handler is replaced on every bind and captures the position of that bind, so
                // a recycled row reports its current index.
                holder.container.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        listener.onChildClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Reads the size of the list held by reference, so the list must not be null, and edits to
        // it show once the caller notifies the adapter.
        return entities.size();
    }

    public class MyViewHoder extends RecyclerView.ViewHolder
    {
        private LinearLayout container;
        private TextView nameView;

        public MyViewHoder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_item_select_keshi_child);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_select_keshi_child);
        }
    }

    public interface ChildClickListener
    {
        void onChildClick(int position);
    }
}
