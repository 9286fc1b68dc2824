/*
 * Supplies 300 ms alpha fades for the view switches of a StateLayout.
 */
package com.leo.afbaselibrary.widgets.emptyprovider;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the shown view in and the hidden view out.
 */
public class FadeViewAnimProvider implements ViewAnimProvider {
    private static final long DURATION = 300;

    @Override
    public Animation showAnimation() {
        // A new animation on each call, since an Animation instance keeps its own running state
        // and both views play at once.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }

    @Override
    public Animation hideAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
