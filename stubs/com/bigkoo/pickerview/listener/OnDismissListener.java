// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.listener.OnDismissListener (library not served here).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
