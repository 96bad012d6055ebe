/*
 * Contract for a homework detail screen: its presenter submits a homework or one page's record and
 * keeps a submitting flag, while its view shows loading, a sound file and a student's homework
 * detail.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;

import java.io.File;

public interface HomeworkDetailContract {

    interface HomeworkDetailPresenter {
        void submitHomework(String classId, String studentId, String missionId);

        void submitPageRecord(String classId, String studentId, String missionId, String pageName);

        void setSubmitting(boolean submitting);
    }

    interface HomeworkDetailView extends MvpContract.View2<OralPagerPresenter> {
        void showLoading();

        void showSoundFile(File file);

        void showStudentDetail(HomeWorkStudentDetail detail);
    }
}
