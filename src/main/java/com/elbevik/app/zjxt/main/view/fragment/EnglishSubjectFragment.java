/*
 * Shows the English textbook screen: a header with grade and version, a collapsible three-level
 * chapter list, and a horizontal app menu. TextBookPresenter2 drives it through the KeWenView
 * callbacks. showTextBookInfo fills the header, showEmptyState builds or refreshes the chapter
 * list, showAppList fills the menu, and onLoadError or hideLoading put an error or choose-textbook
 * state over the content. Taps on chapters and apps check visitor status through AccountStore,
 * sending visitors to login and others to a detail screen, game, homework list or web app. The
 * routed services are injected in initView, and every use of them is null-checked.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BasePresenterFragment;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.constants.Subject;
import com.elbevik.app.zjxt.main.lesson.KeWenContract;
import com.elbevik.app.zjxt.main.lesson.TextBookPresenter2;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;
import com.elbevik.app.zjxt.main.model.TextBookLevelOne;
import com.elbevik.app.zjxt.main.model.TextBookLevelThree;
import com.elbevik.app.zjxt.main.model.TextBookLevelTwo;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.SelectTeachingMaterialAct;
import com.elbevik.app.zjxt.main.view.activity.SubjectDetailAct;
import com.elbevik.app.zjxt.main.view.adapter.AppMenuAdapter;
import com.elbevik.app.zjxt.main.view.adapter.SubjectLevelStatusAdapter;
import com.elbevik.app.zjxt.main.widget.HzRecyclerView;
import com.elbevik.app.zjxt.main.widget.SpaceItemDecoration;
import com.elbevik.app.zjxt.main.widget.TimelineItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class EnglishSubjectFragment extends BasePresenterFragment<TextBookPresenter2> implements KeWenContract.KeWenView {

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressFrameLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rv_app_menu)
    HzRecyclerView mRvMenu;

    /**
     * Set only by addHeaderView, so it stays null until showEmptyState has built the adapter.
     */
    private TextView subjectNameView; //头部科目名称
    private TextView modifyView; //头部更改教材
    private SubjectLevelStatusAdapter textBookAdapter;
    private AppMenuAdapter appMenuAdapter;

    /**
     * gradeName and gradeCode stay null until showTextBookInfo runs, and both select-textbook
     * launches pass them as they are.
     */
    private String gradeName;
    private String gradeCode;
    /**
     * Built as "英语|version|grade", for example version V1 and grade G3 give "英语|V1|G3"; every
     * chapter detail launch passes it.
     */
    private String bookLabel; //用户教材版本

    /**
     * These three services are filled by RouterInjector in initView and may be null if no provider
     * is found, which is why each use checks them.
     */
    @Autowired
    AccountService accountService;
    @Autowired
    MarketingService marketingService;
    @Autowired
    HomeworkService homeworkService;
    private UserInfo userInfo;

    /**
     * Written in onAppClicked before launchApp runs, so openAppUrl always sends the label of the
     * app just tapped.
     */
    private String appLabel; //当前打开应用

    @Override
    public TextBookPresenter2 createPresenter() {
        return createPresenter25();
    }

    public static EnglishSubjectFragment newInstance() {
        return new EnglishSubjectFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fgmt_subject;
    }

    @Override
    protected void initView(View view) {
        // Injection runs first so the services are set before the base setup and the list setup
        // that follow.
        RouterInjector.inject(this);
        super.initView(view);

        initRecyclerView();
        initMenuView();
        // The loading state stays up until a presenter callback replaces it with content, the
        // error view or the choose-textbook prompt.
        showLoading();
    }

    private void showLoading() {
        mProgressFrameLayout.showLoading();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Forces a software layer for the chapter list instead of hardware rendering.
        mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initMenuView() {
        // The app menu scrolls horizontally and is not reversed.
        LinearLayoutManager linearLayoutManagerMenu = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRvMenu.setLayoutManager(linearLayoutManagerMenu);
    }


    public TextBookPresenter2 createPresenter25() {
        return new TextBookPresenter2(this);
    }

    @Override
    public void showTitle(String title) {
        // Passes the title on to the presenter together with the stored user id, so a title change
        // becomes a selection request.
        getPresenter().onItemSelected(AccountStore.getUserId(context), title);
    }

    @Override
    public void onLoadError() {
        // Only the icon and message are passed; with no button text or listener, the error view
        // offers no retry action.
        mProgressFrameLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, null, null);
    }

    /**
     * Chooses what replaces the loading view: content when the adapter holds at least one row,
     * otherwise the choose-textbook prompt.
     */
    private void refreshContent() {
        if (textBookAdapter.getData().size() > 0) {
            mProgressFrameLayout.showContent();
        } else {
            showSelectBookEmpty();
        }
    }


    @Override
    public void showTextBookInfo(TextBookInfoDto textBookInfoDto) {
        // Writes to the header view, so showEmptyState must already have built the header or this
        // line fails.
        subjectNameView.setText(getString(R.string.main_subject_desc, textBookInfoDto.getGradeName(), textBookInfoDto.getVersionName()));
        gradeName = textBookInfoDto.getGradeName();
        gradeCode = textBookInfoDto.getGradeCode();
        bookLabel = "英语|" +textBookInfoDto.getVersionName() + "|" + textBookInfoDto.getGradeName();
    }
    /**
     * Despite its name, this is the callback that shows the chapter tree. The first call creates
     * the adapter over the presenter's getClassItems3 list, adds the header and the timeline
     * decoration, and attaches it. Later calls only notify the existing adapter and pass it no new
     * list.
     */
    @Override
    public void showEmptyState() {
        if (textBookAdapter == null) {
            textBookAdapter = new SubjectLevelStatusAdapter(activity, getPresenter().getClassItems3());

            addHeaderView();
            mRecyclerView.addItemDecoration(new TimelineItemDecoration(activity, getPresenter().getClassItems3()));
            mRecyclerView.setAdapter(textBookAdapter);
        } else {
            textBookAdapter.notifyDataSetChanged();
        }
        refreshContent();
        // Index 0 of u() is the header-free first row, so get(0) and get(1) are the first level-one
        // item and, once expanded, its first child; adapter positions 1 and 2 add the header.
        // Expanding 1 then 2 opens the first chapter and its first section by default.
        if (textBookAdapter.getData().size() != 0) {
            // The first data row is assumed to be a level-one chapter; expanding it places its
            // first child at data index 1, which is read next.
            TextBookLevelOne levelOneChapter = (TextBookLevelOne) textBookAdapter.getData().get(0);
            if (levelOneChapter.getChildren() != null && levelOneChapter.getChildren().size() > 0) {
                textBookAdapter.expand(1);
                TextBookLevelTwo levelTwoChapter = (TextBookLevelTwo) textBookAdapter.getData().get(1);
                if(levelTwoChapter.getChildren() != null && levelTwoChapter.getChildren().size()>0){
                    textBookAdapter.expand(2);
                }
            }
        }

        // The listener is replaced on every call, so repeated refreshes never stack handlers.
        textBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<com.chad.library.adapter.base.entity.MultiItemEntity> itemList = baseQuickAdapter.getData();
                if (view.getId() == R.id.ll_level_two) {
                    TextBookLevelTwo levelTwoChapter = (TextBookLevelTwo) itemList.get(position);
                    // The tapped section id is stored before any branch, so it is saved even when
                    // a visitor is sent to login instead.
                    AccountStore.setEnglishChildrenCode(levelTwoChapter.getId());
                    String levelOneId = findLevelOneId(itemList, position);
                    // Free sections open for everyone; paid ones open only for signed-in users,
                    // and visitors get the login screen.
                    if (levelTwoChapter.getIsFree()) {
                        SubjectDetailAct.start(activity, Subject.ENG.getName(), levelTwoChapter.getName(), levelTwoChapter.getId(), getPresenter().getGradeCode(), levelOneId, bookLabel);
                    } else {
                        if (AccountStore.isVisitor(context)) {
                            if (accountService != null) {
                                accountService.openLogin(activity);
                            }
                        } else {
                            SubjectDetailAct.start(activity, Subject.ENG.getName(), levelTwoChapter.getName(), levelTwoChapter.getId(), getPresenter().getGradeCode(), levelOneId, bookLabel);
                        }
                    }
                    // Redraws every row after the tap, whichever branch ran.
                    baseQuickAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.rl_level_three) {
                    // Same flow as level two, applied to a third-level item.
                    TextBookLevelThree levelThreeChapter = (TextBookLevelThree) itemList.get(position);
                    AccountStore.setEnglishChildrenCode(levelThreeChapter.getId());
                    String levelOneId = findLevelOneId(itemList, position);
                    if (levelThreeChapter.getIsFree()) {
                        SubjectDetailAct.start(activity, Subject.ENG.getName(), levelThreeChapter.getName(), levelThreeChapter.getId(), getPresenter().getGradeCode(), levelOneId, bookLabel);
                    } else {
                        if (AccountStore.isVisitor(context)) {
                            if (accountService != null) {
                                accountService.openLogin(activity);
                            }
                        } else {
                            SubjectDetailAct.start(activity, Subject.ENG.getName(), levelThreeChapter.getName(), levelThreeChapter.getId(), getPresenter().getGradeCode(), levelOneId, bookLabel);
                        }
                    }
                    baseQuickAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.ll_level_one) {
                    // Visitors cannot expand or collapse chapters; the tap opens login and stops
                    // there.
                    if (AccountStore.isVisitor(context)) {
                        if (accountService != null) {
                            accountService.openLogin(activity);
                        }
                        return;
                    }
                    TextBookLevelOne textBookLevelOne = (TextBookLevelOne) itemList.get(position);
                    if (textBookLevelOne.isExpanded()) {
                        // position is a data index while collapse and expand take adapter
                        // positions, so 1 is added for the header; the first chapter at index 0
                        // becomes position 1.
                        baseQuickAdapter.collapse(position + 1);
                    } else {
                        baseQuickAdapter.expand(position + 1);
                    }
                }
            }
        });
    }

    /**
     * Walks backward from the tapped index to the nearest row of item type 0 and returns that
     * row's id. For example, a tap on index 4 under a chapter at index 2 checks 4 and 3, then
     * stops at 2.
     */
    private String findLevelOneId(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int position) {
        String levelOneId = null;
        for (; position < list.size(); position--) {
            if (list.get(position).getItemType() == 0) {
                TextBookLevelOne textBookLevelOne = (TextBookLevelOne) list.get(position);
                levelOneId = textBookLevelOne.getId();
                break;
            }
        }
        return levelOneId;
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.main_recycler_item_subject_head, null);
        subjectNameView = (TextView) headerView.findViewById(R.id.tv_subject_name);
        modifyView = (TextView) headerView.findViewById(R.id.tv_modify);

        // Builds a round-rect background with a 13dp corner, using the same color for both color
        // arguments.
        GradientDrawable select_bg = ClickUtils.createRoundRectDrawable(activity, 0, AppUtil.dip2px(EnglishSubjectFragment.this.context, 13), R.color.common_color_f3f5f7, R.color.common_color_f3f5f7);
        modifyView.setBackground(select_bg);
        // Added once, when the adapter is created, so the header sits at adapter position 0 above
        // every data row.
        textBookAdapter.addHeaderView(headerView);
        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTeachingMaterialAct.start(activity, Subject.ENG.getName(), gradeName, gradeCode);
            }
        });
    }

    /**
     * Does not hide anything: it replaces the loading view with the choose-textbook prompt.
     */
    @Override
    public void hideLoading() {
        showSelectBookEmpty();
    }

    @Override
    public void showAppList(List<AppListAtom> appList) {
        // The first call creates the adapter and adds the 20dp spacing decoration; later calls
        // only notify, so the decoration is never added twice.
        if (appMenuAdapter == null) {
            appMenuAdapter = new AppMenuAdapter(context, appList);
            mRvMenu.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(context, 20)));
            mRvMenu.setAdapter(appMenuAdapter);
        } else {
            appMenuAdapter.notifyDataSetChanged();
        }
        appMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped row is looked up by position in the adapter's current data, not in
                // the list passed to this method.
                AppListAtom appListAtom = (AppListAtom) baseQuickAdapter.getData().get(position);
                onAppClicked(appListAtom);
            }
        });
    }

    private void showSelectBookEmpty() {
        // The button opens textbook selection with the current gradeName and gradeCode, which may
        // still be null before the header info arrives.
        mProgressFrameLayout.showError(R.drawable.main_subject_empty, null, null, "选择同步学习教材", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTeachingMaterialAct.start(activity, Subject.ENG.getName(), gradeName, gradeCode);
            }
        });
    }

    /**
     * Routes a tapped app by its id. The INCLASS_ZLDBP id starts a game, the INCLASS_YYKY id opens
     * the homework list for signed-in users, and any other id opens the app's URL through
     * launchApp.
     */
    private void onAppClicked(AppListAtom appListAtom) {
        appLabel = "英语|" + appListAtom.getAppName();
        if (appListAtom.getId() == InClassModule.INCLASS_ZLDBP.getValue()) {
            launchGame(getInclassByType(appListAtom.getId()));
        } else if (appListAtom.getId() == InClassModule.INCLASS_YYKY.getValue()) {
            if (AccountStore.isVisitor(context)) {
                if (accountService != null) {
                    accountService.openLogin(activity);
                }
            } else {
                if (homeworkService != null) {
                    homeworkService.openHomeworkList(activity);
                }
            }
        } else {
            launchApp(appListAtom, getInclassByType(appListAtom.getId()));
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Kept for later use; the list is redrawn only if it already exists, since this may arrive
        // before showEmptyState.
        this.userInfo = userInfo;
        if (textBookAdapter != null) {
            textBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showKeWenTree() {

    }

    /**
     * Maps a numeric app id to its module. Ids 1 to 11 and 21 to 23 each have a case, and any
     * other id falls back to INCLASS_ZLDBP; for example 3 gives INCLASS_YYDD and 99 gives
     * INCLASS_ZLDBP.
     */
    private InClassModule getInclassByType(int id) {
        InClassModule inClassModule;

        switch (id) {
            case 1:
                inClassModule = InClassModule.INCLASS_ZLDBP;
                break;
            case 2:
                inClassModule = InClassModule.INCLASS_JDSD;
                break;
            case 3:
                inClassModule = InClassModule.INCLASS_YYDD;
                break;
            case 4:
                inClassModule = InClassModule.INCLASS_YYSST;
                break;
            case 5:
                inClassModule = InClassModule.INCLASS_BD;
                break;
            case 6:
                inClassModule = InClassModule.INCLASS_CYGS;
                break;
            case 7:
                inClassModule = InClassModule.INCLASS_KS;
                break;
            case 8:
                inClassModule = InClassModule.INCLASS_CGZBZLDBP;
                break;
            case 9:
                inClassModule = InClassModule.INCLASS_SZLX;
                break;
            case 10:
                inClassModule = InClassModule.INCLASS_DMKW;
                break;
            case 11:
                inClassModule = InClassModule.INCLASS_SXSWK;
                break;
            case 21:
                inClassModule = InClassModule.INCLASS_TBKT_YW;
                break;
            case 22:
                inClassModule = InClassModule.INCLASS_TBKT_SX;
                break;
            case 23:
                inClassModule = InClassModule.INCLASS_TBKT_YY;
                break;
            default:
                inClassModule = InClassModule.INCLASS_ZLDBP;
        }
        return inClassModule;
    }

    /**
     * For signed-in users, builds a pipe-joined launch string from the stored user and starts
     * GameActivity with the module's value. For example, user id u1 with INCLASS_TBKT_YY gives
     * "english|u1". Modules without a case here start nothing.
     */
    private void launchGame(InClassModule inClassModule) {
        if (AccountStore.isVisitor(context)) {
            gotoLoginForTourist(inClassModule);
        } else {
            UserInfo userinfo = AccountStore.loadUser(context);
            switch (inClassModule) {
                case INCLASS_TBKT_YW:
                    String yuwen = "yuwen" + "|" + userinfo.getUserId();
                    GameActivity.start(activity, yuwen, inClassModule.getValue());
                    break;
                case INCLASS_TBKT_SX:
                    String math = "math" + "|" + userinfo.getUserId();
                    GameActivity.start(activity, math, inClassModule.getValue());
                    break;
                case INCLASS_TBKT_YY:
                    String english = "english" + "|" + userinfo.getUserId();
                    GameActivity.start(activity, english, inClassModule.getValue());
                    break;
                case INCLASS_ZLDBP:
                    // Six fields: the tag, user id, avatar, true name, grade, and a fixed trailing
                    // 3; the INCLASS_KS string below has the same first five fields.
                    String gameStr = "ZhiLiDaBiPin" + "|" + userinfo.getUserId() + "|" + userinfo.getAvatar()
                            + "|" + userinfo.getTrueName() + "|" + userinfo.getUserGrede() + "|" + 3;
                    GameActivity.start(activity, gameStr, inClassModule.getValue());
                    break;
                case INCLASS_KS:
                    gameStr = "KouSuan" + "|" + userinfo.getUserId() + "|" + userinfo.getAvatar()
                            + "|" + userinfo.getTrueName() + "|" + userinfo.getUserGrede();
                    GameActivity.start(activity, gameStr, inClassModule.getValue());
                    break;
            }
        }

    }

    private void gotoLoginForTourist(InClassModule inClassModule) {
        // The Umeng event is logged before login opens, even when no account service was injected.
        MobclickAgent.onEvent(activity, inClassModule.getTouristsGoLoginEventValue());
        if (accountService != null) {
            accountService.openLogin(activity);
        }
    }

    /**
     * 打开营销页面
     */
    private void openMarketingPage() {
        // Opens only when the service is present and the stored VIP URL is not blank.
        final String openUrl = AccountStore.getVipUrl(context);
        if (marketingService != null && !StringUtils.isBlank(openUrl)) {
            marketingService.openMarketing(activity, openUrl);
        }
    }


    private void launchApp(AppListAtom appListAtom, InClassModule inClassModule) {
        if (AccountStore.isVisitor(context)) {
            gotoLoginForTourist(inClassModule);
        } else {
            openAppUrl(appListAtom, inClassModule);
        }
    }

    /**
     * Hands the app URL, name, the module's visit event value, a fixed true, a flag that is true
     * only for INCLASS_JDSD, and appLabel to the homework service.
     */
    private void openAppUrl(AppListAtom appListAtom, InClassModule inClassModule) {
        final String appUrl = appListAtom.getAppUrl();
        if (homeworkService != null) {
            homeworkService.publishHomework(activity, appUrl, appListAtom.getAppName(), inClassModule.getVisitEventValue(), true, inClassModule == InClassModule.INCLASS_JDSD, appLabel);
        }
    }

}
