/*
 * Shows a list of AKeshiEntity items with thumbnails in item_a_keshi rows and highlights one
 * selected row. selectedPosition starts at 0, so the first row is highlighted until
 * setSelectedPosition changes it. A tap does not change the selection itself but calls
 * OnKeshiSelectListener with the index, and the caller decides whether to set a new selection and
 * refresh.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.Logger;
import com.elretor.dajkapp.bean.AKeshiEntity;

import java.util.List;

public class SelectKeshiAdapter extends RecyclerView.Adapter<SelectKeshiAdapter.MyViewHoder>
{
    /**
     * Index of the highlighted row, compared with each bound position.
     */
    private int selectedPosition=0;
    private List<AKeshiEntity> entities;
    private Context context;
    private OnKeshiSelectListener listener;

    public SelectKeshiAdapter(Context context, OnKeshiSelectListener listener,List<AKeshiEntity> entities)
    {
        this.context=context;
        this.entities=entities;
        this.listener=listener;
    }

    @Override
    public MyViewHoder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView=inflater.inflate(R.layout.item_a_keshi,parent,false);
        return new MyViewHoder(itemView);
    }

    /**
     * Only stores the index; colours change on the rows' next bind, so the caller notifies the
     * adapter afterwards, for example moving from 0 to 2 needs rows 0 and 2 rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final MyViewHoder holder, final int position)
    {

        // Nothing is bound for a null list, an out-of-range position or a null entry.
        if(entities!=null&&entities.size()>position)
        {
            AKeshiEntity entity=entities.get(position);
            if(entity!=null)
            {
                holder.nameView.setText(entity.getName());

                String url = entity.getThumb();
                // Passes the raw thumbnail URL, empty or not, to Logger.logInfo on every bind.
                Logger.logInfo(url);
                // An empty URL skips the load and blanks the previous row's thumbnail.
                if(!TextUtils.isEmpty(url)){
                    Glide.with(context).load(url).into(holder.thumbView);
                }else{
                    Glide.clear(holder.thumbView);
                    holder.thumbView.setImageDrawable(null);
                }

                // Both branches set background and text colour, so a recycled row never keeps the
                // highlight of the row it showed before.
                if(position==selectedPosition)
                {
                    holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.blue_2d94f4));
                }
                else
                {
                    holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_bg));
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_333));
                }

                holder.container.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reports the position captured at this bind; choosing the selection is
                        // left to the listener.
                        listener.onKeshiSelected(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Requires a non-null list, held by reference.
        return entities.size();
    }

    public class MyViewHoder extends RecyclerView.ViewHolder
    {
        private LinearLayout container;
        private TextView nameView;
        private ImageView thumbView;

        public MyViewHoder(View itemView) {
            super(itemView);

            thumbView = (ImageView) itemView.findViewById(R.id.iv_item_select_keshi);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_select_keshi);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_select_keshi);
        }
    }

    public interface OnKeshiSelectListener
    {
        void onKeshiSelected(int position);
    }
}
