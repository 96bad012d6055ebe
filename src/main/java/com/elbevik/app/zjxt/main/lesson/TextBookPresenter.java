/*
 * Feeds the textbook screen from RxBus events and one server call. start subscribes to a sticky
 * UserExtionsInfoAtom that sets the Chinese edition and title, and to a sticky List that is
 * filtered into the Chinese app list. It also listens for event 38 carrying a new edition, which
 * reloads the tree, and event 19 carrying user info. onItemSelected fetches the textbook tree, and
 * TextBookCallback fills classItems, posts event 51 with the grade, and updates the view. destroy
 * removes the sticky events and subscriptions, then clears the items.
 */
package com.elbevik.app.zjxt.main.lesson;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.rxbus.entity.RxBusMessage;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserExtionsInfoAtom;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.main.api.MainApi;
import com.elbevik.app.zjxt.main.constants.AppConstants;
import com.elbevik.app.zjxt.main.constants.Subject;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;
import com.elbevik.app.zjxt.main.model.TextBookLevelOne;

import java.util.ArrayList;
import java.util.List;

/**
 * 可问/页目内容页
 */
public class TextBookPresenter extends BasePresenter<TextBookContract.TextBookView> implements TextBookContract.TextBookListener {
    /*
     * RxBus在此接受 user信息 和  应用列表信息
     */
    private MainApi mainApi;
    /**
     * Set only from a successful tree response that has class items; stays null until then.
     */
    private String gradeCode;
    /**
     * Remembered by onItemSelected so an edition switch on event 38 reloads the same grade class;
     * null if no item was selected yet.
     */
    private String gradeClassId;

    //科文内容页面应用列表
    private List<AppListAtom> appList = new ArrayList<>();
    //教材内容目录
    private List<MultiItemEntity> classItems = new ArrayList<>();

    /**
     * Returns the live list, which TextBookCallback clears and refills on each tree response.
     */
    public List<MultiItemEntity> getClassItems2() {
        return classItems;
    }

    /**
     * Replaces the list reference; later tree responses clear and fill whichever list was set
     * last.
     */
    public void setClassItems(List<MultiItemEntity> classItems) {
        this.classItems = classItems;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public TextBookPresenter(TextBookContract.TextBookView view) {
        super(view);
        mainApi = new MainApi();
    }

    @Override
    public void start() {
        //接受user信息
        RxBus.getInstance().registerStick(this, UserExtionsInfoAtom.class, new SubscribeConsumer<UserExtionsInfoAtom>() {
            @Override
            public void acceptData(UserExtionsInfoAtom userExtionsInfoAtom) throws Exception {
                // The Chinese textbook value is stored as the Chinese edition id and also used as
                // the screen title.
                AccountStore.setChnEditionId(userExtionsInfoAtom.getChineseTextbook());
                getView().showTitle(userExtionsInfoAtom.getChineseTextbook());
            }
        });

        //接受应用列表信息
        RxBus.getInstance().registerStick(this, List.class, new SubscribeConsumer<List>() {
            @Override
            public void acceptData(List atomList) throws Exception {
                // Cleared before filtering so repeated deliveries do not pile up entries.
                appList.clear();
                for (AppListAtom atom : (List<AppListAtom>) atomList) {
                    // Keeps entries whose subject is the Chinese display name or the wildcard "*":
                    // subjects Chinese, Math and "*" keep the first and third.
                    if (Subject.CHINESE.getName().equals(atom.getSubject()) || "*".equals(atom.getSubject())) {
                        appList.add(atom);
                    }
                }
                // When nothing matches, the view is not called and keeps whatever list it showed
                // before.
                if (appList.size() != 0) {
                    getView().showAppList(appList);
                }
            }
        });

        //注册切换版本
        RxBus.getInstance().register(this, 38, ThreadMode.MAIN, String.class, new SubscribeConsumer<String>() {
            @Override
            public void acceptData(String chineseTextbook) throws Exception {
                //接受版本信息
                AccountStore.setChnEditionId(chineseTextbook);
                //加载内容信息
                TextBookPresenter.this.onItemSelected(gradeClassId, chineseTextbook);
            }
        });

        //注册用户信息
        RxBus.getInstance().register(this, 19, ThreadMode.MAIN, UserInfo.class, new SubscribeConsumer<UserInfo>() {
            @Override
            public void acceptData(UserInfo userInfo) throws Exception {
                if (userInfo != null) {
                    //显示userInfo
                    getView().showUserInfo(userInfo);
                }
            }
        });

    }

    @Override
    public void destroy() {
        //移除粘性事件
        RxBus.getInstance().removeStickyEvent(this, UserExtionsInfoAtom.class);
        RxBus.getInstance().removeStickyEvent(this, List.class);
        //解绑通知
        RxBus.getInstance().unRegister(this);

        if (classItems != null) {
            classItems.clear();
        }
        super.destroy();
    }

    @Override
    public void onItemSelected(String gradeClassId, String teachingId) {
        //记住值
        this.gradeClassId = gradeClassId;
        //拉接口
        mainApi.getTextBookTreeInfo(tag, gradeClassId, teachingId, new TextBookCallback(AppConstants.REQUEST_CODE_4009));
    }

    /**
     * True for a null or empty response, or when the first entry has null or empty class items;
     * only the first entry is inspected.
     */
    private boolean hasNoClassItems(List<TextBookInfoDto> value) {
        return value == null || value.size() == 0 || value.get(0).getClassItems() == null || value.get(0).getClassItems().size() == 0;
    }

    class TextBookCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public TextBookCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Empty: no loading indicator is shown when the request starts.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String message, String url) {
            getView().onLoadError();
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading(); //前面没有调用showLoading的函数
            List<TextBookInfoDto> value = null;
            if (requestCode == AppConstants.REQUEST_CODE_4009) {
                // Cleared before the payload is checked, so an empty response leaves no stale
                // items behind the empty state.
                classItems.clear();

                // Unchecked cast; the declared payload for request 4009 is a list of
                // TextBookInfoDto.
                value = (List<TextBookInfoDto>) response.getValue();
                if (TextBookPresenter.this.hasNoClassItems(value)) {
                    //没有classItems时进入空页面
                    getView().showEmptyState();

                } else {
                    TextBookInfoDto textBookInfoDto = value.get(0);

                    // Broadcasts the grade name and code of the first entry on RxBus event 51.
                    RxBusMessage message = new RxBusMessage();
                    message.setName(textBookInfoDto.getGradeName());
                    message.setId(textBookInfoDto.getGradeCode());
                    RxBus.getInstance().post(51, message);
                    gradeCode = textBookInfoDto.getGradeCode();

                    List<TextBookLevelOne> textBookLevelOneItems = textBookInfoDto.getClassItems();

                    // TextBookLevelOne entries go into a MultiItemEntity list, so each one is a
                    // MultiItemEntity.
                    classItems.addAll(textBookLevelOneItems);
                    // The tree is shown only after classItems is filled, and the textbook info
                    // view update comes after it.
                    getView().showClassTree();
                    getView().showTextBookInfo(textBookInfoDto);
                }
            }
        }
    }
}
