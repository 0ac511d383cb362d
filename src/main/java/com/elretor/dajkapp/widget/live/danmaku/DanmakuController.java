/*
 * Holds one danmaku view from attach until release, and checks on every call that it is present
 * and prepared. attach starts preparation when needed. showDanmaku builds a white live item timed
 * just after the view's clock. pause, resume and release are forwarded to the view.
 */
package com.elretor.dajkapp.widget.live.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Puts live chat on a danmaku view: attach readies the view, showDanmaku adds a line, and pause,
 * resume and release follow the screen's lifecycle. Every call before attach or after release
 * does nothing.
 */
public class DanmakuController {

    /**
     * A new item is scheduled this far ahead of the view's clock, so it is not already late.
     */
    private static final long SHOW_DELAY_MS = 100;
    /**
     * Converted with the scaled density on each show: 16 sp is 48 px at a scaled density of 3.
     */
    private static final float TEXT_SIZE_SP = 16f;

    private final Context context;
    private IDanmakuView danmakuView;

    public DanmakuController(Context context) {
        this.context = context;
    }

    public void attach(IDanmakuView view) {
        danmakuView = view;
        // Preparation may finish later. Until the view reports prepared, shows, pauses and resumes
        // are skipped.
        if (view != null && !view.isPrepared()) {
            view.prepare();
        }
    }

    /**
     * Shows "nickName: msg", or only msg when there is no nickname. The avatar URL rides along as
     * the item's tag. An empty msg is not shown.
     */
    public void showDanmaku(String headUrl, String nickName, String msg) {
        if (danmakuView == null || !danmakuView.isPrepared() || TextUtils.isEmpty(msg)) {
            return;
        }
        BaseDanmaku item = new BaseDanmaku();
        item.text = TextUtils.isEmpty(nickName) ? msg : nickName + ": " + msg;
        item.textSize = TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity;
        item.textColor = Color.WHITE;
        item.isLive = true;
        item.tag = headUrl;
        // With the view's clock at 5000 ms, the item is timed at 5100 ms.
        item.setTime(danmakuView.getCurrentTime() + SHOW_DELAY_MS);
        danmakuView.addDanmaku(item);
    }

    public void pause() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void resume() {
        // Resume is forwarded only when the view is paused, so a running view is never resumed.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void release() {
        if (danmakuView != null) {
            danmakuView.release();
            // Clearing the reference turns later calls into no-ops; a new attach is needed to show
            // danmaku again.
            danmakuView = null;
        }
    }
}
