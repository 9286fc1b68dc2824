/*
 * Presents a bottom sheet with two handover choices, each of which closes the sheet and then
 * reports an OrderDeliverType to the listener. Cancel, or a touch outside the sheet, closes it
 * without reporting anything.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;

/**
 * Bottom sheet choosing how the key is handed over: key locker (LOCKER) or face to face (FACE).
 */
public class DeliverTypeDialog extends Dialog {
    private OnDeliverChooseListener onDeliverChooseListener;

    public DeliverTypeDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_deliver_type);
        findViewById(R.id.tv_locker).setOnClickListener(v -> choose(CarOrderConstants.OrderDeliverType.LOCKER));
        findViewById(R.id.tv_face).setOnClickListener(v -> choose(CarOrderConstants.OrderDeliverType.FACE));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            // Full width, pinned to the bottom, with the slide animation from the pay_dialog
            // style.
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
        }
        setCanceledOnTouchOutside(true);
    }

    private void choose(CarOrderConstants.OrderDeliverType type) {
        // Dismissed before the callback, so the listener may open another dialog without this one
        // still showing.
        dismiss();
        if (onDeliverChooseListener != null) {
            onDeliverChooseListener.onDeliverChoose(type);
        }
    }

    public void setOnDeliverChooseListener(OnDeliverChooseListener onDeliverChooseListener) {
        this.onDeliverChooseListener = onDeliverChooseListener;
    }

    public interface OnDeliverChooseListener {
        void onDeliverChoose(CarOrderConstants.OrderDeliverType type);
    }
}
