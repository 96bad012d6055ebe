/*
 * Presents a textbook tree for one subject code and version, keeping the first grade's class items
 * for the view. start registers sticky subscriptions for user extension info, which sets the
 * title, and for an app list, which is filtered to English or "*" entries. It also listens for
 * event 39, which reloads with a new version, and event 19, which brings user info. Each non-empty
 * tree load posts the grade on event 52. destroy removes its sticky events, unregisters and clears
 * its lists.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.rxbus.entity.RxBusMessage;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.model.UserExtionsInfoAtom;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.constants.Subject;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;
import com.elbevik.app.zjxt.main.model.TextBookLevelOne;

import java.util.ArrayList;
import java.util.List;

public class TextBookPresenter2 extends BasePresenter<KeWenContract.KeWenView> implements KeWenContract.KeWenListener {

    private MainApi model;
    
    /**
     * Holds the class items of the first DTO from the latest tree load.
     */
    private List<MultiItemEntity> classItems3 = new ArrayList<>();
    
    /**
     * Remembered so event 39 can reload the same subject with a different version.
     */
    private String subjectCode;

    private String gradeCode;

    private List<AppListAtom> appList = new ArrayList<>();
    
    public TextBookPresenter2(KeWenContract.KeWenView view) {
        super(view);
        this.model = new MainApi();
    }

    public List<MultiItemEntity> getClassItems3() {
        return classItems3;
    }

    public void showAppList(List<MultiItemEntity> appList) {
        // Replaces the list object itself, so later tree loads and destroy clear and refill the
        // list passed in.
        this.classItems3 = appList;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    @Override
    public void start() {
        RxBus.getInstance().registerStick(this, UserExtionsInfoAtom.class, new SubscribeConsumer<UserExtionsInfoAtom>() {

            @Override
            public void acceptData(UserExtionsInfoAtom userExtionsInfoAtom) throws Exception {
                getView().showTitle(userExtionsInfoAtom.getEnglishTextbook());
            }
        });

        RxBus.getInstance().registerStick(this, List.class, new SubscribeConsumer<List>() {

            @Override
            public void acceptData(List list) throws Exception {
                appList.clear();
                // keep English apps and apps shared by all subjects
                for (AppListAtom atom : (List<AppListAtom>) list) {
                    if (Subject.ENG.getName().equals(atom.getSubject()) || "*".equals(atom.getSubject())) {
                        appList.add(atom);
                    }
                }
                // The view is updated only when at least one app matched.
                if (appList.size() != 0) {
                    getView().showAppList(appList);
                }
            }
        });
        RxBus.getInstance().register(this, 39, ThreadMode.MAIN, String.class, new SubscribeConsumer<String>() {

            @Override
            public void acceptData(String subject) throws Exception {
                // Uses the last selected code, which is still null if onItemSelected has not yet
                // run.
                onItemSelected(subjectCode, subject);
            }
        });
        RxBus.getInstance().register(this, 19, ThreadMode.MAIN, UserInfo.class, new SubscribeConsumer<UserInfo>() {

            @Override
            public void acceptData(UserInfo userInfo) throws Exception {
                if (userInfo != null) {
                    getView().showUserInfo(userInfo);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Sticky events are removed before unregistering.
        RxBus.getInstance().removeStickyEvent(this, UserExtionsInfoAtom.class);
        RxBus.getInstance().removeStickyEvent(this, List.class);
        RxBus.getInstance().unRegister(this);
        if (classItems3 != null) {
            classItems3.clear();
        }
        if (appList != null) {
            appList.clear();
        }
        super.destroy();
    }

    @Override
    public void onItemSelected(String code, String version) {
        this.subjectCode = code;
        // The tree response is handled under request code 4009.
        model.getTextBookTreeInfo(tag, code, version, new TextBookCallback<List<TextBookInfoDto>>(4009));
    }

    class TextBookCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public TextBookCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errCode, String message, String rawData) {
            getView().onLoadError();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            // Called for every successful response, before the request code or emptiness checks.
            getView().showKeWenTree();
            if (requestCode == 4009) {
                // Cleared first so that an empty response leaves no stale items behind.
                classItems3.clear();
                
                List<TextBookInfoDto> all = (List<TextBookInfoDto>) response.getValue();

                // For example, if the result is [dto whose classItems is empty], loading is
                // hidden, gradeCode keeps its old value and no event 52 is posted.
                if (isEmptyClassList(all)) {
                    getView().hideLoading();
                    return;
                }

                // Only the first DTO is used; any others are ignored.
                TextBookInfoDto dto = all.get(0);

                RxBusMessage message = new RxBusMessage();
                message.setName(dto.getGradeName());
                message.setId(dto.getGradeCode());
                // Event 52 broadcasts the grade name and code of the loaded tree.
                RxBus.getInstance().post(52, message);

                gradeCode = dto.getGradeCode();

                List<TextBookLevelOne> classItems2 = dto.getClassItems();
                classItems3.addAll(classItems2);

                getView().showEmptyState();
                getView().showTextBookInfo(dto);

            }
        }
    }
    
    private boolean isEmptyClassList(List<TextBookInfoDto> list) {
        // The checks short-circuit, so get(0) runs only after size is confirmed non-zero.
        return (list == null || list.size() == 0 || list.get(0).getClassItems() == null || list.get(0).getClassItems().size() == 0);
    }

}
