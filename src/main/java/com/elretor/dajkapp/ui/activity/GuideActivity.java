/*
 * First-run guide showing five full-screen images in a ViewPager. Selecting the last page queues a
 * message delayed by two seconds, and selecting any other page removes it. That message, or a tap
 * on the last image, calls goToLogin. goToLogin records that the guide was seen, opens
 * LoginActivity and finishes this screen. onDestroy clears any message still waiting.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.util.PrefsHelper;
import com.elretor.dajkapp.ui.BaseActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Description: 引导页
 * <br/>
 * 5个页面，点击最后一个页面跳转到登录
 * <br/>
 * 在最后一个页面停留2s后自动跳转登录
 */
public class GuideActivity extends BaseActivity {

    /********************  fields  ********************/
    private final int pageCount = 5;

    /**
     * Filled once in initViewPager. The adapter hands out these same instances, so each page's
     * view is reused rather than rebuilt.
     */
    private List<ImageView> imageViews = new LinkedList<>();

    /**
     * Must hold at least pageCount entries, because initViewPager reads indexes 0 through
     * pageCount - 1.
     */
    private int[] imageResIds = new int[]{
            R.mipmap.g01, R.mipmap.g02,
            R.mipmap.g03, R.mipmap.g04, R.mipmap.g05
    };
    /********************  UI  ********************/
    @Bind(R.id.vp_guide)
    public ViewPager viewPager;

    /********************  handler  ********************/
    Handler handler = new Handler() {
        // Any message opens login whatever its what value; the code only ever sends what 0.
        @Override
        public void handleMessage(Message msg) {
            goToLogin();
        }
    };

    /********************  adapter  ********************/
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns the list size, so the list must be filled before setAdapter; initViewPager
            // does that in this order.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView comes back each time. destroyItem must remove it from the
            // container before the pager creates that position again, because a view can have only
            // one parent.
            ImageView iv = imageViews.get(position);

            // last page
            if (position == pageCount - 1) {
                // Set each time the last page is created; setting it again just replaces the
                // earlier listener.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clear message
                        if (handler != null) {
                            // Removing the queued message first stops the timer from calling
                            // goToLogin a second time after the tap has already done so.
                            handler.removeMessages(0);
                        }

                        // go to login
                        goToLogin();
                    }
                });
            }

            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * load guide pages
     */
    private void initViewPager() {
        // create image view
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = new ImageView(this);
            // FIT_XY stretches each image to fill the page, whatever its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(imageResIds[i]);
            imageViews.add(iv);
        }

        // set adapter
        viewPager.setAdapter(new GuidePagerAdapter());

        // watch page change
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //last page , send message delay
                if (position == pageCount - 1) {
                    if (handler != null) {
                        // Message what 0, delayed 2 × 1000 = 2000 ms; this is the message the
                        // other branch and the tap handler remove.
                        handler.sendEmptyMessageDelayed(0, 2 * 1000);
                    }
                }
                else {
                    // remove the message
                    if (handler != null) {
                        // Leaving the last page drops the queued jump, so login opens only after
                        // the user has stayed two seconds on that page.
                        handler.removeMessages(0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 跳转到登录界面
     */
    private void goToLogin() {
        // PrefsHelper.setNotFirstIn runs first. Then LoginActivity is started and finish takes the
        // guide off the back stack.
        PrefsHelper.setNotFirstIn();
        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        finish();
    }

    /********************  super methods  ********************/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews() {
        // init view pager
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        // A jump still pending from the last page must not open login after the guide is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
