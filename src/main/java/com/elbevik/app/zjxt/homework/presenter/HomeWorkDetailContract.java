/*
 * Declares the two halves of the homework detail screen's MVP pairing. The view is passive: each
 * method renders one piece of state or reacts to one outcome. The presenter issues the load,
 * explain, score, comment and delete requests. HomeWorkDetailPresenterImpl implements the
 * presenter and calls these view methods as responses arrive, so the order of those calls is set
 * there rather than here.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.common.model.Praise;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;

import java.util.List;

public interface HomeWorkDetailContract {
    /**
     * The view is typed against the concrete HomeWorkDetailPresenterImpl, not the
     * HomeWorkDetailPresenter interface below, so any view implementation is bound to that class.
     */
    interface HomeWorkDetailView extends MvpContract.View2<HomeWorkDetailPresenterImpl> {

        void hideLoading();

        void showWorkType(HomeworkTaskType homeworkTaskType);

        void showTrueName(String obj);

        /**
         * The presenter passes true with the text when the description is non-blank, and false
         * with null otherwise.
         */
        void showDescription(boolean obj, String homeworkDescription);

        void showPublishTime(String obj);

        void showExplainNum(String numStr);

        void showAddWorkExplained(boolean isAddWorkExplained);

        void showCommentResult(String commentId);

        void showStudentComments(List<Comment> commentList);

        void showCommentsAndPraises(List<Comment> commentList, List<Praise> zanList);

        void showExplainComments(List<Comment> commentList);

        /**
         * Receives the parsed submission count minus one, so a missing or unparseable count
         * arrives as -1.
         */
        void setSubmitCount(int submitCount);

        void showStudentAudio(boolean isAudio);

        void showStudentVideo(boolean isVideo, String videoImagePath);

        void showStudentPhoto(boolean isPhoto);

        void showMultiImages(List<String> imageList);

        void showSingleImage(List<String> imageList);

        void showImages();

        void showAudio(boolean isAudio);

        /**
         * The second argument is the video path with its last extension replaced by .jpg, or an
         * empty string when the path has no dot.
         */
        void showTeacherVideo(boolean isVideo, String videoImagePath);

        void showTeacherView();

        void showStudentWorkView();

        void showTeacherComments(List<Comment> commentList);

        void showCommentFailure();

        void showWordLayout();

        void showNotSubmitted();

        void showSubmitted();

        void showNoComment();

        void showNoImage();

        void showImageList(List<String> roundImgList);

        void showEmptyView();

        void onDeleteSuccess();

        void onSubmitSuccess();

        void onLoadComplete();

        void showMediaLayout();

        void showWorkTypeDetail(HomeworkTaskType category);

        void showPraiseState(boolean isPraised);


    }

    interface HomeWorkDetailPresenter {

        /**
         * Results come back asynchronously through the view methods above, not as return values.
         */
        void loadDetail(String userId, String selectedHomeWorkId, String modelType,String fromFlag);

        void explainAnswer(String userId, String selectedHomeWorkId, boolean isExplainedAnswer);

        void submitScore(String userId, String homeworkId, String taskId, int studentId);

        void commentWork(String userId, String selectedHomeWorkId, String touserId, String toTeacherId, String commentContent, int commentType);

        void deleteWork(String userId, String taskId, String type);
    }
}
