/*
 * Fills item_a_keshi_search rows through BaseQuickAdapter, writing only each AKeshiSearchEntity's
 * name into the row's text view.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.AKeshiSearchEntity;

import java.util.List;

public class AKeshiSearchAdapter extends BaseQuickAdapter<AKeshiSearchEntity,BaseViewHolder>{

    private Context context;

    /**
     * The data list goes to BaseQuickAdapter, which binds row i from its item i.
     */
    public AKeshiSearchAdapter(Context context, List<AKeshiSearchEntity> data) {
        super(R.layout.item_a_keshi_search, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AKeshiSearchEntity item) {

        helper.setText(R.id.tv_item_search_keshi, item.getName());
    }
}
