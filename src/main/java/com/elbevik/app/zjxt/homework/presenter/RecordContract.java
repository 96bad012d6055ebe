/*
 * Declares the calls between an audio recording screen and its presenter. The presenter starts and
 * stops recording and formats a recorded file; the view reports whether it is recording and
 * updates its controls.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface RecordContract {

    /**
     * RecordPresenterImpl calls updateVolume from its timer task while recording.
     */
    interface RecordView extends MvpContract.View2<RecordPresenterImpl> {

        /**
         * 更新音量大小
         */
        public void updateVolume();

        /**
         * 显示或隐藏按钮
         */
        void hideRecordButton();

        /**
         * 判断是否是录音状态
         */
        boolean isRecording();

        /**
         * 重置用户界面
         */
        void resetUI();

        /**
         * 录音完成
         */
        void showRecordDone();

        /**
         * 录音中
         */
        void showRecording();
    }

    interface RecordPresenter {
        /**
         * 开始录音
         */
        void startRecording();

        /**
         * 停止录音
         */
        void stopRecording();

        /**
         * 格式化录音文件
         */
        void uploadRecording(String filePath);
    }
}
