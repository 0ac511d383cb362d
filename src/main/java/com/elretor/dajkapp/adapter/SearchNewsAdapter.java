/*
 * Fills item_a_news_search rows from NewsEntity items with title, description and a thumbnail,
 * choosing between a Glide load and a fixed default image by whether the thumbnail URL is empty.
 */
package com.elretor.dajkapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.bean.NewsEntity;

import java.util.List;

public class SearchNewsAdapter extends BaseQuickAdapter<NewsEntity,BaseViewHolder>{
    public SearchNewsAdapter(Context context, List<NewsEntity> data) {
        super(R.layout.item_a_news_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity item) {
        helper.setText(R.id.tv_search_news_title,item.getTitle());

        helper.setText(R.id.tv_search_news_details,item.getDescrip());

        String thumbUrl = item.getThumbimg();
        // With an empty URL no load starts and the default shows, so a recycled row drops the
        // previous item's image.
        if(!TextUtils.isEmpty(thumbUrl)){
            // mContext is the Context BaseQuickAdapter keeps; the default image serves as
            // placeholder while loading and as error image on failure.
            Glide.with(mContext).load(thumbUrl).centerCrop().
                    placeholder(R.mipmap.deafult).error(R.mipmap.deafult).
                    into((ImageView)helper.getView(R.id.riv_search_news));
        }else{
            // Glide.clear cancels any load still pending for this view, so it cannot overwrite the
            // default set next.
            Glide.clear((ImageView)helper.getView(R.id.riv_search_news));
            ((ImageView)helper.getView(R.id.riv_search_news)).setImageResource(R.mipmap.deafult);
        }
    }
}
