package com.leo.afbaselibrary.mvp.presenters;

import com.leo.afbaselibrary.uis.activities.BaseActivity;

import java.lang.ref.WeakReference;

import rx.Observable;

/**
 * Presenter tied to a screen: it holds the activity weakly and gets onDestroy() when the
 * activity is destroyed.
 */
public class BasePresenter {
    private final WeakReference<BaseActivity> activityRef;

    public BasePresenter(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        // bindLifeCycle completes this never-ending stream when the activity is destroyed
        Observable.never().compose(activity.bindLifeCycle()).subscribe(o -> {
        }, e -> {
        }, this::onDestroy);
    }

    protected void showToast(String msg) {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.showToast(msg);
        }
    }

    public void onDestroy() {
        activityRef.clear();
    }
}
