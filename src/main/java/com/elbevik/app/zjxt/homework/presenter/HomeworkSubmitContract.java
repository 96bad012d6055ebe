/*
 * Speech-evaluated homework submission contract: a view bound to SpeechEvalPresenter covering
 * voice playback, recording, upload and submission, plus a callback for SDK details, upload
 * results and submission outcomes.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishParam;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;

public interface HomeworkSubmitContract {
    interface View2 extends MvpContract.View2<SpeechEvalPresenter>{
        public void showSubmitForm();
        public void playVoice();
        public void stopVoice();
        public void showRecordingState();
        public void startRecording();
        public void stopRecording();
        public void uploadVoice();
        public void showVoiceError();
        public void submitHomework();
    }

    interface Callback{
        /**
         * 获取到语音评测jar包信息
         */
        void onVoiceSdkLoaded(WorkVoiceSDK data);
        /**
         *
         * @param duration 录制时长
         */
        void onAudioUploaded(String voiceFilePath, String txt, int duration);
        void onSubmit(SubmitEnglishParam param);
        void onSubmitError(String message);
        /**
         * Lets the callback side switch whether recording is allowed.
         */
        void setRecordingEnabled(boolean enabled);
        void onSubmitFinished();
    }
}
