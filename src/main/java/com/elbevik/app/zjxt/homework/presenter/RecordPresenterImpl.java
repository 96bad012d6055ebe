/*
 * Records audio through AudioRecordManager, polls the view's volume display on a timer while
 * recording, and formats a finished recording on the task queue. startRecording must come before
 * stopRecording. destroy cancels the timer and releases the recorder, after which the recorder
 * field is null.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.app.Activity;

import com.elbevik.app.library.audio.manager.AudioRecordManager;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecordPresenterImpl extends BasePresenter<RecordContract.RecordView> implements RecordContract.RecordPresenter {

    private Activity activity;
    private AudioRecordManager recorder;
    private Timer timer;

    public RecordPresenterImpl(RecordContract.RecordView view, Activity activity) {
        super(view);
        this.activity = activity;
        recorder = new AudioRecordManager(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling the timer stops further volume polls; both fields are nulled, so a repeated
        // destroy does nothing more.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void startRecording() {
        recorder.startRecord();
        timer = new Timer();
        // Timer tasks run on the Timer's own thread. With the 200 ms sleep inside the task, the
        // first volume update comes about 400 ms after recording starts.
        timer.schedule(new RecordTimerTask(), 200, 200);
    }

    /**
     * Stops the volume polling and the recorder.
     */
    @Override
    public void stopRecording() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        recorder.stopRecord();
    }

    @Override
    public void uploadRecording(final String filePath) {
        getView().showLoading(activity.getString(R.string.homework_format_audio), false);
        // The format result picks the success or error toast, shown after the loading dialog is
        // dismissed.
        taskQueue.execute(new TaskExecutor.Task<Boolean>() {
            @Override
            protected Boolean doInBackground2() {
                return uploadFile();
            }

            protected Boolean uploadFile() {
                return recorder.formatAudio(filePath);
            }

            @Override
            protected void onPostExecute(Boolean params) {
                getView().dismissLoading();
                if (params) {
                    getView().showMessage(ToastHelper.ToastType.SUCCESS, activity.getString(R.string.homework_format_success));
                } else {
                    getView().showMessage(ToastHelper.ToastType.ERROR, activity.getString(R.string.homework_audio_fail));
                }
            }
        });
    }

    @Override
    public void start() {
    }

    class RecordTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                // Each run waits 200 ms before asking the view to update its volume; an interrupt
                // skips that update.
                Thread.sleep(200);
                getView().updateVolume();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
