/*
 * Shows the resource list for one lesson item of a subject, themed by subject, and sends each
 * tapped resource to a web page or a game screen. start packs the subject, item id, item name,
 * grade code, level id and module path into intent extras, and createPresenter reads them into
 * fields that initVariables, onResume and the click handler use. Each onResume asks the presenter
 * for the list and the favorite state, and the presenter answers through showKeWenList and
 * showFavorite. The first list answer builds the adapter and its click handler, which also records
 * the tapped app per subject in AccountStore.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.activity.CommonWebViewAct;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.constants.Subject;
import com.elbevik.app.zjxt.main.lesson.KeWenContract2;
import com.elbevik.app.zjxt.main.lesson.KeWenPresenter;
import com.elbevik.app.zjxt.main.model.AppResourcesContent;
import com.elbevik.app.zjxt.main.view.adapter.SubjectDetailAdapter;
import com.elbevik.app.zjxt.main.widget.SpaceItemDecoration;

public class SubjectDetailAct extends BaseAppMVPActivity<KeWenPresenter> implements KeWenContract2.View2 {


    /**
     * Intent extra keys shared by start and createPresenter; a key changed in only one of them
     * leaves the matching field null.
     */
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_DATA_NAME = "extra.data.name";
    private static final String EXTRA_GRADE_CODE = "extra.data.grade.code";
    private static final String EXTRA_LEVEL_ID = "extra.data.level.id";
    private static final String EXTRA_SUBJECT = "extra.data.subject";
    private static final String EXTRA_MODULE_PATH = "extra.data.module.path";

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_complete)
    ImageView imgComplete;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;

    private SubjectDetailAdapter adapter;
    private String dataId;
    private String dataName;
    private String subject;
    private String gradeCode;
    private String levelId;
    private String modulePath;

    /**
     * The parameter order differs from the key order: data is the item id that becomes dataId, and
     * dataName is the title shown in the header.
     */
    public static void start(Activity activity, String subject, String dataName, String data, String gradeCode, String levelId, String modulePath) {
        Intent it = new Intent(activity, SubjectDetailAct.class);
        it.putExtra(EXTRA_DATA, data);
        it.putExtra(EXTRA_GRADE_CODE, gradeCode);
        it.putExtra(EXTRA_LEVEL_ID, levelId);
        it.putExtra(EXTRA_SUBJECT, subject);
        it.putExtra(EXTRA_DATA_NAME, dataName);
        it.putExtra(EXTRA_MODULE_PATH, modulePath);
        activity.startActivity(it);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.main_act_chinese_subject_detail;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // dataName and subject are the fields read from the intent in createPresenter; a null
        // title shows as empty text.
        tvDetailTitle.setText(dataName);
        applyBackground();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume, not once, means coming back from a web page or game refreshes
        // both the list and the favorite mark; both requests use the current user id and dataId.
        super.onResume();
        ((KeWenPresenter) this.getPresenter()).loadKeWenList(AccountStore.getUserId(context), dataId);
        ((KeWenPresenter) this.getPresenter()).checkFavorite(AccountStore.getUserId(context), dataId);

    }

    /**
     * equals is called on the constant name, so a null subject doesn't throw; any subject other
     * than the three names keeps the layout's own background.
     */
    private void applyBackground() {
        if (Subject.CHINESE.getName().equals(subject)) {
            llBg.setBackgroundResource(R.drawable.main_chinese_bg);
        } else if (Subject.ENG.getName().equals(subject)) {
            llBg.setBackgroundResource(R.drawable.main_eng_bg);
        } else if (Subject.MATH.getName().equals(subject)) {
            llBg.setBackgroundResource(R.drawable.main_math_bg);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        // Fixed size tells the list that adapter changes don't resize it, and disabling nested
        // scrolling lets an enclosing scroll container handle the scrolling.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @OnClick({R.id.img_back})
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags as repeats are dropped before the view id is
        // checked.
        if (ClickUtils.isFastClick()) return;
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public KeWenPresenter createPresenter() {

        // Any extra missing from the intent leaves its field null, which later reaches the
        // presenter calls, the launch strings and the stored app names.
        dataId = getIntent().getStringExtra(EXTRA_DATA);
        gradeCode = getIntent().getStringExtra(EXTRA_GRADE_CODE);
        levelId = getIntent().getStringExtra(EXTRA_LEVEL_ID);
        subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        dataName = getIntent().getStringExtra(EXTRA_DATA_NAME);
        modulePath = getIntent().getStringExtra(EXTRA_MODULE_PATH);
        return new KeWenPresenter(this);
    }

    @Override
    public void showKeWenList() {
        // The adapter is built once around the presenter's list, so later loads only notify it;
        // this relies on the presenter refilling that same list object. The 16 dp item decoration
        // is added only here, so it does not stack up with each reload.
        if (adapter == null) {
            adapter = new SubjectDetailAdapter(this, ((KeWenPresenter) this.getPresenter()).getKeWenList(), dataId, modulePath);
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(context, 16.0F)));
            mRecyclerView.setAdapter(adapter);

            adapter.setListener(new SubjectDetailAdapter.OnContentClickListener() {
                @Override
                public void onContentClick(AppResourcesContent appResourcesContent, View view, String title) {

                    // 资源类型 2：用网页打开
                    if (appResourcesContent.getResourcesType().equals("2")) {
                        // The resource's app id picks the module whose visit event value goes to
                        // the web page; an unmapped id falls back to INCLASS_ZLDBP.
                        InClassModule anInt = getInClassType(appResourcesContent.getResourcesAppId());
                        CommonWebViewAct.startWithModulePath(SubjectDetailAct.this, appResourcesContent.getLinkUrl(), "", anInt.getVisitEventValue(), true, title);
                        // After opening the page, the presenter is asked to load by unit with the
                        // resource id turned into a string by concatenation.
                        getPresenter().loadKeWenByUnit(AccountStore.getUserId(context),
                                dataId, appResourcesContent.getId() + "");
                    }
                    // 资源类型 3：启动对应的练习游戏
                    else if (appResourcesContent.getResourcesType().equals("3")) {
                        // For type 3 the app name picks the game: the first literal picks one of
                        // the three TBKT modules by subject, the second picks INCLASS_KS for any
                        // subject, and other names or subjects launch nothing.
                        if (appResourcesContent.getResourcesApp().equals("同步练习")) {
                            if (Subject.CHINESE.getName().equals(subject)) {
                                launchGame(InClassModule.INCLASS_TBKT_YW, appResourcesContent, title);
                            } else if (Subject.ENG.getName().equals(subject)) {
                                launchGame(InClassModule.INCLASS_TBKT_YY, appResourcesContent, title);
                            } else if (Subject.MATH.getName().equals(subject)) {
                                launchGame(InClassModule.INCLASS_TBKT_SX, appResourcesContent, title);
                            }
                        } else if (appResourcesContent.getResourcesApp().equals("口算训练")) {
                            launchGame(InClassModule.INCLASS_KS, appResourcesContent, title);
                        }

                    }

                    /***记录点击每个app的值***/
                    if (Subject.CHINESE.getName().equals(subject)) {
                        // Stores the app name and item id joined by "&" in the slot for the
                        // current subject, for example app name A with dataId 17 stores "A&17";
                        // this runs for every resource type, including ones that open nothing.
                        AccountStore.setChineseAppName(appResourcesContent.getResourcesApp() + "&" + dataId);
                    } else if (Subject.ENG.getName().equals(subject)) {
                        AccountStore.setEnglishAppName(appResourcesContent.getResourcesApp() + "&" + dataId);
                    } else if (Subject.MATH.getName().equals(subject)) {
                        AccountStore.setMathAppName(appResourcesContent.getResourcesApp() + "&" + dataId);
                    }
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any id outside 1 to 12 and 21 to 23, such as 0 or 13, keeps the INCLASS_ZLDBP value set
     * before the switch.
     */
    private InClassModule getInClassType(int anInt) {
        InClassModule env = InClassModule.INCLASS_ZLDBP;
        switch (anInt) {
            case 1:
                env = InClassModule.INCLASS_ZLDBP;
                break;
            case 2:
                env = InClassModule.INCLASS_JDSD;
                break;
            case 3:
                env = InClassModule.INCLASS_YYDD;
                break;
            case 4:
                env = InClassModule.INCLASS_YYSST;
                break;
            case 5:
                env = InClassModule.INCLASS_BD;
                break;
            case 6:
                env = InClassModule.INCLASS_CYGS;
                break;
            case 7:
                env = InClassModule.INCLASS_KS;
                break;
            case 8:
                env = InClassModule.INCLASS_CGZBZLDBP;
                break;
            case 9:
                env = InClassModule.INCLASS_SZLX;
                break;
            case 10:
                env = InClassModule.INCLASS_DMKW;
                break;
            case 11:
                env = InClassModule.INCLASS_SXSWK;
                break;
            case 12:
                env = InClassModule.INCLASS_PYDD;
                break;

            case 21:
                env = InClassModule.INCLASS_TBKT_YW;
                break;
            case 22:
                env = InClassModule.INCLASS_TBKT_SX;
                break;
            case 23:
                env = InClassModule.INCLASS_TBKT_YY;
                break;

        }
        return env;
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        if (isFavorite) {
            imgComplete.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also gives up the mark's layout space.
            imgComplete.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a pipe-separated launch string for GameActivity; the three TBKT cases send a subject
     * tag, user id, grade code, level id and resource id, so user 5, grade g1, level 2 and
     * resource 9 give "math|5|g1|2|9" for INCLASS_TBKT_SX. A module with no case here starts
     * nothing.
     */
    private void launchGame(InClassModule inclasstype, AppResourcesContent appResourcesContent, String title) {
        switch (inclasstype) {
            case INCLASS_TBKT_YW:
                String s = "yuwen|" + AccountStore.getUserId(context) + "|" + gradeCode + "|" + levelId + "|" + appResourcesContent.getId();
                GameActivity.start(this, s, inclasstype.getValue(), title);
                break;
            case INCLASS_TBKT_SX:
                String s1 = "math|" + AccountStore.getUserId(context) + "|" + gradeCode + "|" + levelId + "|" + appResourcesContent.getId();
                GameActivity.start(this, s1, inclasstype.getValue(), title);
                break;
            case INCLASS_TBKT_YY:
                String s3 = "english|" + AccountStore.getUserId(context) + "|" + gradeCode + "|" + levelId + "|" + appResourcesContent.getId();
                GameActivity.start(this, s3, inclasstype.getValue(), title);
                break;
            case INCLASS_KS:
                // This case loads the whole stored user and sends its id, avatar and real name
                // plus the resource link URL instead of the grade and level; a null field appears
                // as the text null.
                UserInfo user = AccountStore.loadUser(context);
                String s2 = "KouSuan|" + user.getUserId() + "|" + user.getAvatar()
                        + "|" + user.getTrueName() + "|"
                        + appResourcesContent.getLinkUrl();

                GameActivity.start(this, s2, inclasstype.getValue(), title);
                break;
        }
    }

    private boolean isFlagEnabled() {
        // True only when the stored VIP value is exactly 1.
        return AccountStore.getVip(context) == 1;
    }
}
