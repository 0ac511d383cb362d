/*
 * Fills item_a_doctor rows from a list of ADoctorEntity through BaseQuickAdapter, which calls
 * convert once for each bound row with that row's item. Five text fields are copied as they are,
 * and the header image is loaded by Glide into the row's ImageView with centre crop.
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

/**
 * 专家列表
 */

public class ADoctorAdapter extends BaseQuickAdapter<ADoctorEntity,BaseViewHolder>{

    private Context context;

    /**
     * The list becomes BaseQuickAdapter's data; the context is kept for the Glide.with call in
     * convert.
     */
    public ADoctorAdapter(Context context, List<ADoctorEntity> data) {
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

        String header = item.getHeader();
        ImageView imageView = helper.getView(R.id.iv_item_a_doctor);
        // The header URL goes to Glide even when empty, with R.mipmap.deafult passed through error().
        Glide.with(context).load(header).centerCrop().error(R.mipmap.deafult).into(imageView);
    }
}
