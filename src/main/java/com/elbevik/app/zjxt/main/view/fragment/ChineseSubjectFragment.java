/*
 * Shows the Chinese subject screen: a header naming the current textbook and grade, an expandable
 * three-level lesson tree, and a horizontal row of app entries. A TextBookPresenter drives it by
 * calling back into the view methods. showTextBookInfo fills the header text and grade fields,
 * showClassTree builds or refreshes the tree, and showAppList builds the app row. onLoadError and
 * showEmptyState replace the content. Lesson taps open a detail screen, or the login page for paid
 * lessons when the user is a visitor. App taps either start a game activity with a pipe-separated
 * launch string or hand the app's URL to the homework service.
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
import com.elbevik.app.zjxt.main.R2;
import com.elbevik.app.zjxt.main.constants.Subject;
import com.elbevik.app.zjxt.main.lesson.TextBookContract;
import com.elbevik.app.zjxt.main.lesson.TextBookPresenter;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;
import com.elbevik.app.zjxt.main.model.TextBookLevelOne;
import com.elbevik.app.zjxt.main.model.TextBookLevelThree;
import com.elbevik.app.zjxt.main.model.TextBookLevelTwo;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.SelectTeachingMaterialAct;
import com.elbevik.app.zjxt.main.view.activity.SubjectDetailAct;
import com.elbevik.app.zjxt.main.view.adapter.AppMenuAdapter;
import com.elbevik.app.zjxt.main.view.adapter.SubjectLevelAdapter;
import com.elbevik.app.zjxt.main.widget.HzRecyclerView;
import com.elbevik.app.zjxt.main.widget.SpaceItemDecoration;
import com.elbevik.app.zjxt.main.widget.TimelineItemDecoration;

import java.util.List;

/**
 * 语文
 */

public class ChineseSubjectFragment extends BasePresenterFragment<TextBookPresenter> implements TextBookContract.TextBookView {

    @BindView(R2.id.progress_layout)
    ProgressFrameLayout mProgressFrameLayout;
    /**
     * 课程列表
     */
    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * 应用列表
     */
    @BindView(R2.id.rv_app_menu)
    HzRecyclerView mRvMenu;
    /**
     * Filled by RouterInjector.inject in initView and may stay null, so the account and homework
     * services are checked for null at each use.
     */
    @Autowired
    AccountService accountService;
    @Autowired
    MarketingService marketingService;
    @Autowired
    HomeworkService homeworkService;

    /**
     * Null until the first showClassTree call, which uses it as the sign that the header,
     * decoration and adapter are already in place.
     */
    private SubjectLevelAdapter levelAdapter;
    private AppMenuAdapter appMenuAdapter;

    private UserInfo userInfo;
    private TextView subjectDescView;
    private TextView modifyView;
    /**
     * Set by showTextBookInfo and passed to the textbook picker from both the header link and the
     * empty prompt; null until textbook info arrives.
     */
    private String gradeName;
    private String gradeCode;
    /**
     * Passed to every detail screen opened from the tree.
     */
    private String subjectInfo;
    /**
     * Rebuilt on each app tap as 语文| plus the app name, so an app named 口算 gives "语文|口算", then
     * handed to the game or homework screen.
     */
    private String appTitle; //应用内课程信息

    public TextBookPresenter newPresenter() {
        return new TextBookPresenter(this);
    }

    @Override
    public TextBookPresenter createPresenter() {
        return newPresenter();
    }

    public static ChineseSubjectFragment newInstance() {
        ChineseSubjectFragment fragment = new ChineseSubjectFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fgmt_subject;
    }

    @Override
    protected void initView(View rootView) {
        // Fills the @Autowired service fields before the base setup and list preparation. It then
        // shows loading until a presenter callback switches the layout to content, error or empty.
        RouterInjector.inject(this);
        super.initView(rootView);
        initRecyclerView();
        initMenuRecyclerView();
        showInitialLoading();
    }

    /**
     * 显示初始的加载中状态
     */
    private void showInitialLoading() {
        mProgressFrameLayout.showLoading();
    }

    private void initMenuRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvMenu.setLayoutManager(layoutManager);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        //使用软件绘制层
        mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void showTitle(String currentVersionNo) {

        // Reloads for the chosen textbook version by passing the stored user id and the version
        // number to the presenter.
        getPresenter().onItemSelected(AccountStore.getUserId(appContext), currentVersionNo);
    }

