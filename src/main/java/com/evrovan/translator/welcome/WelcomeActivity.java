/*
 * Shows the first-run guide as a ViewPager of image pages, then hands off to the entry screen. The
 * page list is read from preferences; if it is missing or empty, one bundled drawable is used
 * instead, written as LOCAL_IMG_SIGN plus its resource id. A row of dot views under the pager
 * marks the current page: onPageSelected calls changeDotView, which moves the highlight and relies
 * on mLastPos matching the dot shown. The guide is left through jumpEnter, either from a page's
 * enter button via JumpListener or by a leftward swipe on the last page.
 */
package com.evrovan.translator.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.home.EntryActivity;

import app.core.translate.welcome.JumpListener;
import app.core.translate.welcome.WelcomePagerAdapter;
import app.display.SystemUtils;
import app.util2.ScreenUtils;
import folder.cache.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class WelcomeActivity extends BaseActivity implements JumpListener {
    /**
     * Prefix marking a page entry that holds a local drawable resource id instead of an image
     * address; WelcomeFragment strips it and parses the remainder as an int.
     */
    public static final String LOCAL_IMG_SIGN = "sogoulocal:";
    /**
     * Intent extra key; when true, onCreate clears the stored guide list and its show flag.
     */
    private static final String WEL_IS_FORCE = "WEL_IS_FORCE";

    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    public SparseArray<View> mDotViews;
    /**
     * Must always name the highlighted dot, because changeDotView un-highlights the child at this
     * index before highlighting the new one.
     */
    private int mLastPos = 0;//上一次选中的位置
    private List<String> mUrls;
    private WelcomePagerAdapter mAdapter;
    private GradientDrawable mNormalDotDrawable;
    private GradientDrawable mSelectDotDrawable;

    /**
     * Dot i is child i of mDotLayout, so moving from page 0 to page 2 sets child 0 to gray, child
     * 2 to blue, and stores 2.
     */
    private void changeDotView(int position) {
        mDotLayout.getChildAt(mLastPos).setBackground(mNormalDotDrawable);
        mDotLayout.getChildAt(position).setBackground(mSelectDotDrawable);
        mLastPos = position;
    }

    /**
     * Returns false for every event so the ViewPager still receives and handles the touches it
     * observes.
     */
    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        public float downX = 0;

        public float touchSlop = ViewConfiguration.get(SogouApplication.Companion.getAppInstance()).getScaledTouchSlop();

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the last page reacts; on any other page the swipe just turns the page.
            if (mViewPager.getCurrentItem() != mAdapter.getCount() - 1) return false;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = motionEvent.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A right-to-left move longer than the touch slop counts as swiping past the
                    // end, e.g. down at x=500 and up at x=420 with a slop of 24 gives 80 > 24, so
                    // the guide closes.
                    if (downX - motionEvent.getX() > touchSlop) {
                        jumpEnter();
                    }
                    break;
                }
            }
            return false;
        }
    };

    /**
     * After this runs, mUrls is non-null with at least one entry.
     */
    private void initUrls() {
        mUrls = PreferenceManager.getInstance().getList("GUIDE_LIST");
        if (mUrls == null || mUrls.size() == 0) {
            // 3 is only the initial capacity; the list holds just the one fallback entry.
            if (mUrls == null) mUrls = new ArrayList<>(3);
            String url = WelcomeActivity.LOCAL_IMG_SIGN + R.drawable.guide1;
            mUrls.add(url);
        }
    }

    /**
     * With fewer than two pages no dots are built and both dot drawables stay null.
     */
    private void initViews(int pageSize) {
        if (pageSize < 2) return;
        mDotViews = new SparseArray<>(pageSize);
        // len becomes each dot's width (23dp) and margin both its height (4dp) and right margin,
        // so each dot is a short 23dp by 4dp bar.
        final int len = SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), 23.0f);
        final int margin = SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), 4.0f);
        mNormalDotDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_gray_dot);
        mSelectDotDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_blue_dot);
        for (int i = 0; i < pageSize; i++) {
            View view = new View(mDotLayout.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(len, margin);
            // The left margin of 10 is raw pixels, not dp.
            lp.setMargins(10, 0, margin, 0);
            view.setLayoutParams(lp);
            // The first dot starts highlighted to match mLastPos = 0 and the pager's initial page.
            if (i == 0) {
                view.setBackground(mSelectDotDrawable);
            } else {
                view.setBackground(mNormalDotDrawable);
            }
            mDotLayout.addView(view);
        }
        mLastPos = 0;
        // Runs after onCreate has already read GUIDE_BG_COLOR, so a stored colour affects this
        // launch only and is empty on the next one.
        resetColors();
    }

    private void resetColors() {
        PreferenceManager.getInstance().putString("GUIDE_BG_COLOR", "");
        PreferenceManager.getInstance().putString("GUIDE_CUR_COLOR", "");
        PreferenceManager.getInstance().putString("GUIDE_NOT_CUR_COLOR", "");
    }

    public static void startWelcome(Context context, Intent intent) {
        startWelcome(context, intent, false);
    }

    /**
     * A caller's intent is reused and retargeted, keeping its other extras; jumpEnter later
     * forwards this same intent to EntryActivity.
     */
    public static void startWelcome(Context context, Intent intent, boolean isForce) {
        if (intent == null) {
            intent = new Intent(context, WelcomeActivity.class);
            intent.putExtra(WEL_IS_FORCE, isForce);
            context.startActivity(intent);
        } else {
            intent.setClass(context, WelcomeActivity.class);
            intent.putExtra(WEL_IS_FORCE, isForce);
            context.startActivity(intent);
        }
    }

    @Override
    public void jumpEnter() {
        // Passing getIntent() carries the launch extras on to the entry screen; finish() keeps the
        // guide off the back stack.
        EntryActivity.startEntry(this, getIntent());
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//静止横屏
        }
        setContentView(R.layout.activity_welcome);
        initUrls();

        mViewPager = findViewById(R.id.view_pager);
        // Read before initViews calls resetColors, which empties it.
        String bgColor = PreferenceManager.getInstance().getString("GUIDE_BG_COLOR", "");
        if (!TextUtils.isEmpty(bgColor)) {
            mViewPager.setBackgroundColor(Color.parseColor(bgColor));
        }
        mDotLayout = findViewById(R.id.dot_layout);
        int size = mUrls.size();

        // mUrls was already loaded above, so a forced launch still shows the old list now; the
        // cleared list and flag only affect later launches.
        if (getIntent() != null && getIntent().getBooleanExtra(WEL_IS_FORCE, false)) {
            PreferenceManager.getInstance().putBoolean("GUIDE_NEED_SHOW", false);
            PreferenceManager.getInstance().putList("GUIDE_LIST", null);
        }

        mAdapter = new WelcomePagerAdapter(getSupportFragmentManager(), mUrls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnTouchListener(mOnTouchListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeDotView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots are created after the adapter is set, one per entry in the list loaded by initUrls.
        initViews(size);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDotLayout.getLayoutParams();
        // Bottom margin is 1% of screen height, e.g. 24 px on a 2400 px tall screen.
        lp.setMargins(0, 0, 0, ScreenUtils.getScreenHeight(this) * 1 / 100);
        mDotLayout.setLayoutParams(lp);
        if (size == 0) jumpEnter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
