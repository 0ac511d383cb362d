/*
 * Binds the live-watch layout's views to six fields of the activity and sends clicks on two
 * buttons to the activity's onClick, then clears those fields on unbind. bind looks up each id in
 * the source through the ButterKnife finder and casts the view to the field's type. unbind nulls
 * only the six view fields and leaves the click listeners on their views.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elretor.dajkapp.R;

public class LiveWatchActivity$$ViewBinder<T extends LiveWatchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same local view is reused for every lookup, and the quoted text names the field in
        // the error findRequiredView raises when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.vv_live_watch, "field 'mTXCloudVideoView'");
        target.mTXCloudVideoView = finder.castView(view, R.id.vv_live_watch, "field 'mTXCloudVideoView'");
        view = finder.findRequiredView(source, R.id.rl_live_watch_parent, "field 'rl_parent'");
        target.rl_parent = finder.castView(view, R.id.rl_live_watch_parent, "field 'rl_parent'");
        view = finder.findRequiredView(source, R.id.civ_live_watch_head, "field 'circleImageView'");
        target.circleImageView = finder.castView(view, R.id.civ_live_watch_head, "field 'circleImageView'");
        view = finder.findRequiredView(source, R.id.tv_live_watch_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_live_watch_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.liv_watch_danmakuView, "field 'danmakuView'");
        target.danmakuView = finder.castView(view, R.id.liv_watch_danmakuView, "field 'danmakuView'");
        view = finder.findRequiredView(source, R.id.im_live_watch_msg_listview, "field 'messagelistView'");
        target.messagelistView = finder.castView(view, R.id.im_live_watch_msg_listview, "field 'messagelistView'");
        view = finder.findRequiredView(source, R.id.btn_live_watch_close, "method 'onClick'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so a rapid burst reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both buttons share the single onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.btn_live_watch_message, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the view fields so the activity no longer holds its views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mTXCloudVideoView = null;
        target.rl_parent = null;
        target.circleImageView = null;
        target.tv_name = null;
        target.danmakuView = null;
        target.messagelistView = null;
    }
}
