// Stand-in for Android-PickerView 3.x com.bigkoo.pickerview.TimePickerView (library not served here):
// year/month/day/hour/minute/second wheels (shown per setType); 确定 hands the date, kept within the range, to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public TimePickerView(Builder builder) {
        super(builder.context, Color.BLUE, Color.BLUE);
        listener = builder.listener;
        start = builder.start;
        end = builder.end;
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        for (int i = 0; i < 6; i++) {
            final String unit = UNITS[i];
            wheels[i] = addWheel();
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + unit;
                }
            });
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        setRange(wheels[0], start == null ? 1900 : start.get(Calendar.YEAR), end == null ? 2100 : end.get(Calendar.YEAR), null);
        setRange(wheels[1], 1, 12, null);
        setRange(wheels[3], 0, 23, null);
        setRange(wheels[4], 0, 59, null);
        setRange(wheels[5], 0, 59, null);
        wheels[0].setOnValueChangedListener(dayRange);
        wheels[1].setOnValueChangedListener(dayRange);
        Calendar now = clamp(Calendar.getInstance());
        for (int i = 0; i < 6; i++) {
            if (i == 2) {
                updateDayRange();
            }
            wheels[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        setRange(wheels[2], 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), null);
    }

    private Calendar clamp(Calendar date) {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        return date;
    }

    @Override
    protected void onSubmit(View v) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        if (listener != null) {
            // Wheels are not narrowed at the range ends, so an out-of-range choice is snapped to
            // start or end here; the library instead limits the month and day wheels in the
            // boundary years.
            listener.onTimeSelect(clamp(date).getTime(), v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }
    }
}
