/*
 * Builds, in code, a horizontal row of a down button, a number field and an up button, and keeps
 * an int count between minCount and maxCount. Clicks go through changeCount and typing goes
 * through the text watcher. Both clamp the count, refresh the field and the enabled state of the
 * buttons, and report the new and old values. The public setters clamp the same way but pass
 * notify as false. While the widget writes the field itself, the updating flag turns the watcher
 * off.
 */
package com.dorrerio.carwash.user.uis.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "−  count  +" stepper kept between min and max. Changes made by the user (buttons or typing)
 * reach the listener with the tag it was set with; setCurrentCount does not.
 */
public class EditCountViewIntUpDown extends LinearLayout {
    private final TextView tvDown;
    private final TextView tvUp;
    private final EditText etCount;
    private int minCount = 0;
    private int maxCount = Integer.MAX_VALUE;
    private int currentCount;
    /**
     * True only while updateUI writes the field, so the text watcher ignores the widget's own
     * change.
     */
    private boolean updating;
    private OnNumberChangeListener onNumberChange;
    /**
     * Passed back unchanged on each notify; removeOnNumberChange leaves it as it is.
     */
    private int tag;

    public EditCountViewIntUpDown(Context context) {
        this(context, null);
    }

    public EditCountViewIntUpDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28dp in pixels. It is used as the button size, the row height and the field's minimum
        // width.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        tvDown = newButton(context, "−", size);
        etCount = new EditText(context);
        etCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCount.setGravity(Gravity.CENTER);
        etCount.setMinWidth(size);
        etCount.setBackground(null);
        etCount.setPadding(0, 0, 0, 0);
        etCount.setTextSize(14);
        tvUp = newButton(context, "+", size);
        addView(tvDown, new LayoutParams(size, size));
        addView(etCount, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(tvUp, new LayoutParams(size, size));
        // Clicks at a limit do nothing; updateButtons also disables the button there.
        tvDown.setOnClickListener(v -> {
            if (currentCount > minCount) {
                changeCount(currentCount - 1, true);
            }
        });
        tvUp.setOnClickListener(v -> {
            if (currentCount < maxCount) {
                changeCount(currentCount + 1, true);
            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left in place and the count is kept, so the user can clear the
                // field before typing a new number.
                if (updating || TextUtils.isEmpty(s)) {
                    return;
                }
                long typed;
                try {
                    // Parsed as long so that values too big for int still clamp to maxCount. Text
                    // that does not parse even as a long falls back to the current count and
                    // changes nothing.
                    typed = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                    typed = currentCount;
                }
                int value = (int) Math.max(minCount, Math.min(maxCount, typed));
                // Out of range: changeCount rewrites the field with the clamped value. Example
                // with min 0 and max 10: typing 25 gives value 10 and the field shows 10. The
                // listener is told only if the count was not already 10.
                if (value != typed) {
                    changeCount(value, value != currentCount);
                } else if (value != currentCount) {
                    int old = currentCount;
                    currentCount = value;
                    updateButtons();
                    notifyChange(old);
                }
            }
        });
        // Shows the starting count 0; with min 0, the down button starts disabled.
        updateUI();
    }

    private static TextView newButton(Context context, String text, int size) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(18);
        button.setMinWidth(size);
        return button;
    }

    /**
     * Keeps the old count before overwriting it, so the listener gets both values.
     */
    private void changeCount(int count, boolean notify) {
        int old = currentCount;
        currentCount = count;
        updateUI();
        if (notify) {
            notifyChange(old);
        }
    }

    private void notifyChange(int old) {
        if (onNumberChange != null) {
            onNumberChange.onNumberChange(currentCount, tag, old);
        }
    }

    private void updateUI() {
        updating = true;
        String text = String.valueOf(currentCount);
        // Skips setText when the text already matches, which avoids a cursor jump and an extra
        // watcher call.
        if (!TextUtils.equals(etCount.getText(), text)) {
            etCount.setText(text);
            // Puts the cursor after the digits.
            etCount.setSelection(text.length());
        }
        updating = false;
        updateButtons();
    }

    private void updateButtons() {
        tvDown.setEnabled(currentCount > minCount);
        tvUp.setEnabled(currentCount < maxCount);
    }

    public void setCanEdit(boolean canEdit) {
        etCount.setEnabled(canEdit);
        etCount.setFocusable(canEdit);
        etCount.setFocusableInTouchMode(canEdit);
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
        // Only raises the count, when it is below the new minimum; the listener is not called.
        changeCount(Math.max(currentCount, minCount), false);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        changeCount(Math.min(currentCount, maxCount), false);
    }

    public void setCurrentCount(int currentCount) {
        // Clamps to the current bounds; the listener is not told.
        changeCount(Math.max(minCount, Math.min(maxCount, currentCount)), false);
    }

    public void setOnNumberChange(OnNumberChangeListener onNumberChange, int tag) {
        this.onNumberChange = onNumberChange;
        this.tag = tag;
    }

    public void removeOnNumberChange() {
        this.onNumberChange = null;
    }

    /**
     * number is the count after the change and oldNumber the count before it.
     */
    public interface OnNumberChangeListener {
        void onNumberChange(int number, int tag, int oldNumber);
    }
}
