/*
 * Requests a verification code for a phone number and runs a 60-second countdown on the TextView
 * that triggers it. getCode checks the number, disables the view and calls NetService bound to the
 * activity's lifecycle; both success and failure post message 0 to the WeakHandler. handleMessage
 * re-posts itself every second, lowering secondsLeft until it reaches zero, then re-enables the
 * view and resets the counter. onDestroy removes pending messages so no tick reaches the view
 * after the presenter is destroyed.
 */
package com.dorrerio.carwash.user.utils;

import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.leo.afbaselibrary.listeners.IWeakHandler;
import com.leo.afbaselibrary.mvp.presenters.BasePresenter;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.WeakHandler;

public class CheckCodePresenter extends BasePresenter implements IWeakHandler {

    private BaseActivity baseActivity;
    private TextView tvGetCode;
    /**
     * Seconds shown on the next tick; zero makes the next message end the countdown, and
     * handleMessage then restores it to 60.
     */
    private int secondsLeft = 60;
    private WeakHandler mHandler;

    public CheckCodePresenter(BaseActivity activity,TextView tvGetCode) {
        super(activity);
        this.baseActivity = activity;
        this.tvGetCode = tvGetCode;
        mHandler = new WeakHandler(this);
    }

    public void getCode(String cellphone,VerifyCodeType codeType) {

        if (TextUtils.isEmpty(cellphone)) {
            showToast("请输入手机号");
            return;
        }

        tvGetCode.setText(baseActivity.getString(R.string.wait));
        tvGetCode.setEnabled(false);

        NetService.getInstance().getVerifyCode(cellphone,codeType.getValue())
                .compose(baseActivity.<String>bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Setting zero makes the single posted message re-enable the view at once
                        // instead of starting a countdown.
                        secondsLeft = 0;
                        mHandler.sendEmptyMessage(0);

                    }

                    @Override
                    public void onNext(String s) {
                        showToast("验证码发送成功");
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    @Override
    public void handleMessage(Message msg) {
        if (secondsLeft == 0) {
            tvGetCode.setText("获取验证码");
            tvGetCode.setEnabled(true);
            secondsLeft = 60;
            return;
        }
        // Post-decrement shows the value before lowering it, so from 60 the view reads "60s",
        // "59s" down to "1s", and the next tick restores the original text, about 60 seconds in
        // all.
        tvGetCode.setText(String.format("%ss", secondsLeft--));
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * getValue supplies the string passed to getVerifyCode as the code type.
     */
    public enum VerifyCodeType{

        LOGIN("LOGIN"),
        REGISTER("REGISTER"),
        RESET("RESET"),
        BIND("BIND"),
        UNBIND("UNBIND"),
        PAYMENT("PAYMENT"),
        WECHAT("WECHAT");

        private String value;
        VerifyCodeType(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
