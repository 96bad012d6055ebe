/*
 * Declares the mistake-book screen's contract. The model loads textbooks, grade versions and paged
 * mistake books, and renames or deletes a book. The view has loading show and hide plus paired
 * success and error callbacks for the textbook, book-list, rename and delete steps.
 */
package com.elbevik.app.zjxt.homework.presenter;

import com.elbevik.app.zjxt.common.base.MvpContract;

public interface MistakeBookContract {

    interface View2 extends MvpContract.View2<MistakeBookPresenter> {

        void showTextBookLoaded();

        void showTextBookLoadFailed();

        void showLoading();

        void hideLoading();

        void showMistakeBooks();

        void showLoadMistakeBooksError();

        void showRenamedBook(String name);

        void showRenameError();

        void onBookDeleted();

        void showDeleteError();
    }

    interface Model {

        void loadTextBooks(String gradeId, String versionId);

        void loadGradeVersions(String subjectCode);

        void loadMistakeBooks(String gradeCode, String textBookId, int type, boolean showLoading);

        void renameMistakeBook(String bookId, String newName, int type);

        void deleteMistakeBook(String bookId, String textbookId);
    }
}
