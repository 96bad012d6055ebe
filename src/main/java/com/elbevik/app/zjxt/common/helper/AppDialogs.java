/*
 * Shows the app's common bottom pickers and its update prompt, all with the same title, cancel and
 * submit colours. Date selection goes straight to the pickerview TimePickerBuilder. The one-level
 * and two-level option pickers fill the missing levels with null and hand off to the three-level
 * method, which alone builds the view and chooses the setPicker overload. The update dialog reads
 * the version, release notes and force flag from an UpdateManager and routes button taps back to
 * it. Every method is static and shows its view at once.
 */
package com.elbevik.app.zjxt.common.helper;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppDialogs {

    /**
     * Only static helpers are offered here; the private constructor stops anyone from creating an
     * instance.
     */
    private AppDialogs() {
    }


    /**
     * 日期时间选择器
     */
    public static void showDatePicker(Activity activity, String title, boolean cancelable,
                                      boolean cyclic, boolean[] type,
                                      Date date, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay,
                                      OnTimeSelectListener listener) {
        // All three calendars keep the current time of day, because set(year, month, day) changes
        // only those three fields.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        Calendar startDate = Calendar.getInstance();
        // Callers pass 1-based months while Calendar counts from 0, so startMonth 1 becomes
        // January and 12 becomes December; endMonth is handled the same way below.
        startDate.set(startYear, startMonth - 1, startDay);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endYear, endMonth - 1, endDay);
        // type chooses which wheels appear and date is the value selected at first. The start and
        // end calendars bound what the wheels allow, and the chosen value is reported through
        // listener.
        TimePickerView pvTime = new TimePickerBuilder(activity, listener)
                .setTitleText(title)
                .setOutSideCancelable(cancelable)
                .isCenterLabel(true)
                .isCyclic(cyclic)
                .isDialog(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(type)
                .setTitleColor(ResourceUtils.getColor(activity, R.color.common_color_666666))
                .setCancelColor(ResourceUtils.getColor(activity, R.color.common_color_999999))
                .setSubmitColor(ResourceUtils.getColor(activity, R.color.common_nav_action_color))
                .build();

        pvTime.show();
    }

    /**
     * 一级选择器
     *
     * @param title    标题
     * @param listener 事件回调
     */
    public static void showOptionsPicker(Activity activity, String title, boolean cancelable,
                                         boolean cyclic1,
                                         int option1, ArrayList<String> options1,
                                         OnOptionsSelectListener listener) {
        // Passing null for options2 sends the three-level method into its single-list branch;
        // option2 0 and cyclic2 false only fill the parameter slots.
        showTwoLevelPicker(activity, title, cancelable, cyclic1, false,
                option1, 0, options1, null, listener);
    }

    /**
     * 二级选择器
     *
     * @param title    标题
     */
    public static void showTwoLevelPicker(Activity activity, String title, boolean cancelable,
                                          boolean cyclic1, boolean cyclic2,
                                          int option1, int option2,
                                          ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                                          OnOptionsSelectListener listener) {
        // Passing null for options3 selects the two-list setPicker call; option3 0 and cyclic3
        // false only fill the parameter slots.
        showThreeLevelPicker(activity, title, cancelable, cyclic1, cyclic2, false,
                option1, option2, 0, options1, options2, null, listener);
    }



    /**
     * 三级选择器
     *
     * @param title    标题
     */
    public static void showThreeLevelPicker(Activity activity, String title, boolean cancelable,
                                            boolean cyclic1, boolean cyclic2, boolean cyclic3,
                                            int option1, int option2, int option3,
                                            ArrayList<String> options1, ArrayList<ArrayList<String>> options2, ArrayList<ArrayList<ArrayList<String>>> options3,
                                            OnOptionsSelectListener listener) {

        // The view is built before any data is attached. setSelectOptions indexes into the lists
        // supplied afterwards, so option1 2 preselects the third entry of options1.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, listener)
                .setTitleText(title)
                .setSelectOptions(option1, option2, option3)
                .setOutSideCancelable(true)
                .isDialog(false)
                .setCyclic(cyclic1, cyclic2, cyclic3)
                .setTitleColor(ResourceUtils.getColor(activity, R.color.common_color_666666))
                .setCancelColor(ResourceUtils.getColor(activity, R.color.common_color_999999))
                .setSubmitColor(ResourceUtils.getColor(activity, R.color.common_nav_action_color))
                .build();
        // These three checks pick the overload by which lists are present. Any other combination,
        // such as options1 null, or options2 null while options3 is set, leaves the picker without
        // data.
        if (options1 != null && options2 == null && options3 == null) {
            pvOptions.setPicker(options1);
        }
        if (options1 != null && options2 != null && options3 == null) {
            pvOptions.setPicker(options1, options2);
        }
        if (options1 != null && options2 != null && options3 != null) {
            pvOptions.setPicker(options1, options2, options3);
        }

        pvOptions.show();
    }


    /**
     * 显示更新提示
     */
    public static void showUpdateDialog(Context context, android.support.v4.app.FragmentManager fm, final UpdateManager updateInfo) {
        // The layout is inflated with no parent; it is handed to CommonFragmentDialog below
        // through setContentView.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog_update_app, null);
        final TextView versionTv = contentView.findViewById(R.id.tv_version);
        final TextView contentTv = contentView.findViewById(R.id.tv_content);

        final TextView waitTv = contentView.findViewById(R.id.tv_wait);
        final TextView immediatelyTv = contentView.findViewById(R.id.tv_immediately);
        final TextView forceTv = contentView.findViewById(R.id.tv_force);
        versionTv.setText("版本号:" + updateInfo.getUpdateInfo().versionName);
        contentTv.setText(updateInfo.getUpdateInfo().updateContent);
        // This lets long release notes scroll inside the fixed-height dialog.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A forced update shows only the single force button, so there is no way to postpone it.
        // Otherwise the wait and immediately buttons appear and the force button is hidden.
        if (updateInfo.getUpdateInfo().isForce) {
            waitTv.setVisibility(View.GONE);

            immediatelyTv.setVisibility(View.GONE);
            forceTv.setVisibility(View.VISIBLE);
        } else {
            waitTv.setVisibility(View.VISIBLE);

            immediatelyTv.setVisibility(View.VISIBLE);
            forceTv.setVisibility(View.GONE);
        }

        // Outside cancel is the inverse of isForce, so a forced update cannot be closed by tapping
        // outside the dialog. The height is 400 dp converted to pixels for the current screen.
        CommonFragmentDialog.newInstance()
                .setBackgroundResource(R.color.transparent)
                .setContentView(contentView)
                .setGravity(Gravity.CENTER)
                .setOutCancel(!updateInfo.getUpdateInfo().isForce)
                .setHeight(AppUtil.dip2px(context, 400.0F))
                .show(fm)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Views are matched by id. Only the wait button dismisses the dialog; both
                        // update buttons start the update and leave the dialog open.
                        int viewId = view.getId();
                        if (viewId == R.id.tv_wait) {
                            dialog.dismiss();
                        } else if (viewId == R.id.tv_immediately) {
                            updateInfo.startUpdate();
                        } else if (viewId == R.id.tv_force) {
                            updateInfo.startUpdate();
                        }
                    }
                });
    }

}
