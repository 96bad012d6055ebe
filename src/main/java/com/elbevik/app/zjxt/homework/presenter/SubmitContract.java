/*
 * Declares the view and presenter sides of homework submission. The view shows uploaded files, the
 * empty state and the submit outcome. The presenter tracks and clears temporary media, uploads
 * media and submits an answer.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;

import java.util.ArrayList;
import java.util.List;

public interface SubmitContract {

    interface SubmitView extends MvpContract.View2<SubmitPresenterImpl> {

        void showFiles(List<String> filePaths);

        void onRefresh();

        void onSubmitSuccess();

        void onSubmitFailure();

        void showEmpty();

        void hideEmpty();
    }

    interface SubmitPresenter {

        void trackTempFiles(ArrayList<ImageItem> images, VideoInfo video, String audioPath);

        void clearTempFiles();

        void submitWithMedia(ArrayList<ImageItem> images, String audioPath, String filePath, String userId, String studentId, String code, VideoInfo video);

        /**
         * These parameter names differ from the implementation's, which reads the same six
         * positions as stage, code, classCode, chapterId, examId and answer.
         */
        void submitAnswer(HomeworkTaskType homeworkStage, String code, String chapterId, String examId, String questionId, String questionAnswer);

    }
}
