package com.leo.afbaselibrary.widgets.emptyprovider;

import android.view.animation.Animation;

/**
 * Supplies the animations a StateLayout plays when it switches between its views.
 */
public interface ViewAnimProvider {
    Animation showAnimation();

    Animation hideAnimation();
}
