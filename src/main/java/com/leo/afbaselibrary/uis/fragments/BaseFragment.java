/*
 * Base fragment: inflates and binds the layout, calls init() once views exist, and unbinds on view
 * destruction. A subject fired in onDestroyView lets bindLifeCycle end Rx streams with the view.
 * It also offers a lazily created loading dialog, activity starts and two separate 400 ms
 * double-click guards.
 */
package com.leo.afbaselibrary.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of every fragment: inflates getContentViewId(), binds the views, then calls init().
 * Offers toasts, a progress dialog, requests bound to the view's life and screen starts.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Window in milliseconds within which a repeated click counts as fast.
     */
    private static final long FAST_CLICK_INTERVAL = 400;

    /**
     * Fires once per onDestroyView; streams composed with bindLifeCycle complete when it fires.
     */
    private final PublishSubject<Object> destroyViewEvent = PublishSubject.create();
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private long lastClickTime;
    private long lastItemClickTime;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the fields in onCreateView, so init can use them.
        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The event fires first, so bound streams stop before the dialog is dismissed and the
        // views are unbound.
        destroyViewEvent.onNext(null);
        hideProgress();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dealLeackCanary();
    }

    /**
     * Hook to watch this fragment for leaks once destroyed.
     */
    protected void dealLeackCanary() {
    }

    /**
     * Stops delivering to the subscriber once this fragment's view is destroyed.
     */
    public <T> Observable.Transformer<T, T> bindLifeCycle() {
        return observable -> observable.takeUntil(destroyViewEvent);
    }

    public void showToast(String msg) {
        if (getContext() != null) {
            ToastUtils.toast(getContext(), msg);
        }
    }

    public void showProgressDialog(String hint) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once per fragment and reused. A call while it shows keeps the old
        // hint.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading(hint);
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * True when called again within 400 ms of the previous call.
     */
    public boolean beFastClick() {
        long now = System.currentTimeMillis();
        // The first call is never fast because lastClickTime starts at 0. For calls at t, t+300
        // and t+900, the second returns true and the third false. The time updates even on a fast
        // call.
        boolean fast = lastClickTime > 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * Keeps its own timestamp, so item clicks and view clicks never block each other.
     */
    protected boolean beFastItemClick() {
        long now = System.currentTimeMillis();
        boolean fast = lastItemClickTime > 0 && now - lastItemClickTime < FAST_CLICK_INTERVAL;
        lastItemClickTime = now;
        return fast;
    }
}
