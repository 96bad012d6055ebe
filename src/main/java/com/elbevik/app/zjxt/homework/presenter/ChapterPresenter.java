/*
 * Loads the chapter list of a textbook edition for a view and keeps it in chapterList. start shows
 * the empty state and subscribes on the main thread to TextbookResourceInfo events on the RxBus;
 * each event's id goes to onSuccess, which requests the book's root directory. onFailure first
 * asks for the selected book, and its response forwards the edition id into onSuccess, or "0" when
 * the id is blank or the call fails. EditionCallback tells the two requests apart by request code.
 * destroy unregisters the subscriber and nulls the list, so getChapterList returns null
 * afterwards.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.ChapterInfoAtom;
import com.elbevik.app.zjxt.homework.model.ChapterInfoDto;
import com.elbevik.app.zjxt.homework.model.EditionAtom;
import com.elbevik.app.zjxt.homework.model.EditionIdAtom;
import com.elbevik.app.zjxt.homework.model.TextbookResourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表
 */
public class ChapterPresenter extends BasePresenter<HomeworkDetailContract2.View2> implements HomeworkDetailContract2.Callback {

    private Context context;
    private HomeworkApi model;

    private List<ChapterInfoAtom> chapterList = new ArrayList<>();

    public ChapterPresenter(HomeworkDetailContract2.View2 view, Context context) {
        super(view);
        this.context = context;
        model = new HomeworkApi();
    }

    public List<ChapterInfoAtom> getChapterList() {
        return chapterList;
    }


    @Override
    public void start() {
        getView().showEmptyState();
        // Registers this presenter as the subscriber key, which the unRegister call in destroy
        // uses to remove it again.
        RxBus.getInstance().register(this, 56, ThreadMode.MAIN, TextbookResourceInfo.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object t) throws Exception {
                TextbookResourceInfo info = (TextbookResourceInfo) t;
                handleInfo(info);
            }

            private void handleInfo(TextbookResourceInfo info) throws Exception {
                onSuccess(info.getId() + "");
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        RxBus.getInstance().unRegister(this);
        if (chapterList != null) {
            chapterList.clear();
            chapterList = null;
        }
    }

    @Override
    public void onFailure() {
        // Asks which book is selected, using request code 3019; its callback always continues into
        // onSuccess, on success and on error alike.
        model.getBookSelected(tag,new EditionCallback(3019));
    }

    @Override
    public void onSuccess(String id) {
        model.getBookRootDirectory(tag, id, new EditionCallback(3020));
    }

    /**
     * One callback class serves both requests; requestCode 3019 marks the selected-book lookup and
     * 3020 marks the root directory request.
     */
    class EditionCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public EditionCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String desc, String error) {
            getView().dismissLoading();
            // A failed edition lookup falls back to edition id "0", so the directory is still
            // requested.
            if (requestCode == 3019) {
                ChapterPresenter.this.onSuccess("0");
            } else if (requestCode == 3020) {
                getView().showContent();
                getView().showLoading();
            }
        }


        @Override
        public void onResponse(ApiResponse<T> tApiResponse) {
            getView().dismissLoading();
            try {
                if (requestCode == 3019) {
                    EditionIdAtom atom = (EditionIdAtom) tApiResponse.getValue();
                    // A blank edition id is treated the same as a failed lookup, and "0" is sent
                    // instead.
                    if (StringUtils.isBlank(atom.getEditionId())) { //未选版本
                        ChapterPresenter.this.onSuccess("0");
                    } else {
                        ChapterPresenter.this.onSuccess(atom.getEditionId());
                    }
                } else if (requestCode == 3020) {
                    getView().showContent();
                    ChapterInfoDto chapterInfo = (ChapterInfoDto) tApiResponse.getValue();
                    // A null value leaves the previous chapters in place.
                    if (chapterInfo != null) {
                        // The list is cleared before it is refilled, so a new response replaces
                        // the chapters and does not append to them.
                        chapterList.clear();

                        EditionAtom editionAtom = chapterInfo.getEdition();
                        List<ChapterInfoAtom> list = chapterInfo.getList();

                        if (list != null && list.size() > 0) {
                            chapterList.addAll(list);
                        }

                        if (editionAtom != null){
                            getView().showMessage(editionAtom.getName());
                        }

                        getView().showEmptyState();
                    }

                }
            } catch (Exception e) {
                // A failed cast or any other exception is only logged, and the view keeps whatever
                // it showed before.
                Log.d(tag, e.getMessage());
            }
        }
    }
}
