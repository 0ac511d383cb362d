/*
 * Binds SubscribeVideoEntity rows into RecyclerView items that show a labelled patient name, a
 * time, a description, and start, end and detail actions. onCreateViewHolder inflates
 * item_subscribe_video_ through createHolder, and onBindViewHolder casts the holder and passes it
 * to bindItem. That method fills the texts, then uses the string status to choose between the
 * finished image and three click handlers. Each handler reports the bound position to the
 * ItemActionListener given to the constructor.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.SubscribeVideoEntity;

import java.util.List;

public class SubscribeVideoAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Kept by reference, with no copy; the caller owns the list and must notify the adapter after
     * changing it.
     */
    private List<SubscribeVideoEntity> entities;

    /**
     * Called without a null check from every click handler that bindItem installs.
     */
    private ItemActionListener listener;

    public SubscribeVideoAdapter(Context context, ItemActionListener listener,List<SubscribeVideoEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All holders are built by createHolder, so this cast always matches.
        bindItem((MyViewHoder)holder,position);
    }

    public MyViewHoder createHolder(ViewGroup parent, final int viewType) {

        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        return new MyViewHoder(LayoutInflater.from(context).inflate(R.layout.item_subscribe_video_,parent,false));
    }

    public void bindItem(MyViewHoder hoder, final int position) {




        // A null list or out-of-range position leaves the recycled holder showing its previous
        // row, since nothing is cleared before returning.
        if(entities == null || entities.size() <= position){
            return;
        }

        SubscribeVideoEntity entity = entities.get(position);

        if(entity == null){
            return;
        }

        //patientNameView
        hoder.patientNameView.setText("患者："+entity.getOrdername());

        // The begin time is shown exactly as the entity supplies it, with no date formatting.
        hoder.timeView.setText(entity.getBegintime());


        //descView
        hoder.descView.setText(entity.getOrderdesc());

        //开始会诊
        String status = entity.getStatus();
        // Status arrives as text: a null or empty value counts as not finished, "3" counts as
        // finished, and non-numeric text makes parseInt throw NumberFormatException during
        // binding.
        if(!TextUtils.isEmpty(status) && Integer.parseInt(status) == 3){
            hoder.startVideoView.setVisibility(View.GONE);
            hoder.endVideoView.setVisibility(View.GONE);
            hoder.overImage.setVisibility(View.VISIBLE);
            // A finished row opens nothing, whatever a recycled holder was bound to before.
            hoder.parentLayout.setOnClickListener(null);
        }else {

            // Both branches set all three visibilities because a recycled holder may have been
            // bound to a finished row before.
            hoder.startVideoView.setVisibility(View.VISIBLE);
            hoder.endVideoView.setVisibility(View.VISIBLE);
            hoder.overImage.setVisibility(View.GONE);

            //开始
            hoder.startVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound, which can be stale if
                    // the list changes without a rebind.
                    listener.onStartClick(position);
                }
            });

            //结束
            hoder.endVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEndClick(position);
                }
            });


            //详情
            hoder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDetailClick(position);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Resolves each child view once per holder; bindItem in the outer class reads these private
     * fields directly.
     */
    public class MyViewHoder extends RecyclerView.ViewHolder{


        private TextView patientNameView;
        private TextView timeView;
        private TextView descView;
        private TextView startVideoView;
        private TextView endVideoView;
        private ImageView overImage;
        private LinearLayout parentLayout;


        public MyViewHoder(View itemView) {
            super(itemView);
            patientNameView = (TextView) itemView.findViewById(R.id.tv_item_subscribe_video_huanzhe);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_subscribe_video_time);
            descView = (TextView) itemView.findViewById(R.id.tv_item_subscribe_video_zhusu);
            startVideoView = (TextView) itemView.findViewById(R.id.subscribe_start_video);
            endVideoView = (TextView) itemView.findViewById(R.id.subscribe_end_video);
            overImage = (ImageView) itemView.findViewById(R.id.subscribe_video_over);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_subscribe_ecpert);
        }
    }

    /**
     * Row callbacks keyed by adapter position; a finished row triggers none of them, since its
     * buttons are gone and its row click is cleared.
     */
    public interface ItemActionListener{

        //开始
        void onStartClick(int position);

        //结束
        void onEndClick(int position);

        //点击item
        void onDetailClick(int position);
    }
}
