/*
 * Loads data for the English homework detail screen through HomeworkApi and keeps the results for
 * the view to read. Each load method sends its request with a WorkDetailCallback tagged by a
 * request code: 3021 replaces items, 3007 stores the paragraph audio list and sets audioEmpty, and
 * 3008 stores the evaluation SDK settings. Every response or error first dismisses and hides the
 * loading indicators. destroy clears and nulls items, so getItems returns null afterwards.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;

import java.util.ArrayList;
import java.util.List;

public class EnglishWorkDetailPresenter extends BasePresenter<EnglishWorkDetailContract.View2> implements EnglishWorkDetailContract.Presenter {

    private Context context;
    private HomeworkApi model;

    private WorkVoiceSDK workVoiceSdk;

    /**
     * Responses refill this same list in place rather than replacing it, so a reference taken from
     * getItems keeps following it until setItems swaps the list.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
    private List<DetailParagraphAudio> audioList = new ArrayList<>();

    /**
     * Stays false until a paragraph audio response arrives.
     */
    private boolean audioEmpty = false;

    public EnglishWorkDetailPresenter(EnglishWorkDetailContract.View2 view, Context context) {
        super(view);
        this.context = context;
        model = new HomeworkApi();
    }

    /**
     * 评测组件配置信息
     */
    public WorkVoiceSDK getWorkVoiceSdk() {
        return workVoiceSdk;
    }

    public void setWorkVoiceSdk(WorkVoiceSDK workVoiceSdk) {
        this.workVoiceSdk = workVoiceSdk;
    }

    /**
     * 作业列表
     */
    public List<com.chad.library.adapter.base.entity.MultiItemEntity> getItems() {
        return items;
    }

    public void setItems(List<com.chad.library.adapter.base.entity.MultiItemEntity> items) {
        this.items = items;
    }

    /**
     * 远端音频是否为空
     */
    public boolean isAudioEmpty() {
        return audioEmpty;
    }

    private void setAudioEmpty(boolean audioEmpty) {
        this.audioEmpty = audioEmpty;
    }

    @Override
    public void start() {
        getView().showWorkVoices();
    }

    @Override
    public void destroy() {
        super.destroy();

        if (items != null) {
            items.clear();
            items = null;
        }
    }

    @Override
    public void loadWorkVoices(String missionId, String chapterId, int studentType) {
        // Request code 3021 makes the callback replace items with the returned entities.
        model.getBookChapterListAndQuestionList(tag, missionId, chapterId, studentType, new WorkDetailCallback(3021));
    }

    /**
     * 获取英语评测组件配置
     */
    @Override
    public void loadVoiceSdk() {
        model.getVoiceSDK(tag, SubjectType.ENGLISH.getValue(), new WorkDetailCallback(3008));
    }

    /**
     * 加载段落音频
     */
    @Override
    public void loadParagraphAudio(String paragraphId) {
        model.getQuestionAudioList(tag, paragraphId, new WorkDetailCallback(3007));
    }

    class WorkDetailCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public WorkDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        /**
         * Errors carry no per-request handling, so items, audioList, audioEmpty and workVoiceSdk
         * keep their previous values.
         */
        @Override
        public void onError(int errorCode, String desc, String error) {
            getView().dismissLoading();
            getView().hideLoading();
        }


        @Override
        public void onResponse(ApiResponse<T> tApiResponse) {
            getView().dismissLoading();
            getView().hideLoading();
            try {
                if (requestCode == 3021) {
                    // A null or empty list leaves the old items in place, and showWorkVoices is
                    // not called.
                    List<com.chad.library.adapter.base.entity.MultiItemEntity> list = (List<com.chad.library.adapter.base.entity.MultiItemEntity>) tApiResponse.getValue();
                    if (list != null && list.size() > 0) {
                        items.clear();
                        items.addAll(list);

                        getView().showWorkVoices();
                    }

                } else if (requestCode == 3007) {
                    // The inner catch logs the full stack trace and does not reach the outer
                    // catch, which logs only the message.
                    try {
                        // The field takes the returned reference as it is; a null value makes
                        // audioList null and sets audioEmpty to true.
                        audioList = (List<DetailParagraphAudio>) tApiResponse.getValue();
                        if (audioList != null && audioList.size() > 0) {
                            setAudioEmpty(false);
                        } else {
                            setAudioEmpty(true);
                        }
                    } catch (Exception e) {
                        Log.d(tag, Log.getStackTraceString(e));
                    }
                } else if (requestCode == 3008) {
                    // A value of another type throws a ClassCastException here, which the outer
                    // catch logs.
                    workVoiceSdk = (WorkVoiceSDK) tApiResponse.getValue();
                }

            } catch (Exception e) {
                Log.d(tag, e.getMessage());
            }
        }
    }
}
