/*
 * IProvider contract for the homework module. Through it other modules open the homework home,
 * list, detail and publish screens from an Activity, open homework by id, and fetch the module's
 * Fragment.
 */
package com.elbevik.app.zjxt.common.router.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomeworkService extends IProvider {

    /**
     * 作业模块主页
     */
    void openHomeworkHome(Activity activity);

    /**
     * 发布作业
     */
    void publishHomework(Activity activity, String isEdit, String homeRecordID, String topicName, boolean isHomeWorkClass, boolean isCrm, String from);

    /**
     * 作业详情
     */
    void openHomeworkDetail(Activity activity, String homeworkKey, boolean isHistory);

    Fragment getHomeworkFragment();

    /**
     * Takes a plain Context rather than an Activity, unlike the other openers, so it can be called
     * without an Activity at hand.
     */
    void openHomeworkWithIds(Context context, String homeworkId, String courseId);

    void openHomework(Activity activity, String courseId);

    void openHomeworkList(Activity activity);

}
