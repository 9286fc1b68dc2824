/*
 * Small prompt dialog with a single confirm view: a tap tells the optional listener and then
 * closes the dialog. Views are bound in onCreate, which runs on the first show.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;

/**
 * 提示对话框
 */
public class JumpOrderDialog extends Dialog {
    private onGoingClickListener onGoingClickListener;

    public JumpOrderDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_small);
        setContentView(R.layout.dialog_jump_order);
        // 72% of the screen width, truncated to whole pixels: for example, 1080 px gives 777 px.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.72F);
        Window dialogWindow = getWindow();
        // Without a window the default size is kept.
        if (dialogWindow != null) {
            dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }



    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        if (onGoingClickListener != null) {
            onGoingClickListener.onGoingClick();
        }
        // Dismisses even when no listener is set, so the confirm view always closes the dialog.
        JumpOrderDialog.this.dismiss();
    }

    public void setOnGoingClickListener(JumpOrderDialog.onGoingClickListener onGoingClickListener) {
        this.onGoingClickListener = onGoingClickListener;
    }


    public interface onGoingClickListener {
        void onGoingClick();
    }



}
