/*
 * Footer view shown while more list items load. It inflates the default_load_more layout into
 * itself, keeps the hint text and spinner, and shows or hides both together through the
 * LoadMoreView calls.
 */
package com.elretor.dajkapp.widget.refreshview.defaults;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.elretor.dajkapp.R;
import com.elretor.dajkapp.widget.refreshview.LoadMoreView;

public class DefaultLoadMoreView extends FrameLayout implements LoadMoreView {
    private View rootView;
    private TextView hintText;
    private SpinKitView spinKit;


    public DefaultLoadMoreView(Context context) {
        this(context, null);
    }

    public DefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Because this is passed as the parent, the layout is attached here and the returned view
        // is this FrameLayout itself, so rootView covers the whole footer.
        rootView = inflate(getContext(), R.layout.default_load_more, this);
        hintText = (TextView) rootView.findViewById(R.id.tv_hit_content);
        spinKit = (SpinKitView) rootView.findViewById(R.id.spin_kit);
    }



    @Override
    public void hide() {
        // INVISIBLE keeps the footer's height in the list, and resetting the text means the next
        // show always starts from the loading hint.
        spinKit.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        hintText.setText("正在加载...");
    }

    @Override
    public void show() {
        spinKit.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText("正在加载...");
    }


    @Override
    public View getCanClickFailView() {
        // The whole footer is handed back as the target for clicks after a failed load.
        return rootView;
    }
}
