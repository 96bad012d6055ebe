/*
 * Shows a math textbook catalogue as an expandable three-level list, with a header naming the
 * grade and version, plus a horizontal strip of app shortcuts. TextBookListPresenter drives it
 * through the MainContract2.View callbacks. showTextBook fills the header text and subjectTag,
 * hideLoading builds or refreshes the list, and showAppList builds or refreshes the strip. Taps on
 * catalogue rows store the chosen node's id and open SubjectDetailAct, and visitors are sent to
 * login for paid nodes and version rows. Taps on the app strip go either to GameActivity or to the
 * homework service's web page.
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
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
import com.elbevik.app.zjxt.main.lesson.MainContract2;
import com.elbevik.app.zjxt.main.lesson.TextBookListPresenter;
import com.elbevik.app.zjxt.main.model.AppListAtom;
import com.elbevik.app.zjxt.main.model.TextBookInfoDto;
import com.elbevik.app.zjxt.main.model.TextBookLevelOne;
import com.elbevik.app.zjxt.main.model.TextBookLevelThree;
import com.elbevik.app.zjxt.main.model.TextBookLevelTwo;
import com.elbevik.app.zjxt.main.view.activity.GameActivity;
import com.elbevik.app.zjxt.main.view.activity.SelectTeachingMaterialAct;
import com.elbevik.app.zjxt.main.view.activity.SubjectDetailAct;
import com.elbevik.app.zjxt.main.view.adapter.AppMenuAdapter;
import com.elbevik.app.zjxt.main.view.adapter.SubjectLevelSimpleAdapter;
import com.elbevik.app.zjxt.main.widget.HzRecyclerView;
import com.elbevik.app.zjxt.main.widget.SpaceItemDecoration;
import com.elbevik.app.zjxt.main.widget.TimelineItemDecoration;

import java.util.List;

public class MathSubjectFragment extends BasePresenterFragment<TextBookListPresenter> implements MainContract2.View {

  /**
   * Router-injected services. Each one may be null after lookup, so every use below checks it for
   * null first.
   */
  @Autowired AccountService accountService;
  @Autowired MarketingService marketingService;
  @Autowired HomeworkService homeworkService;

  /**
   * Bound by MathSubjectFragment_ViewBinding from the layout returned by getLayoutId.
   */
  @BindView(R.id.progress_layout) ProgressFrameLayout mProgressFrameLayout;
  @BindView(R.id.recyclerview) RecyclerView mRecyclerView;
  @BindView(R.id.rv_app_menu) HzRecyclerView mRvMenu;

  /**
   * Adapters are created lazily on the first data callback and then only refreshed.
   */
  private SubjectLevelSimpleAdapter textBookAdapter;
  private AppMenuAdapter appMenuAdapter;

  /**
   * Current grade from showTextBook, handed to the material picker. It is null until showTextBook
   * has run.
   */
  private String gradeName;
  private String gradeCode;

  /**
   * Header views, created only in initSubjectHeader, that is, on the first hideLoading.
   */
  private TextView tvSubjectName;
  private TextView tvModify;

  private UserInfo userInfo;
  /**
   * Tags passed on when leaving this screen: subjectTag goes to SubjectDetailAct and is built in
   * showTextBook, and appTag goes to the homework service and is rebuilt on each app tap.
   */
  private String subjectTag;
  private String appTag;

  public static MathSubjectFragment newInstance() {
    return new MathSubjectFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.main_fgmt_subject;
  }

  @Override
  protected void initView(View view) {
    RouterInjector.inject(this);
    super.initView(view);

    initRecyclerView();
    initMenuRecyclerView();
  }

  private void initRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    // Draws this list, including what its item decorations paint, in a software layer.
    mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  private void initMenuRecyclerView() {
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    // Horizontal, non-reversed layout for the app shortcut strip.
    mRvMenu.setLayoutManager(linearLayoutManager);
  }

  public TextBookListPresenter buildPresenter() {
    return new TextBookListPresenter(this);
  }

  @Override
  public void hideLoading() {

    // The first call builds the adapter, header and timeline decoration over the presenter's
    // items. Later calls only notify, so the header and decoration are added once and never
    // stacked.
    if (textBookAdapter == null) {
      textBookAdapter =
          new SubjectLevelSimpleAdapter(activity, getPresenter().getItems());
      // Must follow the adapter assignment, because it adds the header view to textBookAdapter.
      initSubjectHeader();
      mRecyclerView.addItemDecoration(
          new TimelineItemDecoration(activity, getPresenter().getItems()));
      mRecyclerView.setAdapter(textBookAdapter);
    } else {
      textBookAdapter.notifyDataSetChanged();
    }

    updateEmptyState();

    // Auto-expands the first version when it has children. The cast assumes data item 0 is a
    // TextBookLevelOne. expand takes a layout position, and the single header view sits at 0, so 1
    // means data item 0.
    if (textBookAdapter.getData().size() > 0) {
      TextBookLevelOne levelOne = (TextBookLevelOne) textBookAdapter.getData().get(0);
      if (levelOne.getChildren() != null && levelOne.getChildren().size() > 0) {
        textBookAdapter.expand(1);
      }
    }

    // Registered again on every hideLoading; the newest listener replaces the earlier one.
    textBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            List<MultiItemEntity> objects = adapter.getData();

            // Second-level row: store its id, find the owning version id by scanning upwards, then
            // open the detail screen. Free rows open for anyone; paid rows open only for signed-in
            // users, and visitors get the login screen instead.
            if (view.getId() == R.id.ll_level_two) {
              TextBookLevelTwo levelTwo = (TextBookLevelTwo) objects.get(position);
              AccountStore.setMathChildrenCode(levelTwo.getId());
              String versionId = findLevelOneId(objects, position);
              if (levelTwo.getIsFree()) {
                SubjectDetailAct.start(
                    activity,
                    Subject.MATH.getName(),
                    levelTwo.getName(),
                    levelTwo.getId(),
                    getPresenter().getGradeCode(),
                    versionId,
                    subjectTag);
              } else {
                if (AccountStore.isVisitor(context)) {
                  //  游客不能进入
                  if (accountService != null) {
                    accountService.openLogin(activity);
                  }
                } else {
                  SubjectDetailAct.start(
                      activity,
                      Subject.MATH.getName(),
                      levelTwo.getName(),
                      levelTwo.getId(),
                      getPresenter().getGradeCode(),
                      versionId,
                      subjectTag);
                }
              }
              // Redraws every row after the tap, whether or not a screen was opened.
              adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.rl_level_three) {
              // 目录
              TextBookLevelThree levelThree = (TextBookLevelThree) objects.get(position);
              // Third-level rows follow the same free, paid and visitor rules as second-level
              // rows.
              AccountStore.setMathChildrenCode(levelThree.getId());
              String versionId = findLevelOneId(objects, position);
              if (levelThree.getIsFree()) {
                SubjectDetailAct.start(
                    activity,
                    Subject.MATH.getName(),
                    levelThree.getName(),
                    levelThree.getId(),
                    getPresenter().getGradeCode(),
                    versionId,
                    subjectTag);
              } else {
                if (AccountStore.isVisitor(context)) {
                  //  游客不能进入
                  if (accountService != null) {
                    accountService.openLogin(activity);
                  }
                } else {
                  //  非游客
                  SubjectDetailAct.start(
                      activity,
                      Subject.MATH.getName(),
                      levelThree.getName(),
                      levelThree.getId(),
                      getPresenter().getGradeCode(),
                      versionId,
                      subjectTag);
                }
              }

              adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.ll_level_one) {
              // 版本
              if (AccountStore.isVisitor(context)) {
                //  游客不能进入
                if (accountService != null) {
                  accountService.openLogin(activity);
                }
                // Visitors can neither expand nor collapse a version; they only get the login
                // screen.
                return;
              }

              // Version row toggles its children. The callback reports a data index, while expand
              // and collapse take a layout position, hence the +1 for the header view.
              TextBookLevelOne levelOne = (TextBookLevelOne) objects.get(position);
              if (levelOne.isExpanded()) {
                adapter.collapse(position + 1);
              } else {
                adapter.expand(position + 1);
              }
            }
          }
        });
  }

  /**
   * Falls back to the select-material prompt whenever the catalogue has no items.
   */
  private void updateEmptyState() {
    if (textBookAdapter.getData().size() > 0) {
      mProgressFrameLayout.showContent();
    } else {
      showSelectMaterialPrompt();
    }
  }

  /**
   * Walks backwards from position to the nearest entry of item type 0, which is cast to
   * TextBookLevelOne, and returns its id. Example: for [version a, unit, lesson, lesson] and
   * position 3, indexes 3, 2 and 1 are skipped and index 0 returns a's id. A position at or past
   * the end returns null; otherwise a type-0 entry must lie at or before position.
   */
  private String findLevelOneId(List<MultiItemEntity> categories, int position) {
    int index = position;
    while (index < categories.size()) {
      int type = categories.get(index).getItemType();
      if (type == 0) {
        return ((TextBookLevelOne) categories.get(index)).getId();
      }
      index--;
    }
    return null;
  }

  @Override
  public void showTextBook(TextBookInfoDto textBookInfoDto) {
    // tvSubjectName exists only after the first hideLoading, so this callback must arrive after
    // the list has been built.
    tvSubjectName.setText(
        getString(
            R.string.main_subject_desc,
            textBookInfoDto.getGradeName(),
            textBookInfoDto.getVersionName()));
    gradeName = textBookInfoDto.getGradeName();
    gradeCode = textBookInfoDto.getGradeCode();

    // Format is label|version|grade; for example, version V and grade G give 数学|V|G.
    subjectTag = "数学" + "|" + textBookInfoDto.getVersionName() + "|" + textBookInfoDto.getGradeName();
  }

  @Override
  public void showUserInfo(UserInfo userInfo) {
    // Stores the user and redraws the list; before the first hideLoading there is no adapter to
    // redraw.
    this.userInfo = userInfo;
    if (textBookAdapter != null) {
      textBookAdapter.notifyDataSetChanged();
    }
  }

  private void initSubjectHeader() {

    // Inflated without a parent, because the adapter hosts it as a header view.
    View view = LayoutInflater.from(activity).inflate(R.layout.main_recycler_item_subject_head, null);

    tvSubjectName = view.findViewById(R.id.tv_subject_name);
    tvModify = view.findViewById(R.id.tv_modify);

    GradientDrawable gradientDrawable =
        ClickUtils.createRoundRectDrawable(
            activity,
            0,
            AppUtil.dip2px(MathSubjectFragment.this.context, 13.0F),
            R.color.common_color_f3f5f7,
            R.color.common_color_f3f5f7);
    tvModify.setBackground(gradientDrawable);

    textBookAdapter.addHeaderView(view);

    tvModify.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Reads gradeName and gradeCode at click time, so the latest values from showTextBook
            // are used.
            SelectTeachingMaterialAct.start(activity, Subject.MATH.getName(), gradeName, gradeCode);
          }
        });
  }

  @Override
  public void onRefresh() {
    // A refresh does not reload data; it shows the prompt to pick a textbook.
    showSelectMaterialPrompt();
  }

  @Override
  public void showAppList(List<AppListAtom> data) {

    // As with the catalogue, the adapter and its 20dp spacing decoration are created once. On
    // later calls the new data argument is not handed to the adapter; only a refresh is requested.
    if (appMenuAdapter == null) {
      appMenuAdapter = new AppMenuAdapter(context, data);
      mRvMenu.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(context, 20.0F)));
      mRvMenu.setAdapter(appMenuAdapter);
    } else {
      appMenuAdapter.notifyDataSetChanged();
    }

    appMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            AppListAtom listAtom = (AppListAtom) adapter.getData().get(position);
            openApp(listAtom);
          }
        });
  }

  private void openApp(AppListAtom listAtom) {
    // Set before routing so openWebApp can pass it on; for example, an app named Calc gives
    // 数学|Calc.
    appTag = "数学" + "|" + listAtom.getAppName();

    // Ids of five in-class modules go to the native game screen. Any other id takes the web route,
    // with getGameType supplying the module whose event values are used.
    if (isInClassGame(listAtom.getId())) {
      InClassModule module = getGameType(listAtom.getId());
      openGame(module);
    } else {
      openAppOrGame(listAtom, getGameType(listAtom.getId()));
    }
  }

  /**
   * True only when the id equals the value of one of these five modules.
   */
  private boolean isInClassGame(int id) {

    return id == InClassModule.INCLASS_ZLDBP.getValue()
        || id == InClassModule.INCLASS_TBKT_YW.getValue()
        || id == InClassModule.INCLASS_TBKT_SX.getValue()
        || id == InClassModule.INCLASS_TBKT_YY.getValue()
        || id == InClassModule.INCLASS_KS.getValue();
  }

  /**
   * Maps raw app ids to modules, with a case for each of 1 to 11 and 21 to 23. For example, 22
   * gives INCLASS_TBKT_SX, while an unlisted id such as 15 falls back to INCLASS_ZLDBP.
   */
  private InClassModule getGameType(int id) {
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
      case 21:
        return InClassModule.INCLASS_TBKT_YW;
      case 22:
        return InClassModule.INCLASS_TBKT_SX;
      case 23:
        return InClassModule.INCLASS_TBKT_YY;
    }
    return InClassModule.INCLASS_ZLDBP;
  }

  private void showSelectMaterialPrompt() {
    // Empty state whose action opens the material picker with the current grade; gradeName and
    // gradeCode are null if no textbook has been shown yet.
    mProgressFrameLayout.showError(
        R.drawable.main_subject_empty,
        null,
        null,
        "选择同步学习教材",
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            SelectTeachingMaterialAct.start(
                activity, Subject.MATH.getName(), gradeName, gradeCode);
          }
        });
  }

  /**
   * Visitors are sent to login after an event is logged. Signed-in users get a parameter string
   * built from their stored profile. Modules without a case here start nothing.
   */
  private void openGame(InClassModule module) {
    if (AccountStore.isVisitor(context)) {
      onTouristLogin(module);
      return;
    }
    UserInfo userInfo = AccountStore.loadUser(context);
    switch (module) {
      case INCLASS_TBKT_YW:
        // Sync modules pass a subject key and the user id; for example, user 42 with
        // INCLASS_TBKT_SX sends math|42.
        String paramsYw = "yuwen|" + userInfo.getUserId();
        GameActivity.start(activity, paramsYw, module.getValue());
        break;
      case INCLASS_TBKT_SX:
        String paramsSx = "math|" + userInfo.getUserId();
        GameActivity.start(activity, paramsSx, module.getValue());
        break;
      case INCLASS_TBKT_YY:
        String paramsYy = "english|" + userInfo.getUserId();
        GameActivity.start(activity, paramsYy, module.getValue());
        break;
      case INCLASS_ZLDBP:
        // Fields are joined with '|' in a fixed order: id, avatar, name, grade, then a trailing 2.
        String params = "ZhiLiDaBiPin|";
        params +=
            userInfo.getUserId()
                + "|"
                + userInfo.getAvatar()
                + "|"
                + userInfo.getTrueName()
                + "|"
                + userInfo.getUserGrede()
                + "|2";
        GameActivity.start(activity, params, module.getValue());
        break;
      case INCLASS_KS:
        // Same field order as above, but without the trailing 2.
        String paramsKs = "KouSuan|";
        paramsKs +=
            userInfo.getUserId()
                + "|"
                + userInfo.getAvatar()
                + "|"
                + userInfo.getTrueName()
                + "|"
                + userInfo.getUserGrede();
        GameActivity.start(activity, paramsKs, module.getValue());
        break;
    }
  }

  private void onTouristLogin(InClassModule module) {
    // The module's visitor event is logged even when no account service is available to show
    // login.
    com.umeng.analytics.MobclickAgent.onEvent(activity, module.getTouristsGoLoginEventValue());
    if (accountService != null) {
      accountService.openLogin(activity);
    }
  }

  private void refreshMarketing() {
    String url = AccountStore.getVipUrl(context);
    if (marketingService != null && !StringUtils.isBlank(url)) {
      marketingService.openMarketing(activity, url);
    }
  }

  private void openAppOrGame(AppListAtom listAtom, InClassModule module) {
    if (AccountStore.isVisitor(context)) {
      onTouristLogin(module);
    } else {
      openWebApp(listAtom, module);
    }
  }

  /**
   * Hands the app URL, name, visit event value and appTag to the homework service. The sixth
   * argument is true only for INCLASS_JDSD. Nothing opens when the service is missing.
   */
  private void openWebApp(AppListAtom listAtom, InClassModule module) {
    String url = listAtom.getAppUrl();
    if (homeworkService != null) {
      homeworkService.publishHomework(
          activity,
          url,
          listAtom.getAppName(),
          module.getVisitEventValue(),
          true,
          module == InClassModule.INCLASS_JDSD,
          appTag);
    }
  }

  @Override
  public TextBookListPresenter createPresenter() {
    return buildPresenter();
  }

  @Override
  public void showMessage(String msg) {
    // Forwards the message to the presenter together with the stored user id, instead of
    // displaying it.
    getPresenter().onResult(AccountStore.getUserId(context), msg);
  }

  @Override
  public void showLoading() {}

  @Override
  public void onLoadFinished() {
    // Shows the network error state with no button text and no click action.
    mProgressFrameLayout.showError(
        R.drawable.common_net_error,
        getString(R.string.common_network_not_connected),
        null,
        null,
        null);
  }
}
