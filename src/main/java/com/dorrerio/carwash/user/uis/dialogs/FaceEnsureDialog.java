package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;

/**
 * Notice for a face-to-face handover: the pickup leg (the driver has come for the car and key)
 * or the return leg (the car is back and the key handed over).
 */
public class FaceEnsureDialog extends Dialog {
    private final TextView tvTitle, tvContent;

    public FaceEnsureDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_small);
        setContentView(R.layout.dialog_face_ensure);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_ensure).setOnClickListener(v -> dismiss());
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.72F);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(boolean isArrival) {
        tvTitle.setText(isArrival ? "当面接车" : "当面还车");
        tvContent.setText(isArrival ? "接车员已到达，请当面核对车辆并交付车钥匙"
                : "车辆已送还，请当面验车并取回车钥匙");
        show();
    }
}
