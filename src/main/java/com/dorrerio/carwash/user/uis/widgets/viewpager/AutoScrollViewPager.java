package com.dorrerio.carwash.user.uis.widgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every few seconds, wrapping to the first, while it is
 * attached, has more than one page, is not touched and is not paused.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 4000;
    private boolean pauseAutoScroll;
    private boolean touching;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!pauseAutoScroll && !touching && getAdapter() != null && getAdapter().getCount() > 1) {
                int next = (getCurrentItem() + 1) % getAdapter().getCount();
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPauseAutoScroll(boolean pauseAutoScroll) {
        this.pauseAutoScroll = pauseAutoScroll;
    }

    public boolean isPauseAutoScroll() {
        return pauseAutoScroll;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A fresh interval after the finger lifts, so the page does not jump right away.
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
