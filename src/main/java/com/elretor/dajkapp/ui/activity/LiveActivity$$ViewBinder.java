/*
 * Connects LiveActivity's annotated view fields to the views in its layout. bind looks up each id
 * through the finder, casts the view to the field's type and assigns it. unbind clears the same
 * fields.
 */
package com.elretor.dajkapp.ui.activity;

import android.view.View;

import com.elretor.dajkapp.R;

public class LiveActivity$$ViewBinder<T extends LiveActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is absent, rather
    // than leaving the field null. castView then fits the view to the field's declared type, so a
    // layout whose view type doesn't match also fails here at bind time.
    View view;
    view = finder.findRequiredView(source, R.id.rl_parent_live, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.rl_parent_live, "field 'rl_parent'");
    view = finder.findRequiredView(source, R.id.im_msg_listview, "field 'lv_message'");
    target.lv_message = finder.castView(view, R.id.im_msg_listview, "field 'lv_message'");
    view = finder.findRequiredView(source, R.id.tv_broadcasting_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_broadcasting_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_record_ball, "field 'mRecordBall'");
    target.mRecordBall = finder.castView(view, R.id.iv_record_ball, "field 'mRecordBall'");
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'mHeadIcon'");
    target.mHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'mHeadIcon'");
    view = finder.findRequiredView(source, R.id.tv_member_counts, "field 'mMemberCount'");
    target.mMemberCount = finder.castView(view, R.id.tv_member_counts, "field 'mMemberCount'");
    view = finder.findRequiredView(source, R.id.danmakuView, "field 'danmakuView'");
    target.danmakuView = finder.castView(view, R.id.danmakuView, "field 'danmakuView'");
    view = finder.findRequiredView(source, R.id.flash_btn, "field 'flashButton'");
    target.flashButton = finder.castView(view, R.id.flash_btn, "field 'flashButton'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the activity no longer holds them after unbinding. previewView
    // is not handled here because initLiveViews looks it up itself.
    target.rl_parent = null;
    target.lv_message = null;
    target.tv_time = null;
    target.mRecordBall = null;
    target.mHeadIcon = null;
    target.mMemberCount = null;
    target.danmakuView = null;
    target.flashButton = null;
  }
}
