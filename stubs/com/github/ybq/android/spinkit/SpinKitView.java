// Stand-in for SpinKitView of the SpinKit library (com.github.ybq.android.spinkit): a plain View in
// place of the animated loading spinner; it draws nothing.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike SpinKit's own SpinKitView, which is a ProgressBar, this extends plain View.
 */
public class SpinKitView extends View {

    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
