/*
 * IProvider contract for the topic and discussion area: other modules open the area for a course,
 * the topic list, or a topic detail, and can fetch its Fragment.
 */
package com.elbevik.app.zjxt.common.router.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 功能：发布/讨论专区模块对外暴露的接口
 */
public interface TopicService extends IProvider {

    /**
     * 1、打开专区
     */
    void openTopic(Context context, String course);

    /**
     * 2、打开话题
     */
    void openTopicList(Activity activity, int postionBluetooth);

    /**
     * 3、打开话题详情
     */
    void openTopicDetail(Context context, String isForum, String course, String courseID);

    Fragment getTopicFragment();
}
