/*
 * Gives every screen a common setup and a set of helpers. onCreate registers the screen with
 * ActivityUtil, sets the layout, runs the status-bar hook and binds views, and only then calls
 * init, so subclasses can use bound views inside init. A destroy subject emits in onDestroy and
 * ends every stream bound through bindLifeCycle. The class also keeps a lazily created loading
 * dialog, two independent fast-click timers and a single pending permission request, which
 * onRequestPermissionsResult completes.
 */
package com.leo.afbaselibrary.uis.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.leo.afbaselibrary.uis.dialogs.LoadingDialog;
import com.leo.afbaselibrary.utils.ActivityUtil;
import com.leo.afbaselibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base of every screen: sets the layout from getContentViewId(), binds the views, then calls
 * init(). Offers toasts, a progress dialog, lifecycle-bound requests, screen starts with extras
 * and permission requests.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code for this screen's own permission requests; onRequestPermissionsResult ignores
     * results carrying any other code.
     */
    private static final int REQUEST_PERMISSIONS = 1001;
    private static final long FAST_CLICK_INTERVAL = 400;

    /**
     * Emits once in onDestroy; every stream passed through bindLifeCycle completes on that
     * emission.
     */
    private final PublishSubject<Object> destroyEvent = PublishSubject.create();
    private LoadingDialog loadingDialog;
    /**
     * Stays 0 until the first check, so the first call is never counted as fast.
     */
    private long lastClickTime;
    private long lastItemClickTime;
    /**
     * Only one pending request is remembered; a second checkPermission before the reply replaces
     * both the listener and the rationale.
     */
    private CheckPermListener permListener;
    private String permRationale;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);
        setContentView(getContentViewId());
        // Runs after setContentView so the hook has a window to style, and before init.
        statusbarLightMode();
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    /**
     * Hook for status-bar styling, run once the layout is set; no styling by default.
     */
    protected void statusbarLightMode() {
    }

    @Override
    protected void onDestroy() {
        // Emitted first so that bound requests stop before the dialog is dismissed and the screen
        // is unregistered.
        destroyEvent.onNext(null);
        hideProgress();
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Stops delivering to the subscriber once this screen is destroyed.
     */
    public <T> Observable.Transformer<T, T> bindLifeCycle() {
        // takeUntil completes the stream rather than failing it, so onCompleted handlers run on
        // destroy; BasePresenter relies on this to call its onDestroy.
        return observable -> observable.takeUntil(destroyEvent);
    }

    public void showToast(String msg) {
        ToastUtils.toast(this, msg);
    }

    public void showProgressDialog(int hintRes) {
        showProgressDialog(getString(hintRes));
    }

    /**
     * Shows the screen's loading dialog; one already showing takes the new hint.
     */
    public void showProgressDialog(String hint) {
        // The dialog is created once per screen and reused; touching outside it does not close it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.showLoading(hint);
    }

    public void hideProgress() {
        // Does nothing when no dialog was ever created or it is already hidden, which lets
        // onDestroy call it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // A null Bundle simply starts the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * True when called again within 400 ms of the previous call.
     */
    public boolean beFastClick() {
        long now = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1300 ms make the second one fast (300 < 400); a third call
        // at 1800 ms is not fast, because it is measured from 1300 ms, since the time is stored
        // even for a fast click.
        boolean fast = lastClickTime > 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * Uses its own timestamp, so a row tap right after a button tap is not counted as fast.
     */
    protected boolean beFastItemClick() {
        long now = System.currentTimeMillis();
        boolean fast = lastItemClickTime > 0 && now - lastItemClickTime < FAST_CLICK_INTERVAL;
        lastItemClickTime = now;
        return fast;
    }

    /**
     * Calls the listener once all permissions are granted, asking for the missing ones first.
     * On refusal the rationale is shown.
     */
    public void checkPermission(CheckPermListener listener, String rationale, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            // Only permissions not yet granted are requested; when all are already granted, the
            // listener runs at once without any request.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            listener.agreeAllPermission();
            return;
        }
        permListener = listener;
        permRationale = rationale;
        // The answer arrives later through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permListener == null) {
            return;
        }
        // The listener is cleared before it is called, so a repeated result cannot run it twice.
        CheckPermListener listener = permListener;
        permListener = null;
        // An empty result array counts as refused; otherwise every single result must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.agreeAllPermission();
        } else {
            showToast(permRationale);
        }
    }

    public interface CheckPermListener {
        void agreeAllPermission();
    }
}
