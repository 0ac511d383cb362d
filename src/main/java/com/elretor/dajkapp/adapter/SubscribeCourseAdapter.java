/*
 * Declares a BaseQuickAdapter over SubscribeCourseEntity with layout id 0 whose convert binds
 * nothing; the protected constructor limits creation to this package or subclasses.
 */
package com.elretor.dajkapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.bean.SubscribeCourseEntity;

public class SubscribeCourseAdapter extends BaseQuickAdapter<SubscribeCourseEntity,BaseViewHolder>{

    protected SubscribeCourseAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeCourseEntity item) {

    }
}
