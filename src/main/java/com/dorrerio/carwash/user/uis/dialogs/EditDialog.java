/*
 * Presents a bottom sheet of actions on one item, of generic type T. show() stores the item and
 * fills all five texts, and any action click closes the sheet and hands that stored item to the
 * matching listener method. With no listener set, a click only closes the sheet.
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

/**
 * Bottom sheet with a tip line and edit / set-default / delete / cancel actions on one item.
 */
public class EditDialog<T> extends Dialog implements View.OnClickListener {
    private final TextView tvTip, tvEdit, tvSetDefault, tvDelete, tvCancel;
    private OnOperateClickListener<T> onOperateClickListener;
    /**
     * Kept from the latest show(...) call and passed back unchanged on every click.
     */
    private T data;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_edit);
        tvTip = findViewById(R.id.tv_tip);
        tvEdit = findViewById(R.id.tv_edit);
        tvSetDefault = findViewById(R.id.tv_set_default);
        tvDelete = findViewById(R.id.tv_delete);
        tvCancel = findViewById(R.id.tv_cancel);
        tvEdit.setOnClickListener(this);
        tvSetDefault.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setOnOperateClickListener(OnOperateClickListener<T> onOperateClickListener) {
        this.onOperateClickListener = onOperateClickListener;
    }

    public void show(String tip, String editText, String setDefaultText, String deleteText, String cancelText, T data) {
        this.data = data;
        tvTip.setText(tip);
        tvEdit.setText(editText);
        tvSetDefault.setText(setDefaultText);
        tvDelete.setText(deleteText);
        tvCancel.setText(cancelText);
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the sheet always closes even when no listener is set.
        dismiss();
        if (onOperateClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_edit) {
            onOperateClickListener.onEditClick(data);
        } else if (id == R.id.tv_set_default) {
            onOperateClickListener.onSetCommonClick(data);
        } else if (id == R.id.tv_delete) {
            onOperateClickListener.OnDeletClick(data);
        } else {
            onOperateClickListener.onCancelClick(data);
        }
    }

    public interface OnOperateClickListener<T> {
        void onEditClick(T data);

        void onSetCommonClick(T data);

        void OnDeletClick(T data);

        void onCancelClick(T data);
    }
}