    @Override
    public void onLoadError() {
        // Shows the network-error image and text with no button, since the action text and
        // listener are null.
        mProgressFrameLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null, null, null);
    }

    @Override
    public void showTextBookInfo(TextBookInfoDto textBookInfo) {
        // subjectDescView is created by initSubjectHeader during the first showClassTree, so this
        // needs that call to have run first.
        subjectDescView.setText(getString(R.string.main_subject_desc, textBookInfo.getGradeName(), textBookInfo.getVersionName()));
        gradeName = textBookInfo.getGradeName();
        gradeCode = textBookInfo.getGradeCode();
        //语文|人教版|高一上(一年级)
        subjectInfo = "语文|" + textBookInfo.getVersionName() + "|" + textBookInfo.getGradeName();
    }

    @Override
    public void showClassTree() {
        // The adapter keeps the list from getClassItems2 it was built with. Later calls only
        // notify it, so new rows appear only if that same list was changed.
        if (levelAdapter == null) {
            levelAdapter = new SubjectLevelAdapter(context,
                    getPresenter().getClassItems2());

            initSubjectHeader();

            // Added only in this first-build branch, so repeated refreshes do not stack extra
            // decorations on the list.
            mRecyclerView.addItemDecoration(
                    new TimelineItemDecoration(context, getPresenter().getClassItems2()));

            mRecyclerView.setAdapter(levelAdapter);
        } else {
            levelAdapter.notifyDataSetChanged();
        }

        // Chooses content or the empty prompt depending on whether the tree has any rows.
        updateContentState();

        // Data item 0, the first level-one node, is the row that expand(1) opens under the
        // header.
        if (levelAdapter.getData().size() > 0) {
            TextBookLevelOne levelOne = (TextBookLevelOne) levelAdapter.getData().get(0);
            if (levelOne.getChildren() != null && levelOne.getChildren().size() > 0) {
                //展开第二节
                levelAdapter.expand(1);
            }
        }

        // Set on every call, replacing the previous listener rather than adding another.
        levelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                // position indexes this data list, which excludes the header. expand and collapse
                // take adapter positions, which count the header row, hence position + 1 below.
                final List<com.chad.library.adapter.base.entity.MultiItemEntity> classItems = adapter.getData();
                if (view.getId() == R.id.ll_level_two) {
                    TextBookLevelTwo levelTwo = (TextBookLevelTwo) classItems.get(position);
                    // The tapped node's id is stored as the Chinese child code before anything
                    // opens, even when a visitor is sent to login. Free nodes open the detail
                    // screen directly. Paid ones open only for logged-in users, while visitors get
                    // the login page, or nothing if no account service was injected.
                    AccountStore.setChineseChildrenCode(levelTwo.getId());
                    //查找一级节点
                    String levelOneId = findLevelOneId(classItems, position);
                    //点击二级
                    if (levelTwo.getIsFree()) {
                        SubjectDetailAct.start(context, Subject.CHINESE.getName(),
                                levelTwo.getName(), levelTwo.getId(), getPresenter().getGradeCode(), levelOneId, subjectInfo);
                    } else {
                        //收费
                        if (AccountStore.isVisitor(appContext)) {
                            if (accountService != null){
                                accountService.openLogin(context);
                            }
                        } else {
                            SubjectDetailAct.start(context, Subject.CHINESE.getName(),
                                    levelTwo.getName(), levelTwo.getId(), getPresenter().getGradeCode(), levelOneId, subjectInfo);
                        }

                    }
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.rl_level_three) {
                    TextBookLevelThree levelThree = (TextBookLevelThree) classItems.get(position);
                    // Level-three taps follow the same free, paid and visitor rules as level two.
                    AccountStore.setChineseChildrenCode(levelThree.getId());
                    //查找一级节点
                    String levelOneId = findLevelOneId(classItems, position);
                    //点击三级
                    if (levelThree.getIsFree()) {
                        SubjectDetailAct.start(context, Subject.CHINESE.getName(),
                                levelThree.getName(), levelThree.getId()
                                , getPresenter().getGradeCode(), levelOneId, subjectInfo);
                    } else {
                        if (AccountStore.isVisitor(appContext)) {
                            if (accountService != null){
                                accountService.openLogin(context);
                            }
                        } else {
                            SubjectDetailAct.start(context, Subject.CHINESE.getName(),
                                    levelThree.getName(), levelThree.getId()
                                    , getPresenter().getGradeCode(), levelOneId, subjectInfo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.ll_level_one) {
                    TextBookLevelOne levelOne = (TextBookLevelOne) classItems.get(position);
                    // Toggles the tapped chapter. For example, a chapter at data position 2 is
                    // expanded or collapsed at adapter position 3.
                    if (levelOne.isExpanded()) {
                        adapter.collapse(position + 1);
                    } else {
                        adapter.expand(position + 1);
                    }
                }
            }
        });
    }

    private void updateContentState() {
        if (levelAdapter.getData().size() > 0) {
            mProgressFrameLayout.showContent();
        } else {
            showEmptyPrompt();
        }
    }

    /**
     * Walks backward from the tapped position to the nearest item of type 0 and returns that
     * level-one node's id. For a row at data position 4 under a chapter at position 1, it checks
     * 4, 3 and 2, then stops at 1.
     */
    private String findLevelOneId(List<com.chad.library.adapter.base.entity.MultiItemEntity> classItems, int twoPosition) {
        String current = null;
        for (int index = twoPosition; index < classItems.size(); index--) {
            com.chad.library.adapter.base.entity.MultiItemEntity item = classItems.get(index);
            if (item.getItemType() == 0) {
                current = ((TextBookLevelOne) classItems.get(index)).getId();
                break;
            }
        }
        return current;
    }

    private void initSubjectHeader() {
        // Called once, from the first showClassTree. The header holds the subject description and
        // a modify link that opens the textbook picker.
        View headerView = LayoutInflater.from(context).inflate(R.layout.main_recycler_item_subject_head, null);
        subjectDescView = headerView.findViewById(R.id.tv_subject_name);
        modifyView = headerView.findViewById(R.id.tv_modify);
        // A 13dp corner radius, converted to pixels, gives the modify link its rounded background.
        GradientDrawable drawable = ClickUtils.createRoundRectDrawable(context, GradientDrawable.RECTANGLE, AppUtil.dip2px(appContext, 13.0F),
                R.color.common_color_f3f5f7, R.color.common_color_f3f5f7);
        modifyView.setBackground(drawable);
        levelAdapter.addHeaderView(headerView);

        modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads gradeName and gradeCode at tap time, so it passes whatever
                // showTextBookInfo last stored.
                SelectTeachingMaterialAct.start(context, Subject.CHINESE.getName(), gradeName, gradeCode);
            }
        });
    }

    @Override
    public void showEmptyState() {
        showEmptyPrompt();
    }

    @Override
    public void showAppList(List<AppListAtom> entities) {
        // The first call creates the adapter with the given list and 20dp item spacing. Later
        // calls ignore the passed list and only notify the existing adapter.
        if (appMenuAdapter == null) {
            appMenuAdapter = new AppMenuAdapter(appContext, entities);
            mRvMenu.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(appContext, 20.0F)));
            mRvMenu.setAdapter(appMenuAdapter);
        } else {
            appMenuAdapter.notifyDataSetChanged();
        }

        appMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppListAtom atom = (AppListAtom) adapter.getData().get(position);
                onAppClicked(atom);
            }
        });
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Redraws the lesson rows only when the tree exists; before the first showClassTree there
        // is nothing to refresh.
        this.userInfo = userInfo;
        if (levelAdapter != null) {
            levelAdapter.notifyDataSetChanged();
        }
    }

    private void showEmptyPrompt() {
        // Empty state with a button for choosing a textbook. Tapping it opens the picker with the
        // current grade, which may still be null.
        mProgressFrameLayout.showError(R.drawable.main_subject_empty, null, null, "选择同步学习教材", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTeachingMaterialAct.start(context, Subject.CHINESE.getName(), gradeName, gradeCode);
            }
        });
    }

    private void onAppClicked(AppListAtom atom) {
        appTitle = "语文|" + atom.getAppName();
        // Only the app whose id equals INCLASS_ZLDBP's value goes through launchModule. Every
        // other id goes through launchApp, which requires a logged-in user.
        if (atom.getId() == InClassModule.INCLASS_ZLDBP.getValue()) {
            launchModule(toInClassModule(atom.getId()));
        } else {
            launchApp(atom, toInClassModule(atom.getId()));
        }
    }

    /**
     * Maps an app id to its module: for example, 14 gives INCLASS_YWDD, and ids not listed, such
     * as 12 or 0, fall back to INCLASS_ZLDBP.
     */
    private InClassModule toInClassModule(int id) {
        switch (id) {
            case 1:
                return InClassModule.INCLASS_ZLDBP;
            case 2:
                return InClassModule.INCLASS_JDSD;
            case 3:
                return InClassModule.INCLASS_YYDD;
            case 4:
                return InClassModule.INCLASS_YYSST;
            case 5:
                return InClassModule.INCLASS_BD;
            case 6:
                return InClassModule.INCLASS_CYGS;
            case 7:
                return InClassModule.INCLASS_KS;
            case 8:
                return InClassModule.INCLASS_CGZBZLDBP;
            case 9:
                return InClassModule.INCLASS_SZLX;
            case 10:
                return InClassModule.INCLASS_DMKW;
            case 11:
                return InClassModule.INCLASS_SXSWK;
            case 14:
                return InClassModule.INCLASS_YWDD;
            case 21:
                return InClassModule.INCLASS_TBKT_YW;
            case 22:
                return InClassModule.INCLASS_TBKT_SX;
            case 23:
                return InClassModule.INCLASS_TBKT_YY;
            default:
                return InClassModule.INCLASS_ZLDBP;
        }
    }


    private void launchModule(InClassModule module) {
        // Each case builds a pipe-separated launch string from the stored user and starts
        // GameActivity with it, the module value and appTitle.
        UserInfo user = AccountStore.loadUser(appContext);
        String fmt;
        // Modules without a case here start nothing.
        switch (module) {
            case INCLASS_KS:
                fmt = "KouSuan|%s|%s|%s|%s";
                String koushuan = String.format(fmt, user.getUserId(), user.getAvatar(), user.getTrueName(), user.getUserGrede());
                GameActivity.start(context, koushuan, module.getValue(), appTitle);
                break;
            case INCLASS_ZLDBP:
                fmt = "ZhiLiDaBiPin|%s|%s|%s|%s|%s";
                // For example, user id 7, avatar a, name b and grade 3 give
                // "ZhiLiDaBiPin|7|a|b|3|1", where the last field is always 1.
                String dabipin = String.format(fmt, user.getUserId(), user.getAvatar(), user.getTrueName(), user.getUserGrede(), "1");
                GameActivity.start(context, dabipin, module.getValue(), appTitle);
                break;
            case INCLASS_TBKT_YW:
                // The three TBKT modules need a logged-in user and carry only the user id, as in
                // "yuwen|7". Visitors are sent to login instead.
                if (AccountStore.isVisitor(appContext)) {
                    openLoginPage(module);
                } else {
                    fmt = "yuwen|%s";
                    String yuwen = String.format(fmt, user.getUserId());
                    GameActivity.start(context, yuwen, module.getValue(), appTitle);
                }
                break;
            case INCLASS_TBKT_SX:
                if (AccountStore.isVisitor(appContext)) {
                    openLoginPage(module);
                } else {
                    fmt = "math|%s";
                    String shuxue = String.format(fmt, user.getUserId());
                    GameActivity.start(context, shuxue, module.getValue(), appTitle);
                }
                break;
            case INCLASS_TBKT_YY:
                if (AccountStore.isVisitor(appContext)) {
                    openLoginPage(module);
                } else {
                    fmt = "english|%s";
                    String yingyu = String.format(fmt, user.getUserId());
                    GameActivity.start(context, yingyu, module.getValue(), appTitle);
                }
                break;
        }
    }

    /**
     * Opens login only when an account service was injected; otherwise the tap does nothing.
     */
    private void openLoginPage(InClassModule module) {
        if (accountService != null){
            accountService.openLogin(context);
        }
    }

    private void launchApp(AppListAtom atom, InClassModule module) {
        if (AccountStore.isVisitor(appContext)) {
            openLoginPage(module);
        } else {
            openAppInBrowser(atom, module);
        }
    }

    /**
     * Passes the app's URL, its name, the module's visit event value and appTitle to the homework
     * service. The flag before appTitle is true only for INCLASS_JDSD. Nothing happens when no
     * homework service was injected.
     */
    private void openAppInBrowser(AppListAtom atom, InClassModule module) {
        String appUrl = atom.getAppUrl();
        if (homeworkService != null){
            homeworkService.publishHomework(context, appUrl, atom.getAppName(), module.getVisitEventValue(),
                    true, module == InClassModule.INCLASS_JDSD,appTitle);
        }
    }

    @Override
    public void hideLoading() {

    }
}
