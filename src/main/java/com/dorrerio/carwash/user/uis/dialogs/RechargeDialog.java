/*
 * Presents a recharge sheet: show() sets the meal ids and the price, and the user picks one pay
 * type, which choose() stores and highlights. The pay button hands the pay type, the meal ids and
 * the button itself to the listener without closing the sheet. Each show() re-enables that button,
 * so a button disabled by the caller during one payment is usable again the next time.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.utils.CommonUtil;

/**
 * Recharge pay sheet: the amount, a choice of WeChat / Alipay / UnionPay and the pay button. It
 * stays open while paying; the caller closes it on success.
 */
public class RechargeDialog extends Dialog {
    private final TextView tvPrice, tvWxchat, tvAlipay, tvUnion, tvPay;
    private OnGoPayClickListener onGoPayClickListener;
    /**
     * Empty until a pay type is tapped, so paying with no choice passes "" to the listener.
     */
    private String payWay = "";
    private String mealIds;

    public RechargeDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_recharge);
        tvPrice = findViewById(R.id.tv_price);
        tvWxchat = findViewById(R.id.tv_wxchat);
        tvAlipay = findViewById(R.id.tv_alipay);
        tvUnion = findViewById(R.id.tv_union);
        tvPay = findViewById(R.id.tv_pay);
        tvWxchat.setOnClickListener(v -> choose(Constants.PayType.WECHAT_PAY));
        tvAlipay.setOnClickListener(v -> choose(Constants.PayType.ALI_PAY));
        tvUnion.setOnClickListener(v -> choose(Constants.PayType.UNION_PAY));
        findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        tvPay.setOnClickListener(v -> {
            if (onGoPayClickListener != null) {
                onGoPayClickListener.goPaying(payWay, mealIds, tvPay);
            }
        });
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
        }
    }

    private void choose(String payWay) {
        this.payWay = payWay;
        // Exactly one option is selected after each choice, and the rest are cleared.
        tvWxchat.setSelected(Constants.PayType.WECHAT_PAY.equals(payWay));
        tvAlipay.setSelected(Constants.PayType.ALI_PAY.equals(payWay));
        tvUnion.setSelected(Constants.PayType.UNION_PAY.equals(payWay));
    }

    public void setOnGoPayClickListener(OnGoPayClickListener onGoPayClickListener) {
        this.onGoPayClickListener = onGoPayClickListener;
    }

    /**
     * @param price amount in fen
     */
    public void show(String mealIds, long price) {
        this.mealIds = mealIds;
        // Example: with a price of 1050 fen, this assumes getTwoMoney gives "10.50", so the label
        // reads ¥10.50.
        tvPrice.setText(String.format("¥%s", CommonUtil.getTwoMoney(price)));
        // Re-enabled on each show so a button the caller disabled while paying works again.
        tvPay.setEnabled(true);
        show();
    }

    public interface OnGoPayClickListener {
        void goPaying(String payWay, String mealIds, TextView payView);
    }
}
