/*
 * Collects a six-digit payment password in a bottom sheet that keeps the soft keyboard open. A
 * TextWatcher fires once the input reaches exactly six characters. It then closes the dialog and
 * passes the password to the listener, both as a map under "password" and as the plain string.
 * show() clears the field before each display, so every showing starts empty.
 */
package com.dorrerio.carwash.user.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorrerio.carwash.user.R;

import java.util.HashMap;

/**
 * Payment password entry: once six digits are typed the password is reported and the dialog
 * closes.
 */
public class PayPassDialog extends Dialog {
    private static final int PASS_LENGTH = 6;
    private final EditText etPassword;
    private OnPassResultListener onPassResultListener;

    public PayPassDialog(@NonNull Context context) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_pay_pass);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires at exactly six, for example on the sixth digit; fewer characters wait for
                // more input.
                if (s.length() == PASS_LENGTH) {
                    // Read before dismiss so the value is captured while the field still holds it.
                    String pass = s.toString();
                    dismiss();
                    if (onPassResultListener != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("password", pass);
                        onPassResultListener.onPassResult(params, pass);
                    }
                }
            }
        });
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.pay_dialog);
            // Keeps the keyboard up as soon as the dialog shows.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void setOnPassResultListener(OnPassResultListener onPassResultListener) {
        this.onPassResultListener = onPassResultListener;
    }

    @Override
    public void show() {
        // Clearing triggers afterTextChanged with length 0, which does not report.
        etPassword.setText("");
        super.show();
        // Focus after super.show() so the keyboard opens on the password field.
        etPassword.requestFocus();
    }

    public interface OnPassResultListener {
        void onPassResult(HashMap<String, String> params, String pass);
    }
}
