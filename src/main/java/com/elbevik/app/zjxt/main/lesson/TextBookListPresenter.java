/*
 * Drives a textbook list screen from RxBus events and one MainApi request. start registers four
 * subscriptions: sticky user-extension data, sticky app lists, channel 40 carrying a grade string,
 * and channel 19 carrying user info. A channel-40 event calls onResult, which requests the
 * textbook tree. The reply fills items with the first entry's class items, posts that entry's
 * grade on channel 53 and shows it. destroy removes what start registered.
 */
package com.elbevik.app.zjxt.main.lesson;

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

public class TextBookListPresenter extends BasePresenter<MainContract2.View> implements MainContract2.Callback {
    /**
     * Rows for the list adapter, taken from the class items of the first TextBookInfoDto in the
     * reply.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> items = new ArrayList<>();
    private MainApi model;
    /**
     * Set only from a non-empty reply, so an empty or failed reply leaves the previous code in
     * place.
     */
    private String gradeCode;
    /**
     * Apps whose subject is math or the wildcard "*", rebuilt on each sticky List event.
     */
    private List<AppListAtom> subjectApps=new ArrayList<>();

    /**
     * Channel-40 events pass this field back into onResult, so those requests use the id from the
     * last onResult call made from elsewhere, or null before any such call.
     */
    private String versionId;

    public TextBookListPresenter(MainContract2.View view) {
        super(view);
        model = new MainApi();
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public List<com.chad.library.adapter.base.entity.MultiItemEntity> getItems() {
        return items;
    }

    public void setItems(List<com.chad.library.adapter.base.entity.MultiItemEntity> items) {
        this.items = items;
    }


    @Override
    public void start() {
        RxBus.getInstance().registerStick(this, UserExtionsInfoAtom.class, new SubscribeConsumer<UserExtionsInfoAtom>() {
            @Override
            public void acceptData(UserExtionsInfoAtom atom) throws Exception {
                handleUserExtions(atom);
            }

            private void handleUserExtions(UserExtionsInfoAtom atom) throws Exception {
                getView().showMessage(atom.getMathTextbook());
            }
        });
        // Keyed on the raw List class, so the handler treats every list delivered here as holding
        // AppListAtom entries.
        RxBus.getInstance().registerStick(this, List.class, new SubscribeConsumer<List>() {
            @Override
            public void acceptData(List list) throws Exception {
                handleSubjectApps(list);
            }

            private void handleSubjectApps(List list) throws Exception {
                subjectApps.clear();
                List<AppListAtom> appList=(List<AppListAtom>)list;
                for (AppListAtom atom:appList){
                    if(Subject.MATH.getName().equals(atom.getSubject())||"*".equals(atom.getSubject())){
                        subjectApps.add(atom);
                    }
                }
                // The view is not called when no app matches, for example a list with no math or
                // "*" entry.
                if(subjectApps.size()!=0) {
                    getView().showAppList(subjectApps);
                }
            }
        });
        // SubjectPresenter posts the content for a math subject on this channel, and the string
        // becomes the grade argument of onResult.
        RxBus.getInstance().register(this, 40, ThreadMode.MAIN, String.class, new SubscribeConsumer<String>() {
            @Override
            public void acceptData(String message) throws Exception {
                handleResult(message);
            }

            private void handleResult(String message) throws Exception {
                TextBookListPresenter.this.onResult(versionId, message);
            }
        });
        // User info from channel 19 reaches the view only when it is non-null.
        RxBus.getInstance().register(this, 19, ThreadMode.MAIN, UserInfo.class, new SubscribeConsumer<UserInfo>() {
            @Override
            public void acceptData(UserInfo message) throws Exception {
                handleUserInfo(message);
            }

            private void handleUserInfo(UserInfo userInfo) throws Exception {
                if(userInfo!=null){
                    getView().showUserInfo(userInfo);
                }
            }
        });
    }

    @Override
    public void destroy() {
        RxBus.getInstance().removeStickyEvent(this, UserExtionsInfoAtom.class);
        RxBus.getInstance().removeStickyEvent(this, List.class);
        RxBus.getInstance().unRegister(this);
        // After destroy, subjectApps is null, so start must not be called again on this instance.
        if (items != null) {
            items.clear();
            subjectApps=null;
        }
        if (subjectApps != null) {
            subjectApps.clear();
            subjectApps=null;
        }
        super.destroy();
    }


    @Override
    public void onResult(String versionId, String grade) {
        this.versionId = versionId;
        // 4009 is the only code the callback acts on, and a failure only calls onLoadFinished on
        // the view.
        model.getTextBookTreeInfo(tag, versionId, grade, new TextBookCallback(4009));

    }

    private boolean isEmptyList(List<TextBookInfoDto> list) {
        // Counts as empty when there is no list, no first entry, or a first entry without class
        // items. Entries after the first are never checked.
        return list == null || list.size() == 0 || list.get(0).getClassItems() == null || list.get(0).getClassItems().size() == 0;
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
        public void onError(int errorCode, String msg, String moreInfo) {
            getView().onLoadFinished();
        }



        @Override
        public void onSuccess(ApiResponse<T> response) {
            // showLoading runs on every success, but hideLoading is reached only for a non-empty
            // 4009 reply. The empty case calls onRefresh instead.
            getView().showLoading();
            if (requestCode == 4009) {
                List<TextBookInfoDto> list = (List<TextBookInfoDto>) response.getValue();
                // Cleared before the empty check, so an empty reply still wipes the previous rows.
                items.clear();
                if (isEmptyList(list)) {
                    getView().onRefresh();
                    return;
                }
                // Only the first entry is used: its grade name and code go out on channel 53, and
                // its class items become the rows.
                TextBookInfoDto dto = list.get(0);
                RxBusMessage m=new RxBusMessage();
                m.setName(dto.getGradeName());
                m.setId(dto.getGradeCode());
                RxBus.getInstance().post(53,m);
                gradeCode = dto.getGradeCode();
                List<TextBookLevelOne> textBooks = dto.getClassItems();
                items.addAll(textBooks);
                getView().hideLoading();
                getView().showTextBook(dto);

            }
        }
    }
}
