/*
 * Presents a small centered dialog of generic type T that asks how the car reaches the store.
 * show(T) stores an item that the ensure or cancel callback receives back. Every click closes the
 * dialog. The close icon reports nothing.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorrerio.carwash.user.R;

/**
 * Asks how the car reaches the store: ensure = picked up at the user's place (STORE), cancel =
 * the user drives it there (USER). The close icon only closes.
 */
public class RecviedCarDialog<T> extends Dialog implements View.OnClickListener {
    private OnOperatClickListener<T> onOperatClickListener;
    private T data;

    public RecviedCarDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_small);
        setContentView(R.layout.dialog_recvied_car);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        // Example: on a 1080 px wide screen the dialog is 864 px wide.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8F);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnOperatClickListener(OnOperatClickListener<T> onOperatClickListener) {
        this.onOperatClickListener = onOperatClickListener;
    }

    @Override
    public void show() {
        // The plain show() shows the dialog with null data.
        show(null);
    }

    public void show(T data) {
        this.data = data;
        // Calls super.show() so the overridden no-argument show() is not re-entered, which would
        // recurse.
        super.show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onOperatClickListener == null) {
            return;
        }
        // The close icon matches neither id, so it only dismisses.
        if (v.getId() == R.id.tv_ensure) {
            onOperatClickListener.onEnsureClick(data);
        } else if (v.getId() == R.id.tv_cancel) {
            onOperatClickListener.onCancelClick(data);
        }
    }

    public interface OnOperatClickListener<T> {
        void onEnsureClick(T data);

        void onCancelClick(T data);
    }
}
