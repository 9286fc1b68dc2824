/*
 * Confirmation dialog for cancelling a car order, with a message that depends on saved. When saved
 * is true, the ensure button stays disabled behind a 20-second countdown that updates its label on
 * the main thread. Otherwise the button is enabled at once. The countdown subscription is
 * cancelled whenever the button is enabled, a new countdown starts or the dialog stops.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.content.Context;

import com.dorrerio.carwash.user.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderCancelDialog<T> extends TipDialog<T> {

    public OrderCancelDialog(Context context) {
        super(context);
    }

    public void showOrderCancel(Context context, T bean, boolean saved){
        show(context.getString(saved ? R.string.cancel_car_order_saved_lock
                : R.string.cancel_car_order_not_saved), bean);
        if (saved) {
            // Disabled before the countdown starts, so the button cannot be pressed before the
            // first tick arrives.
            tvEnsure.setEnabled(false);
            startCountDown();
        } else {
            setEnsureEnable();
        }
    }

    @Override
    protected void onStop() {
        // Stops the ticks so no label updates run after the dialog stops.
        closeCountDown();
        super.onStop();
    }

    private void setEnsureEnable() {
        // Cancels any running countdown first, so a pending tick cannot disable the button again.
        closeCountDown();
        tvEnsure.setEnabled(true);
        tvEnsure.setText("确定");
        tvEnsure.setTextColor(0xFFFC9E12);
    }

    private void setEnsureDisable(int second) {
        tvEnsure.setEnabled(false);
        tvEnsure.setText(String.format("确定(%s)", second));
        tvEnsure.setTextColor(0xFFE6E6E6);
    }

    private int countDownTime;
    private Subscription countDownSubscription;

    private void startCountDown() {
        // Cancels an earlier countdown so that two timers never update the same button.
        closeCountDown();
        countDownTime = 20;
        // The first tick fires at once, so the label counts from 20 down to 0. At tick 20,
        // countDownTime is 0, so the button is re-enabled and the subscription is cancelled, about
        // 20 seconds after show.
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setEnsureDisable(countDownTime);
                        if (countDownTime <= 0) {
                            setEnsureEnable();
                        }
                        countDownTime--;
                    }
                });
    }

    private void closeCountDown() {
        // Can be called when no countdown is running; it then only clears the field.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }
        countDownSubscription = null;
    }
}
