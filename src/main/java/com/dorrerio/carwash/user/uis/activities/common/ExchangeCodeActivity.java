/*
 * Lets the user type a redemption code and submit it through NetService.redeemCode. On success it
 * shows a toast, posts an ExchangeCodeSuccessEvent on the default EventBus and closes. On failure
 * it shows the server's message and unlocks the screen for another try. The confirm button stays
 * disabled while the field is empty and while a request is in flight.
 */
package com.dorrerio.carwash.user.uis.activities.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.ExchangeCodeSuccessEvent;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

public class ExchangeCodeActivity extends BaseSwipeBackActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;

    @Override
    public int getContentViewId() {
        return R.layout.activity_exchange_code;
    }

    @Override
    protected String getTitleText() {
        return "兑换码";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts disabled because the field is empty at first; the watcher below enables it as
        // soon as any text is present and disables it again when the text is cleared.
        tvEnsure.setEnabled(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvEnsure.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @OnClick(R.id.tv_ensure)
    public void onViewClicked() {
        if (beFastClick())
            return;
        if (CommonUtil.editTextIsEmpty(etCode)) {
            showToast("请输入兑换码");
            return;
        }
        showProgressDialog(R.string.wait);
        // The field and the button are both locked so the code cannot be edited or sent twice
        // while the request runs; only the error path unlocks them.
        etCode.setEnabled(false);
        tvEnsure.setEnabled(false);
        NetService.getInstance().redeemCode(CommonUtil.getEditText(etCode))
                .compose(this.<JsonElement>bindLifeCycle())
                .subscribe(new CustomApiCallback<JsonElement>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // Shows the server's message and then restores the editable state, so the
                        // user can correct the code and retry.
                        showToast(ex.getDisplayMessage());
                        hideProgress();
                        etCode.setEnabled(true);
                        tvEnsure.setEnabled(true);
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        showToast("兑换成功");
                        // Anything subscribed to ExchangeCodeSuccessEvent on the default bus is
                        // notified before the screen closes; the locked views are left as they are
                        // because the activity finishes.
                        EventBus.getDefault().post(new ExchangeCodeSuccessEvent());
                        finish();
                    }
                });
    }
}
