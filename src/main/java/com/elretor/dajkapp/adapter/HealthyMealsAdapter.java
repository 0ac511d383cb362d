/*
 * Fills item_healthy_meals rows from HealthyMealsEntity items with the name plus three counts,
 * each followed by a fixed Chinese label.
 */
package com.elretor.dajkapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.HealthyMealsEntity;

import java.util.List;

public class HealthyMealsAdapter extends BaseQuickAdapter<HealthyMealsEntity,BaseViewHolder>{

    public HealthyMealsAdapter(List<HealthyMealsEntity> data) {
        super(R.layout.item_healthy_meals, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthyMealsEntity item) {
        helper.setText(R.id.tv_meals_name,item.getName());
        // Counts are joined by string concatenation, so an appointment count of 3 shows as 3次专家预约;
        // the video and live counts are built the same way.
        helper.setText(R.id.tv_healthy_meals_zhuanjia,item.getAppointment()+"次专家预约");
        helper.setText(R.id.tv_healthy_meals_video,item.getInterview()+"次视频问诊");
        helper.setText(R.id.tv_healthy_meals_live,item.getLive()+"次访谈直播");
    }
}
