/*
 * Forces both dimensions to EXACTLY before the normal FrameLayout measure: width as offered,
 * height as width times the proportion.
 */
package com.dorrerio.carwash.user.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height is its width times the proportion (1 gives a square); 0 measures
 * normally.
 */
public class ProportionFrameLayout extends FrameLayout {
    private float proporty;

    public ProportionFrameLayout(Context context) {
        this(context, null);
    }

    public ProportionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests a new layout only when the value actually changes.
     */
    public void setProporty(int proporty) {
        if (this.proporty != proporty) {
            this.proporty = proporty;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no width to scale, so the view measures normally.
        if (proporty > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // Example: width 300 with proportion 2 gives height 600; the fraction is truncated by
            // the int cast.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * proporty), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
