/*
 * Fills item_a_hospital rows from AHospitalEntity items with name, grade, address and a booking
 * count, plus a thumbnail that Glide loads from the hthumb URL with centre crop.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.AHospitalEntity;

import java.util.List;

public class AHospitalAdapter extends BaseQuickAdapter<AHospitalEntity,BaseViewHolder>{

    private Context context;

    public AHospitalAdapter(Context context, List<AHospitalEntity> data) {
        super(R.layout.item_a_hospital, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AHospitalEntity item) {
        helper.setText(R.id.tv_search_hospital_title,item.getHname());
        helper.setText(R.id.tv_search_hospital_grade,item.getGrades());
        // The count is joined to the fixed label by string concatenation, so a value of 12 shows
        // as 预约量：12.
        helper.setText(R.id.tv_search_hospital_subscribe,"预约量："+item.getBooknum());
        helper.setText(R.id.tv_search_hospital_address,item.getAddress());
        ImageView imageView=helper.getView(R.id.imageView1);
        String hthumb=item.getHthumb();
        Glide.with(context).load(hthumb)
                .centerCrop().into(imageView);


    }
}
