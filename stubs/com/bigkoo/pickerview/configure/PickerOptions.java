// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the settings a builder collects for a picker. Not the library.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle = "";
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public int textColorTitle = 0xff000000;
    public int textColorConfirm = 0xff057dff;
    public int textColorCancel = 0xff057dff;

    public boolean cancelable = true;
    public boolean isDialog = false;
    public boolean isCenterLabel = true;

    // options picker
    public int option1;
    public int option2;
    public int option3;
    public boolean cyclic1 = false;
    public boolean cyclic2 = false;
    public boolean cyclic3 = false;

    // time picker: year, month, day, hours, minutes, seconds
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic = false;
    public String[] labels = new String[]{"年", "月", "日", "时", "分", "秒"};

    /**
     * The build type is ignored in this stub, unlike the library, where it picks the options
     * layout or the time layout.
     */
    public PickerOptions(int buildType) {
    }
}
