/*
 * Sends lesson requests through MainApi, each tagged with a request code that one shared callback
 * class uses to route the reply. A list load replaces the contents of keWenList and then asks the
 * view to redraw it. The reply to checkFavorite is cast to Boolean and passed to showFavorite,
 * while the reply to loadKeWenByUnit is ignored. keWenList is the state shared between the
 * callback and the view, which reads it through getKeWenList.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.model.KeWenContent;

import java.util.ArrayList;
import java.util.List;

public class KeWenPresenter extends BasePresenter<KeWenContract2.View2> implements KeWenContract2.Presenter {

    /**
     * Filled by the 4010 reply and cleared and refilled in place, so a reference the view obtained
     * from getKeWenList sees each new load.
     */
    List<KeWenContent> keWenList = new ArrayList<KeWenContent>();
    private MainApi model;

    public KeWenPresenter(KeWenContract2.View2 view) {
        super(view);
        model = new MainApi();
    }

    @Override
    public void start() {

    }

    public List<KeWenContent> getKeWenList() {
        return keWenList;
    }

    public void setKeWenList(List<KeWenContent> keWenList) {
        this.keWenList = keWenList;
    }

    @Override
    public void destroy() {
        super.destroy();
    }


    @Override
    public void loadKeWenList(String userId, String versionId) {
        // The second argument goes to getKeWenTreeInfo as the version id, and code 4010 routes the
        // reply to the list branch of onSuccess.
        model.getKeWenTreeInfo(tag, userId, versionId, new KeWenCallback(4010));

    }

    class KeWenCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public KeWenCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String msg, String moreInfo) {
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            // The request code fixed at construction decides how the generic response value is
            // cast, and a code matching no branch does nothing.
            if (requestCode == 4010) {
                keWenList.clear();
                List<KeWenContent> list = (List<KeWenContent>) response.getValue();
                keWenList.addAll(list);
                getView().showKeWenList();
            } else if (requestCode == 4013) {
                Boolean isFavorite = (Boolean) response.getValue();
                getView().showFavorite(isFavorite);
            } else if (requestCode == 4014) {

            }
        }
    }

    @Override
    public void checkFavorite(String userId, String textId) {
        model.isKeWenComplete(tag, userId, textId, new KeWenCallback(4013));
    }

    @Override
    public void loadKeWenByUnit(String userId, String textId, String contentId) {
        model.isContentComplete(tag, userId, textId, contentId, new KeWenCallback(4014));
    }
}
