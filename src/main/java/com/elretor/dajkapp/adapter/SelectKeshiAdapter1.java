/*
 * Declares a BaseQuickAdapter over SelectKeshiEntity that only colours each row by whether it is
 * the selected one: white background and blue text when selected, grey background and dark text
 * otherwise.
 */
package com.elretor.dajkapp.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.SelectKeshiEntity;

public class SelectKeshiAdapter1 extends BaseQuickAdapter<SelectKeshiEntity,BaseViewHolder>
{

    private int selectedPosition;

    protected SelectKeshiAdapter1() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectKeshiEntity item) {
        // getLayoutPosition counts every row of the RecyclerView, so any header view shifts it
        // away from the item's index in the data.
        if(helper.getLayoutPosition()==selectedPosition)
        {
            helper.setBackgroundColor(R.id.ll_item_select_keshi, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_item_select_keshi,ContextCompat.getColor(mContext, R.color.blue_2d94f4));
        }
        else
        {
            helper.setBackgroundColor(R.id.ll_item_select_keshi,ContextCompat.getColor(mContext, R.color.gray_bg));
            helper.setTextColor(R.id.tv_item_select_keshi,ContextCompat.getColor(mContext, R.color.text_333));
        }
    }
}
