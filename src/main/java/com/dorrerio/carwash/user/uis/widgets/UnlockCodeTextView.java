/*
 * Keeps the code in a field and redraws the text whenever the code or the selected state changes.
 * The text is empty for a null code, the code in clear while selected, and otherwise one '*' per
 * character.
 */
package com.dorrerio.carwash.user.uis.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows an unlock code masked with '*' and in clear while selected.
 */
public class UnlockCodeTextView extends AppCompatTextView {
    private String code;

    public UnlockCodeTextView(Context context) {
        this(context, null);
    }

    public UnlockCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCode(String code) {
        this.code = code;
        showCode();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showCode();
    }

    private void showCode() {
        if (code == null) {
            setText("");
        } else if (isSelected()) {
            setText(code);
        } else {
            // The mask has the same length as the code, so only the number of characters shows.
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < code.length(); i++) {
                masked.append('*');
            }
            setText(masked);
        }
    }
}
