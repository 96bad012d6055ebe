/*
 * Loads the text results for one question and plays the sound of one result at a time.
 * submitQuestionText fetches the list into resultList. onPlayClick then clears the play flag on
 * the previously tapped row, flips the flag on the tapped row, and starts or stops the shared
 * AudioPlayer to match. The completion listener clears the flag when playback ends. playingIndex
 * links the rows to the player and is reset whenever the list is reloaded.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;

import java.util.ArrayList;
import java.util.List;

public class SubmitQuestionPresenterImpl extends BasePresenter<SubmitQuestionContract.SubmitQuestionView> implements SubmitQuestionContract.SubmitQuestionPresenter {

    private Context context;
    private HomeworkApi homeworkApi;
    private List<SubmitEnglishWorkQuestionTextResultInfo> resultList = new ArrayList<>();

    /**
     * AudioPlayer is a shared singleton; destroy releases that shared instance.
     */
    private AudioPlayer audioPlayer;

    /**
     * Index into resultList of the row last tapped, or -1 when no row has been tapped since the
     * list was loaded.
     */
    private int playingIndex = -1;
    /**
     * Set on each tap to whether the tapped row is now playing; the completion listener only
     * clears a row's flag while this is true.
     */
    private boolean playing = true;

    public SubmitQuestionPresenterImpl(SubmitQuestionContract.SubmitQuestionView submitQuestionView, Context context) {
        super(submitQuestionView);
        this.context = context;
        homeworkApi = new HomeworkApi();
        audioPlayer = AudioPlayer.getInstance();
    }

    @Override
    public void submitQuestionText(String userId, String schoolCode, int quesIndex) {
        homeworkApi.getSubmitEnglishWorkResultTextList(
                tag,
                userId,
                schoolCode,
                quesIndex,
                new SubmitQuestionCallback(3010));
    }

    public List<SubmitEnglishWorkQuestionTextResultInfo> getResultList() {
        return resultList;
    }

    @Override
    public void start() {
        getView().refreshView();
    }

    @Override
    public void destroy() {
        AudioPlayer.getInstance().release();
        if (resultList != null) {
            resultList.clear();
        }
        super.destroy();
    }

    class SubmitQuestionCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public SubmitQuestionCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errCode, String errMsg, String errDetail) {
            // A failed load still calls onListLoaded, with resultList unchanged from before.
            getView().dismissLoading();
            getView().dismissProgress();
            getView().onListLoaded();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().dismissLoading();
            getView().dismissProgress();
            // Only code 3010 is decoded; other codes just dismiss the progress.
            if (requestCode == 3010) {
                try {
                    // The old rows are dropped before the cast, so a failed decode leaves the list
                    // empty.
                    resultList.clear();
                    playingIndex = -1;
                    List<SubmitEnglishWorkQuestionTextResultInfo> newDatas = (List<SubmitEnglishWorkQuestionTextResultInfo>) response.getValue();
                    if (newDatas != null && newDatas.size() > 0) {
                        resultList.addAll(newDatas);
                    }
                    getView().refreshView();
                    getView().onListLoaded();
                } catch (Exception e) {
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * position must be a valid index into resultList; the previous row is switched off before the
     * tapped row is toggled.
     */
    public void onPlayClick(int position) {
        if (resultList == null) {
            return;
        }
        // Example: tapping row 2 while row 0 plays clears row 0's flag, sets playingIndex to 2 and
        // flips row 2 to playing, which starts its sound; tapping row 2 again flips it back and
        // stops the player.
        switchPlayingItem(position);
        toggleItemPlay(position);
    }

    private void toggleItemPlay(int position) {
        SubmitEnglishWorkQuestionTextResultInfo item = resultList.get(position);
        // The new state is the opposite of the row's current flag, so one tap plays and the next
        // tap stops.
        item.setPlay(!item.isPlay());
        if (item.isPlay()) {
            playing = true;
            startAudio(item.getSoundUrl());
        } else {
            playing = false;
            stopAudio();
        }
        getView().refreshView();
    }

    private void switchPlayingItem(int position) {
        // The old index is reset to -1 whenever resultList is reloaded, so it is valid here.
        if (playingIndex != -1 && position != playingIndex) {
            SubmitEnglishWorkQuestionTextResultInfo playingItem = resultList.get(playingIndex);
            playingItem.setPlay(false);
        }
        playingIndex = position;
    }

    private void startAudio(String audioPath) {
        audioPlayer.play(audioPath);
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onCompletion() {
                // On completion, the row at playingIndex (the one last tapped) is switched off and
                // the view refreshed; playing is left as it was.
                if (playing && playingIndex != -1) {
                    SubmitEnglishWorkQuestionTextResultInfo playingItem = resultList.get(playingIndex);
                    playingItem.setPlay(false);
                    getView().refreshView();
                }
            }

            @Override
            public void onProgress(int percent, int timeS) {

            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
    }

    private void stopAudio() {
        audioPlayer.stop();
    }
}
