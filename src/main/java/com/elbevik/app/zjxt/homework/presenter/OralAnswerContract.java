/*
 * Declares the contract between an oral-answer screen and its presenter. The view renders
 * recording, playback, evaluation and score state. It also answers hasRecording, isEvaluating and
 * isPlaybackEnabled, so the presenter can check its state before acting. The presenter records,
 * plays, uploads, evaluates and submits an answer, and formats counts, durations and scores as
 * display text.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.model.ActionItem;
import com.elbevik.app.zjxt.homework.model.AnswerSourceInfo;
import com.elbevik.app.zjxt.homework.model.ChiVoxResultInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface OralAnswerContract {
    /**
     * The view is bound to ReadRecordPresenter, not to the OralAnswerPresenter interface declared
     * below.
     */
    public interface OralAnswerView extends MvpContract.View2<ReadRecordPresenter> {

        void showProgress();

        /**
         * 显示评分
         * @param score
         */
        void showScore(float score);

        /**
         * 显示时长
         * @param duration
         */
        void showDuration(long duration);

        /**
         * 显示成绩
         * @param resultInfo
         */
        void showEvaluation(ChiVoxResultInfo resultInfo, List<AnswerSourceInfo> answerSources);

        /**
         * 显示学生作答
         *
         * @param studentDetail
         */
        void showStudentDetail(HomeWorkStudentDetail studentDetail);

        /**
         * 是否存在可存在的录音
         * @return
         */
        boolean hasRecording();

        /**
         * 开始录音的提示
         */
        void showRecordingStart();

        /**
         * 录音准备完毕
         */
        void showRecordingStopped();

        /**
         * 播放录音调用
         */
        void showPlaying();

        /**
         * 播放准备完毕
         */
        void showStopped();

        /**
         * 播放出错，是否要重试录音
         */
        void showRetry();

        /**
         * 是否准备评测
         * @return
         */
        boolean isEvaluating();

        /**
         * 重置为录音前的状态
         */
        void showResetState();

        /**
         * 播放录音时停止播放
         * @return
         */
        boolean isPlaybackEnabled();

        /**
         * 显示非录音的状态
         */
        void showReadyState();
    }

    public interface OralAnswerPresenter {
        /**
         * Scoring results reach the view through showScore and showEvaluation rather than as a
         * return value.
         */
        void evaluateAnswer(String type, String orgId, String sourceId, String filePath);

        void stopRecording();

        void startPlayback();

        void pausePlayback();

        void stopPlayback();

        void uploadRecording(File file);

        void submitAnswer(HomeworkTaskType homeworkTaskType, String orgId, String taskId, String trueName, String filePath, String extraPath, String trueName2);

        void retryRecording();

        /**
         * Takes the same int mode as getActionItems below.
         */
        void loadAnswerSources(List<AnswerSourceInfo> answerSources, int mode);

        ArrayList<ActionItem> getActionItems(int mode);

        /**
         * The format methods only build strings; passing them to the view is left to the caller.
         */
        String formatCount(int count);

        String formatDuration(long duration);

        /**
         * 格式化分数
         *
         * @param score
         * @return
         */
        String formatScore(int score);

        /**
         * 格式化分数及等级状态
         * @param answerSources
         * @return
         */
        java.lang.String buildSourceText(List<AnswerSourceInfo> answerSources);

        void saveReadRecords(List<ReadRecordInfo> readRecordInfo);

    }
}
