/*
 * Loads textbook entries for a user and subject, groups them by grade and hands the groups to the
 * view. The callback casts the reply to a list of TextBookInfoAtom and passes it to groupByGrade,
 * which keys each entry by the number gradeNameToCode gives its grade name. The TreeMap keeps keys
 * in ascending order, so the view gets grades from lowest code to highest. gradeCodeToName maps
 * codes 0 to 5 back to the same names.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TextBookGroupPresenter extends BasePresenter<TextBookContract2.View2> implements TextBookContract2.Presenter {

    private MainApi model;
    /**
     * Sorted by grade code. It is replaced rather than cleared on each load, so a map already
     * handed to the view keeps its old contents.
     */
    private Map<Integer, List<TextBookInfoAtom>> textBookGroups = new TreeMap<>();

    public TextBookGroupPresenter(TextBookContract2.View2 view) {
        super(view);
        model = new MainApi();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadTextBooks(String userId, String subjectCode) {
        model.getTextBookInfo(tag, userId, subjectCode, new GroupCallback(4016));
    }

    class GroupCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        public GroupCallback(int requestCode) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String msg, String moreInfo) {
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            List<TextBookInfoAtom> list = (List<TextBookInfoAtom>) response.getValue();
            groupByGrade(list);
        }
    }

    /**
     * Builds a new map on each load, so repeated loads replace the groups from earlier loads.
     */
    private void groupByGrade(List<TextBookInfoAtom> list) {
        List<TextBookInfoAtom> items;
        textBookGroups = new TreeMap<>();
        for (TextBookInfoAtom atom : list) {
            // Entries with the same grade name append to one list in reply order, and a name with
            // no case falls under key 0 together with grade one.
            items = textBookGroups.get(gradeNameToCode(atom.getGrade()));
            if (items != null) {
                items.add(atom);
            } else {
                items = new ArrayList<>();
                items.add(atom);
                textBookGroups.put(gradeNameToCode(atom.getGrade()), items);
            }
        }
        getView().showGroupedTextBooks(textBookGroups);
    }

    // Zero-based: grade one and any unknown name map to 0
    public Integer gradeNameToCode(String grade) {
        int code=0;
        // grade must be non-null, because a switch on a null String throws NullPointerException.
        switch (grade) {
            case "二年级":
                code=1;
                break;
            case "三年级":
                code=2;
                break;
            case "四年级":
                code=3;
                break;
            case "五年级":
                code=4;
                break;
            case "六年级":
                code=5;
                break;
        }
        return code;
    }
    public String gradeCodeToName(int grade) {
        // Defaults to grade one, so 0 and any code outside 1 to 5 return the same name.
        String name="一年级";
        switch (grade) {
            case 1:
                name="二年级";
                break;
            case 2:
                name="三年级";
                break;
            case 3:
                name="四年级";
                break;
            case 4:
                name="五年级";
                break;
            case 5:
                name="六年级";
                break;
        }
        return name;
    }
}
