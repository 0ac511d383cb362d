/*
 * Declares a BaseQuickAdapter over AKeshiEntity with layout id 0 whose convert binds nothing; the
 * protected constructor limits creation to this package or subclasses.
 */
package com.elretor.dajkapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.bean.AKeshiEntity;

public class AKeshiAdapter extends BaseQuickAdapter<AKeshiEntity,BaseViewHolder>{

    protected AKeshiAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, AKeshiEntity item) {

    }
}
