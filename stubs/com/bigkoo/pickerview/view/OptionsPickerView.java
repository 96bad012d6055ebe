// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): up to three wheels of options, each later wheel
// showing the choices that belong to the one before it. Not the library.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This stub always resets the second wheel to its first item, unlike the library,
                // which by default keeps the old index and cuts it to the last item of the new
                // list.
                fillWheel2(0);
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3(0);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, options1Items, mPickerOptions.option1, mPickerOptions.cyclic1);
        fillWheel2(mPickerOptions.option2);
        fillWheel3(mPickerOptions.option3);
    }

    private void fillWheel2(int selected) {
        List<T> items = options2Items == null ? null : pick(options2Items, wheel1.getValue());
        fill(wheel2, items, selected, mPickerOptions.cyclic2);
        fillWheel3(0);
    }

    private void fillWheel3(int selected) {
        List<List<T>> level = options3Items == null ? null : pick(options3Items, wheel1.getValue());
        List<T> items = level == null ? null : pick(level, wheel2.getValue());
        fill(wheel3, items, selected, mPickerOptions.cyclic3);
    }

    private static <E> E pick(List<E> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static <E> void fill(NumberPicker wheel, List<E> items, int selected, boolean cyclic) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // Items are shown by toString in this stub, unlike the library, which uses
            // getPickerViewText for items that implement IPickerViewData.
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener == null || options1Items == null) {
            return;
        }
        int options2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        int options3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0;
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), options2, options3, clickView);
    }
}
