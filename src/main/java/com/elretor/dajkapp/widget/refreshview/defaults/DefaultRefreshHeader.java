/*
 * Pull-to-refresh header that turns drag and refresh events into prompt text and icon changes.
 * onReset shows the arrow, onMove flips the arrow and prompt each time a pull crosses the
 * threshold, onRefreshing swaps the arrow for a spinning loader, and onComplete shows the success
 * icon. The three rotation animations are loaded once in the constructor and reused. Each state
 * method clears the animations it no longer needs so an earlier one does not keep playing. Only
 * onReset hides the success icon again, so it has to run before the next pull looks right.
 */
package com.elretor.dajkapp.widget.refreshview.defaults;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.refreshview.RefreshHeader;
import com.elretor.dajkapp.widget.refreshview.State;

public class DefaultRefreshHeader extends FrameLayout implements RefreshHeader {
    private TextView titleText;
    private View arrowView;
    private View successView;
    private View loadingView;


    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private Animation rotateInfiniteAnim;



    public DefaultRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateUpAnim = AnimationUtils.loadAnimation(context,R.anim.rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(context,R.anim.rotate_down);
        rotateInfiniteAnim = AnimationUtils.loadAnimation(context,R.anim.rotate_infinite);
        inflate(context, R.layout.default_refresh_header, this);
        titleText = (TextView) findViewById(R.id.text);
        arrowView = findViewById(R.id.arrowIcon);
        successView = findViewById(R.id.successIcon);
        loadingView = findViewById(R.id.loadingIcon);
    }

    @Override
    public void onReset() {
        // Clearing both animations drops any rotation left on the arrow from onMove and stops the
        // loader's infinite spin.
        titleText.setText(getResources().getText(R.string.header_reset));
        successView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        loadingView.setVisibility(INVISIBLE);
        loadingView.clearAnimation();
    }

    /* Called when moving */
    @Override
    public void onMove(float currentOffset, float previousOffset, float threshold, boolean pulling, State state) {
        // Only the step that crosses the threshold matters. With threshold 100, a move from 105 to
        // 95 is the upward crossing, while a move from 90 to 80 changes nothing. Because of the >=
        // on the previous offset, a move that starts exactly at 100 still counts.
        if (currentOffset < threshold && previousOffset >= threshold) {
            Log.i("",">>>>up");
            // The prompt changes only while the user drags in the PULL state, so offset changes
            // during release or refresh leave the text and arrow alone.
            if (pulling  && state == State.PULL) {
                titleText.setText(getResources().getText(R.string.header_pull));
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateDownAnim);
            }
        } else if (currentOffset > threshold && previousOffset <= threshold) {
            Log.i("",">>>>down");
            if (pulling && state == State.PULL) {
                titleText.setText(getResources().getText(R.string.header_pull_over));
                // Clearing first stops a rotation still running from the opposite crossing, so the
                // new one starts from its own beginning.
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnim);
            }
        }
    }

    @Override
    public void onReleased() {

    }

    @Override
    public void onRefreshing() {
        arrowView.setVisibility(INVISIBLE);
        loadingView.setVisibility(VISIBLE);
        titleText.setText(getResources().getText(R.string.header_refreshing));
        arrowView.clearAnimation();
        loadingView.startAnimation(rotateInfiniteAnim);
    }

    @Override
    public void onComplete() {
        // The arrow stays hidden from onRefreshing, so after this only the success icon and text
        // show.
        loadingView.setVisibility(INVISIBLE);
        loadingView.clearAnimation();
        successView.setVisibility(VISIBLE);
        titleText.setText(getResources().getText(R.string.header_completed));


    }
}
