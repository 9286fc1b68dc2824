/*
 * Shows a modal spinner dialog with a hint text.
 */
package com.leo.afbaselibrary.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.leo.afbaselibrary.R;

/**
 * Progress dialog with a spinner and a hint text.
 */
public class LoadingDialog extends Dialog {
    private final TextView tvHint;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.afbase_dialog_loading);
        tvHint = findViewById(R.id.afbase_loading_hint);
    }

    public void showLoading(String hint) {
        tvHint.setText(hint);
        show();
    }
}
