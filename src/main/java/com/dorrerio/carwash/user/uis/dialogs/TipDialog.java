/*
 * Presents a small centered prompt whose views ButterKnife binds from the dialog_tip layout. Each
 * show variant routes through showTip, which stores the caller's object, sets the texts,
 * re-enables ensure and shows the dialog, after which the variant sets the cancel button's
 * visibility. A click on ensure, cancel or the close icon reports to the listener, with ensure
 * mapping to onEnsureClick and the other two to onCancelClick, and then closes the dialog.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;

/**
 * Prompt with a message and ensure / cancel buttons. The object given to show() comes back to
 * the listener; every button closes the dialog.
 */
public class TipDialog<T> extends Dialog {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;

    private OnOperatClickListener<T> onOperatClickListener;
    private T data;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_small);
        setContentView(R.layout.dialog_tip);
        // Must follow setContentView, since the bound views come from that layout.
        ButterKnife.bind(this);
        // Example: on a 1080 px wide screen the width is 777 px (777.6 truncated).
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.72F);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnOperatClickListener(OnOperatClickListener<T> onOperatClickListener) {
        this.onOperatClickListener = onOperatClickListener;
    }

    public void show(String content) {
        show(content, null);
    }

    public void show(String content, T data) {
        // Default texts are ensure and cancel, with both buttons visible.
        show(content, "确定", "取消", data);
    }

    public void show(String content, String ensureText, String cancelText, T data) {
        showTip(content, ensureText, cancelText, data);
        // Set after showing because showEnsure hides this button, and the dialog instance may be
        // reused.
        tvCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Notice with a single ensure button.
     */
    public void showEnsure(String content) {
        showTip(content, "确定", "", null);
        tvCancel.setVisibility(View.GONE);
    }

    private void showTip(String content, String ensureText, String cancelText, T data) {
        this.data = data;
        tvContent.setText(content);
        tvEnsure.setText(ensureText);
        // Re-enabled on every show so ensure works even after a caller disabled it.
        tvEnsure.setEnabled(true);
        tvCancel.setText(cancelText);
        super.show();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ensure, R.id.img_close})
    public void onViewClicked(View view) {
        if (onOperatClickListener != null) {
            if (view.getId() == R.id.tv_ensure) {
                onOperatClickListener.onEnsureClick(data);
            } else {
                onOperatClickListener.onCancelClick(data);
            }
        }
        // Dismissed after the callback, unlike the bottom sheets, so the listener runs while the
        // dialog is still showing.
        dismiss();
    }

    public interface OnOperatClickListener<T> {
        void onEnsureClick(T data);

        void onCancelClick(T data);
    }
}
