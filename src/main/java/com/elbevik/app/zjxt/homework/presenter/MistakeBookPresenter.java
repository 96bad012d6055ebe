/*
 * Loads mistake-book data for a screen and keeps the results in lists and fields that the view
 * reads through getters. Each public load or edit method fires one HomeworkApi request tagged with
 * a numeric request code. One shared inner callback class branches on that code to fill the
 * matching list or field and to pick the view callback. Textbook results also set gradeCode and
 * subjectDesc, and list pages go through the inherited paging helper. A successful delete posts
 * bus event 55, which MistakeNumPresenter listens for.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.model.GradeVersionAtom;
import com.elbevik.app.zjxt.homework.model.MistakeBookAtom;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookInfoDto;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelOne;

import java.util.ArrayList;
import java.util.List;

public class MistakeBookPresenter extends BasePresenter<MistakeBookContract.View2> implements MistakeBookContract.Model {

    /**
     * Cleared and refilled on each textbook-tree response; the getter returns this same list
     * object, so a reference taken earlier sees later loads.
     */
    private List<MultiItemEntity> textBookItems = new ArrayList<>();
    private List<GradeVersionAtom> gradeVersions = new ArrayList<>();
    /**
     * Pages of books accumulate here through handlePagedResult; the page counter is reset only
     * when loadMistakeBooks is called with showLoading true.
     */
    private List<MistakeBookAtom> mistakeBooks = new ArrayList<>();
    private HomeworkApi homeworkApi = new HomeworkApi();
    private Context context;
    private String subjectDesc;
    /**
     * Either set by the caller or overwritten from the first textbook-tree entry on each non-empty
     * 3013 response.
     */
    private String gradeCode;
    private MistakeBookAtom selectedBook;

    public MistakeBookPresenter(MistakeBookContract.View2 view, Context context) {
        super(view);
        this.context = context;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public MistakeBookAtom getSelectedBook() {
        return selectedBook;
    }

    public void setSelectedBook(MistakeBookAtom selectedBook) {
        this.selectedBook = selectedBook;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public List<GradeVersionAtom> getGradeVersions() {
        return gradeVersions;
    }

    public List<MultiItemEntity> getTextBookItems() {
        return textBookItems;
    }

    public List<MistakeBookAtom> getMistakeBooks() {
        return mistakeBooks;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void loadTextBooks(String gradeId, String versionId) {
        homeworkApi.getTextBookTreeErrNumInfo(tag, gradeId, versionId, new RequestCallback(3013));
    }

    @Override
    public void loadGradeVersions(String subjectCode) {
        // Results replace the earlier grade versions.
        homeworkApi.getVersionGradeList(tag, subjectCode, new RequestCallback(3014));
    }

    @Override
    public void loadMistakeBooks(String gradeCode, String textBookId, int type, boolean showLoading) {
        // restart from the first page
        if (showLoading) {
            pageIndex = 1;
        }
        // With showLoading false the existing pageIndex is sent unchanged; the flag does nothing
        // else in this method.
        homeworkApi.getErrorQuestionList(tag, gradeCode, textBookId, type, pageIndex, new RequestCallback(3015));
    }

    @Override
    public void renameMistakeBook(String bookId, String newName, int type) {
        homeworkApi.updateErrorQuestionFocus(tag, bookId, newName, type, new RequestCallback(3016));
    }

    @Override
    public void deleteMistakeBook(String bookId, String userId) {
        // The second argument is forwarded to updateErrorQuestion as is.
        homeworkApi.updateErrorQuestion(tag, bookId, userId, new RequestCallback(3017));
    }

    /**
     * Only index 0 is inspected, so a list whose first element has no class items counts as empty
     * even if later elements have some.
     */
    private boolean isEmptyResult(List<MistakeTextBookInfoDto> list) {
        return list == null || list.size() == 0 || list.get(0).getClassItems() == null || list.get(0).getClassItems().size() == 0;
    }

    /**
     * Request codes: 3013 textbook tree, 3014 grade versions, 3015 mistake books,
     * 3016 rename, 3017 delete.
     */
    class RequestCallback<T> extends ApiResponseCallback<ApiResponse<T>> {
        private int requestCode;

        public RequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String errorMessage, String message) {
            // 3013 and 3014 share one failure callback, so a failed grade-version load looks the
            // same to the view as a failed textbook load; any other code is ignored.
            if (requestCode == 3013 || requestCode == 3014) {
                getView().showTextBookLoadFailed();
            } else if (requestCode == 3015) {
                getView().showLoadMistakeBooksError();
            } else if (requestCode == 3016) {
                getView().showRenameError();
            } else if (requestCode == 3017) {
                getView().showDeleteError();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            try {
                if (requestCode == 3013) {
                    // The list is cleared before the empty check, so an empty response leaves no
                    // textbook items, calls no view method and keeps the previous gradeCode and
                    // subjectDesc.
                    textBookItems.clear();
                    List<MistakeTextBookInfoDto> data = (List<MistakeTextBookInfoDto>) result.getValue();
                    if (isEmptyResult(data)) {
                        return;
                    }
                    // Only the first element is used; any further elements in the response are
                    // ignored.
                    MistakeTextBookInfoDto retObj = data.get(0);
                    List<MistakeTextBookLevelOne> items = retObj.getClassItems();
                    textBookItems.addAll(items);
                    gradeCode = retObj.getGradeCode();
                    // The description is the homework_subject_desc resource formatted with the
                    // grade name first and the version name second.
                    subjectDesc = context.getString(R.string.homework_subject_desc, retObj.getGradeName(), retObj.getVersionName());
                } else if (requestCode == 3014) {
                    // No view callback follows; the new entries are visible only through
                    // getGradeVersions().
                    List<GradeVersionAtom> data = (List<GradeVersionAtom>) result.getValue();
                    gradeVersions.clear();
                    gradeVersions.addAll(data);
                } else if (requestCode == 3015) {
                    PagedList<MistakeBookAtom> data = (PagedList<MistakeBookAtom>) result.getValue();
                    // The page goes to the inherited handlePagedResult with mistakeBooks as the
                    // target list before the view is told to show the books.
                    handlePagedResult(mistakeBooks, data, null);
                    getView().showMistakeBooks();
                } else if (requestCode == 3016) {
                    // The response value is taken as the book's new name and passed straight to
                    // the view.
                    String data = (String) result.getValue();
                    getView().showRenamedBook(data);
                } else if (requestCode == 3017) {
                    // After the view is notified, code 55 is posted with a String payload,
                    // matching MistakeNumPresenter's String-typed subscription for that code.
                    getView().onBookDeleted();
                    // 55: ask listeners to refresh the mistake count
                    RxBus.getInstance().post(55, "删除错题本");
                }
            } catch (Exception e) {
                // Any exception here, including a failed cast of getValue() for the request code,
                // is only printed, so the view gets neither a success nor an error callback.
                e.printStackTrace();
            }
        }
    }
}
