/*
 * Loads the textbook list for a grade, volume and subject, and flags the book whose id matches
 * selectedTextbook. The full response is kept in cachedTextbooks, and a volume-filtered copy is
 * exposed through getTextbooks. filterByVolume rebuilds that copy from the cache, so
 * setVolumesInfo followed by filterByVolume refilters without a new request. Each successful load
 * ends in filterByVolume, which tells the view to show the list.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.constant.enums.VolumeType;
import com.elbevik.app.zjxt.homework.model.BookVolumesInfo;
import com.elbevik.app.zjxt.homework.model.GradeInfo;
import com.elbevik.app.zjxt.homework.model.TextbookResourceInfo;

import java.util.ArrayList;
import java.util.List;

public class TextbookPresenter extends BasePresenter<TextbookContract.TextbookPresenterContract>
        implements TextbookContract.TextbookViewContract {

    private Context context;
    private String userCode;
    private HomeworkApi homeWorkModel;
    private String userRole;
    /**
     * Filtered list shown to the view; it is rebuilt by every filterByVolume call.
     */
    private List<TextbookResourceInfo> allTextbooks = new ArrayList<>();
    /**
     * Last unfiltered server response; it is changed only by a load or by destroy.
     */
    private List<TextbookResourceInfo> cachedTextbooks = new ArrayList<>();
    private GradeInfo gradeInfo;
    private BookVolumesInfo volumesInfo;
    private TextbookResourceInfo selectedTextbook;

    public TextbookPresenter(TextbookContract.TextbookPresenterContract view, Context context,
                             GradeInfo gradeInfo, BookVolumesInfo volume,
                             TextbookResourceInfo selectedTextbook) {
        super(view);
        this.context = context;
        this.gradeInfo = gradeInfo;
        this.selectedTextbook = selectedTextbook;
        homeWorkModel = new HomeworkApi();
        userCode = AccountStore.getUserId(context);
        userRole = AccountStore.getSchoolCode(context);
        this.volumesInfo = volume;
    }

    @Override
    public void start() {}

    @Override
    public void destroy() {
        super.destroy();
        allTextbooks.clear();
        cachedTextbooks.clear();
    }

    @Override
    public void loadTextbooks(SubjectType type) {
        // gradeInfo and volumesInfo must be non-null here; the volume value is sent to the server
        // as well as used for local filtering.
        homeWorkModel.getBookList(tag, gradeInfo.getCodeGBK(), volumesInfo.getValue(), type.getValue(),
                new TextbookListCallback());
    }

    @Override
    public void filterByVolume() {
        allTextbooks.clear();
        // ALLVOLUME copies the whole cache; any other value keeps only books whose volumesId
        // equals it, for example value 2 keeps books with volumesId 2.
        if (volumesInfo.getValue() == VolumeType.ALLVOLUME.getValue()) {
            allTextbooks.addAll(cachedTextbooks);
        } else {
            for (TextbookResourceInfo book : cachedTextbooks) {
                if (book.getVolumesId() == volumesInfo.getValue()) {
                    allTextbooks.add(book);
                }
            }
        }
        getView().showTextbooks();
    }

    public List<TextbookResourceInfo> getTextbooks() {
        return allTextbooks;
    }

    class TextbookListCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        @Override
        public void onError(int code, String data, String message) {
            // On error the lists are left as they were; only loading is hidden and an error shown.
            getView().hideLoading();
            getView().showError();
        }

        @Override
        public void onStart() {}

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            List<TextbookResourceInfo> list = null;
            try {
                // A failed cast leaves list null, so both lists end empty and the view shows an
                // empty list.
                list = (List<TextbookResourceInfo>) response.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing both lists first makes each load replace the previous books.
            allTextbooks.clear();
            cachedTextbooks.clear();
            if (list != null && list.size() > 0) {
                // Without a selected textbook the select flags are left as the server sent them;
                // otherwise only the book with the matching id is selected.
                if (selectedTextbook != null){
                    for (TextbookResourceInfo book : list){
                        book.setSelect(book.getId() == selectedTextbook.getId());
                    }
                }
                allTextbooks.addAll(list);
                cachedTextbooks.addAll(list);
            }
            // filterByVolume clears allTextbooks and refills it from the cache, so the filter
            // applies even right after loading.
            filterByVolume();
        }
    }

    public GradeInfo getGradeInfo() {
        return gradeInfo;
    }

    public void setGradeInfo(GradeInfo gradeInfo) {
        this.gradeInfo = gradeInfo;
    }

    public BookVolumesInfo getVolumesInfo() {
        return volumesInfo;
    }

    /**
     * The new volume takes effect on the next loadTextbooks or filterByVolume call.
     */
    public void setVolumesInfo(BookVolumesInfo volumesInfo) {
        this.volumesInfo = volumesInfo;
    }
}
