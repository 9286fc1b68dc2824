/*
 * Presents a bottom sheet with two delivery options, where tapping one only selects it and records
 * its type. The ensure button closes the sheet and reports the recorded type to the listener.
 * show() first preselects the caller's current type. A null or unknown type leaves both options
 * unselected, and that type is reported as is.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.ShopOrderConstants;

/**
 * Bottom sheet choosing how goods reach the user: city delivery (DISPATCH) or store pickup
 * (PICKUP). The choice is reported on ensure.
 */
public class SendTypeChooseDialog extends Dialog {
    private final TextView tvDispatch, tvPickup;
    private onOperClickListener onOperClickListener;
    /**
     * Null until a type is selected; ensure with nothing chosen reports null.
     */
    private String type;

    public SendTypeChooseDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_send_type_choose);
        tvDispatch = findViewById(R.id.tv_dispatch);
        tvPickup = findViewById(R.id.tv_pickup);
        tvDispatch.setOnClickListener(v -> select(ShopOrderConstants.SendType.DISPATCH));
        tvPickup.setOnClickListener(v -> select(ShopOrderConstants.SendType.PICKUP));
        findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
            if (onOperClickListener != null) {
                // Dismissed before the callback, as in the other sheets.
                onOperClickListener.onCompleteClick(type);
            }
        });
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
        }
    }

    public void setOnOperClickListener(onOperClickListener onOperClickListener) {
        this.onOperClickListener = onOperClickListener;
    }

    /**
     * @param currentType the type chosen so far, preselected; may be null
     */
    public void show(String currentType) {
        select(currentType);
        show();
    }

    private void select(String type) {
        this.type = type;
        // TextUtils.equals accepts null, so select(null) clears both highlights.
        tvDispatch.setSelected(TextUtils.equals(type, ShopOrderConstants.SendType.DISPATCH));
        tvPickup.setSelected(TextUtils.equals(type, ShopOrderConstants.SendType.PICKUP));
    }

    public interface onOperClickListener {
        void onCompleteClick(String type);
    }
}
