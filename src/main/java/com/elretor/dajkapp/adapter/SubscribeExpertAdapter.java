/*
 * Binds a list of SubscribeExpertEntity rows into RecyclerView items that show a title, a start
 * time and a portrait loaded with Glide, along with start, end and detail actions. RecyclerView
 * calls onCreateViewHolder, which inflates item_subscribe_expert through createHolder. It then
 * calls onBindViewHolder, which casts the holder and passes it to bindItem. bindItem fills the
 * views and then either shows the finished image for status 3 or wires three click handlers, each
 * reporting the bound position to the ItemActionListener given to the constructor.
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

import com.bumptech.glide.Glide;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.SubscribeExpertEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SubscribeExpertAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored as passed, with no copy, so changes the caller makes to this list appear on the next
     * bind once the adapter is notified.
     */
    private List<SubscribeExpertEntity> entities;

    /**
     * Receives row positions from the start, end and detail clicks; it is called without a null
     * check, so it must be set whenever a row that is not finished can be clicked.
     */
    private ItemActionListener listener;

    public SubscribeExpertAdapter(Context context,ItemActionListener listener,List<SubscribeExpertEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder( parent,  viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to MyViewHoder holds for all
        // positions.
        bindItem((MyViewHoder)holder,position);
    }

    public MyViewHoder createHolder(ViewGroup parent, final int viewType) {

        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving attachment to the RecyclerView itself.
        return new MyViewHoder(LayoutInflater.from(context).inflate(R.layout.item_subscribe_expert,parent,false));
    }

    public void bindItem(MyViewHoder hoder, final int position) {




        // A null list or a position past the end returns early without resetting anything, so the
        // holder keeps whatever it showed for its previous row.
        if(entities == null || entities.size() <= position){
            return;
        }

        SubscribeExpertEntity entity = entities.get(position);

        if(entity == null){
            return;
        }

        //title
        hoder.titleView.setText(entity.getTitle());

        //time
        hoder.timeView.setText(entity.getBegintime());


        //头像
        String imgUrl = entity.getImages();
        // With an empty URL the holder goes back to the default portrait.
        if(!TextUtils.isEmpty(imgUrl)){
            Glide.with(context).load(imgUrl).into(hoder.expertImage);
        }else {
            // Clearing first cancels any load still pending on this recycled view, so a portrait
            // requested for an earlier row cannot replace the default afterwards.
            Glide.clear(hoder.expertImage);
            hoder.expertImage.setImageResource(R.mipmap.deafult);
        }

        //开始会诊
        if(entity.getStatus() == 3){
            // Status 3 hides both actions and shows the finished image instead; the row opens nothing.
            hoder.startLiveView.setVisibility(View.GONE);
            hoder.endLiveView.setVisibility(View.GONE);
            hoder.overImage.setVisibility(View.VISIBLE);
            hoder.parentLayout.setOnClickListener(null);
        }else {

            // Holders are recycled, so visibility is set in both branches; without this, a row
            // bound after a finished one would keep its buttons hidden and the finished image
            // showing.
            hoder.startLiveView.setVisibility(View.VISIBLE);
            hoder.endLiveView.setVisibility(View.VISIBLE);
            hoder.overImage.setVisibility(View.GONE);

            //开始
            hoder.startLiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so if the list changes without
                    // a rebind, the listener receives the old index.
                    listener.onStartClick(position);
                }
            });

            //结束
            hoder.endLiveView.setOnClickListener(new View.OnClickListener() {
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
     * Looks up the row's views once, when the holder is created, so bindItem can reach them
     * directly; the outer adapter reads these private fields itself.
     */
    public class MyViewHoder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private TextView timeView;
        private TextView startLiveView;
        private TextView endLiveView;
        private ImageView overImage;
        private RoundedImageView expertImage;
        private LinearLayout parentLayout;

        public MyViewHoder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_expert_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_expert_time);
            startLiveView = (TextView) itemView.findViewById(R.id.subscribe_start_live);
            endLiveView = (TextView) itemView.findViewById(R.id.subscribe_end_live);
            overImage = (ImageView) itemView.findViewById(R.id.subscribe_over);
            expertImage = (RoundedImageView) itemView.findViewById(R.id.round_image_expert);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent_subscribe_expert);
        }
    }

    /**
     * Callback for the three row actions, each given the position of the bound entity; rows with
     * status 3 fire none of them because their buttons are gone and the row click is removed.
     */
    public interface ItemActionListener{

        void onStartClick(int position);

        void onEndClick(int position);

        void onDetailClick(int position);
    }
}
