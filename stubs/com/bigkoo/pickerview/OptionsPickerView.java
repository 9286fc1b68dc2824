// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.OptionsPickerView (library not served here):
// up to three linked option wheels; 确定 hands the chosen positions to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private int select1, select2, select3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.cancelColor, builder.submitColor);
        listener = builder.listener;
        cyclic = builder.cyclic;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, options2 == null ? null : options2.get(newVal), 0, cyclic[1]);
                fill(wheel3, options3 == null ? null : options3.get(newVal).get(0), 0, cyclic[2]);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel3, options3 == null ? null : options3.get(wheel1.getValue()).get(newVal), 0, cyclic[2]);
            }
        });
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    private void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
    }

    private static <E> void fill(NumberPicker wheel, List<E> items, int index, boolean cyclic) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels use toString alone; the library shows getPickerViewText() for items
            // implementing IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        setRange(wheel, 0, labels.length - 1, labels);
        wheel.setValue(Math.min(Math.max(index, 0), labels.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShow() {
        fill(wheel1, options1, select1, cyclic[0]);
        int first = wheel1.getValue();
        fill(wheel2, options2 == null ? null : options2.get(first), select2, cyclic[1]);
        fill(wheel3, options3 == null ? null : options3.get(first).get(wheel2.getValue()), select3, cyclic[2]);
    }

    @Override
    protected void onSubmit(View v) {
        select1 = wheel1.getValue();
        select2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        select3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0;
        if (listener != null) {
            listener.onOptionsSelect(select1, select2, select3, v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final boolean[] cyclic = new boolean[3];
        private int cancelColor = Color.BLUE;
        private int submitColor = Color.BLUE;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
