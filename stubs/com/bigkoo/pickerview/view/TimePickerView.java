// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): wheels for year, month, day, hours, minutes and
// seconds (those switched on), kept inside the start and end dates. Not the library.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    /** The chosen time; fields whose wheel is hidden keep the initial value. */
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = pickerOptions.startDate != null ? pickerOptions.startDate : yearStart(1900);
        end = pickerOptions.endDate != null ? pickerOptions.endDate : yearStart(2101);
        if (pickerOptions.date != null) {
            current.setTimeInMillis(pickerOptions.date.getTimeInMillis());
        }
        clamp();
        for (int i = 0; i < wheels.length; i++) {
            final String label = pickerOptions.labels[i];
            NumberPicker wheel = addWheel(pickerOptions.isCenterLabel ? label : null);
            final boolean month = i == 1;
            final String suffix = pickerOptions.isCenterLabel ? "" : label;
            if (month || !suffix.isEmpty()) {
                // months are 0-based in Calendar and shown from 1
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return (month ? value + 1 : value) + suffix;
                    }
                });
            }
            wheel.setVisibility(i < pickerOptions.type.length && pickerOptions.type[i] ? View.VISIBLE : View.GONE);
            final int field = FIELDS[i];
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (field == Calendar.YEAR || field == Calendar.MONTH) {
                        // keep the day inside the new month
                        int day = current.get(Calendar.DAY_OF_MONTH);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        current.set(field, newVal);
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    } else {
                        current.set(field, newVal);
                    }
                    clamp();
                    updateWheels();
                }
            });
            wheels[i] = wheel;
        }
        updateWheels();
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private void clamp() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** Sets each wheel's range from the start and end dates and the fields above it. */
    private void updateWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < wheels.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            int lo = Math.min(min, max);
            int hi = Math.max(min, max);
            NumberPicker wheel = wheels[i];
            wheel.setMaxValue(Math.max(wheel.getMaxValue(), hi));
            wheel.setMinValue(lo);
            wheel.setMaxValue(hi);
            wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
            wheel.setValue(current.get(field));
            atStart = atStart && current.get(field) == start.get(field);
            atEnd = atEnd && current.get(field) == end.get(field);
        }
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
