/*
 * Fills item_a_doctor rows, the same layout ADoctorAdapter uses, from ADoctorEntity items: five
 * text fields are copied and the header URL is loaded by Glide with centre crop.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.ADoctorEntity;

import java.util.List;

public class MineAttentionAdapter extends BaseQuickAdapter<ADoctorEntity, BaseViewHolder>{

    private Context context;

    /**
     * The context is kept for Glide.with in convert; the list becomes BaseQuickAdapter's data.
     */
    public MineAttentionAdapter(Context context, List<ADoctorEntity> data) {
        super(R.layout.item_a_doctor, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ADoctorEntity item) {

        helper.setText(R.id.tv_item_a_doctor_name, item.getName());
        helper.setText(R.id.tv_item_a_doctor_title, item.getTitle());
        helper.setText(R.id.tv_item_a_doctor_hospital_name, item.getHname());
        helper.setText(R.id.tv_item_a_doctor_zhiwei, item.getWorker());
        helper.setText(R.id.tv_item_a_doctor_introduce, item.getIntroduce());

        // Null or empty URLs are passed to Glide too; no special case is made here.
        String url = item.getHeader();

        ImageView imageView = helper.getView(R.id.iv_item_a_doctor);
        // Unlike ADoctorAdapter, R.mipmap.deafult is passed to both placeholder() and error() here.
        Glide.with(context).load(url).centerCrop().
                placeholder(R.mipmap.deafult).error(R.mipmap.deafult).
                into(imageView);
    }
}
