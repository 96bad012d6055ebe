package com.elbevik.app.zjxt.homework.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.zjxt.homework.view.activity.WorkNoticeAct;
import com.elbevik.app.zjxt.homework.view.fragment.MistakeBookFragment;

/**
 * 云学习服务
 */
@Route(path = "/homework/service", name = "云学习服务")
public class HomeworkServiceImpl implements HomeworkService {
    /**
     * No setup is needed; the router calls this once and every method below works without it.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getHomeworkFragment() {
        // Each call builds a new fragment instance; nothing is cached or shared between callers.
        return MistakeBookFragment.newInstance();
    }

    @Override
    public void openHomeworkHome(Activity actContext) {
        WorkNoticeAct.start(actContext);
    }

    @Override
    public void openHomework(Activity actContext, String workId) {
        ScreenStarter.start("ReadingPreviewAct", "startByWorkId", actContext, workId);
    }

    @Override
    public void openHomeworkDetail(Activity actContext, String id, boolean isMyTask) {
        HomeWorkListInfo homeWorkInfo = new HomeWorkListInfo();
        // Integer.parseInt throws NumberFormatException when id is null, empty or not a decimal
        // int, so callers must pass a numeric id.
        homeWorkInfo.setId(Integer.parseInt(id));
        // The isMyTask flag is stored as the fromPushMessage field, so the detail screen sees it
        // under that name.
        homeWorkInfo.setFromPushMessage(isMyTask);
        ScreenStarter.start("SpokenEnglishWorkAct", "start", actContext, homeWorkInfo);
    }

    @Override
    public void publishHomework(Activity actContext, String unitId, String userId, String loadId, boolean isSocial, boolean isNormalSubject, String subjectCode) {
        ScreenStarter.start("RecodeVoiceWebviewAct", "start", actContext, unitId, userId, loadId, isSocial, isNormalSubject, subjectCode);
    }

    @Override
    public void openHomeworkWithIds(Context context, String type, String workId) {
        // The cast throws ClassCastException unless the given Context is an Activity, for example
        // an application context.
        PublishedMissionDetailAct.start((Activity) context, type, workId);
    }

    @Override
    public void openHomeworkList(Activity actContext) {
        ScreenStarter.start("EngReadingPracticeAct", "start", actContext);
    }
}
