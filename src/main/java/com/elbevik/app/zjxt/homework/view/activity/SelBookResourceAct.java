/*
 * Shows a grid of textbooks for one subject and lets the user pick one. initPresenter derives a
 * subject key, loads the user's cached grade, last chosen grade and textbook, and uses them to
 * seed TextbookPresenter. initVariables sets the title, builds the grid and starts a refresh that
 * loads textbooks through the presenter. The title bar's right button opens a filter dialog: a
 * grade choice reloads the list and is cached, and a volume choice filters the loaded list.
 * Picking a textbook saves it to the cache, posts it on RxBus and closes the screen.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.support.widget.decoration.GridSpacingItemDecoration;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.GradeType;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.constant.enums.VolumeType;
import com.elbevik.app.zjxt.homework.model.BookVolumesInfo;
import com.elbevik.app.zjxt.homework.model.GradeInfo;
import com.elbevik.app.zjxt.homework.model.TextbookResourceInfo;
import com.elbevik.app.zjxt.homework.presenter.TextbookContract;
import com.elbevik.app.zjxt.homework.presenter.TextbookPresenter;
import com.elbevik.app.zjxt.homework.util.SelectionCache;
import com.elbevik.app.zjxt.homework.view.adapter.TextbookResourceAdapter;
import com.elbevik.app.zjxt.homework.widget.BookFilterDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SelBookResourceAct extends BaseAppMVPActivity<TextbookPresenter> implements
        TextbookContract.TextbookPresenterContract, OnRefreshListener {

    public static final String EXTRA_RESULT = "extra.RESULT";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private static final String EXTRA_FROM = "extra.from";
    /**
     * Value of EXTRA_FROM set by startForResult; in this mode the title includes the volume and
     * the volume filter comes from the cache.
     */
    private static final int FROM_RESULT_MODE = 1;
    private TextbookResourceAdapter resourceAdapter;
    /**
     * Key used with the user id to store and read grades: 7 for Chinese, 8 for English, 0 for any
     * other subject.
     */
    private int subjectCode;
    private SubjectType subject;
    /**
     * The user's base grade from the cache; its GBK code keys the stored textbook and the last
     * chosen grade, and the filter dialog does not change it.
     */
    private GradeInfo grade;
    private int fromSource;

    @Override
    public TextbookPresenter createPresenter() {
        return initPresenter();
    }

    public static void start(Activity activity, SubjectType subjectType) {
        Intent intent = new Intent(activity, SelBookResourceAct.class);
        intent.putExtra("subject", subjectType);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but it marks the result mode and uses startActivityForResult with the
     * caller's request code.
     */
    public static void startForResult(Activity activity, int requestCode,
                                      SubjectType subjectType) {
        Intent intent = new Intent(activity, SelBookResourceAct.class);
        intent.putExtra(EXTRA_FROM, FROM_RESULT_MODE);
        intent.putExtra("subject", subjectType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    public TextbookPresenter initPresenter() {
        subject = (SubjectType) getIntent().getSerializableExtra("subject");

        if (subject == SubjectType.CHINESE){
            subjectCode = 7;
        }else if (subject == SubjectType.ENGLISH){
            subjectCode = 8;
        }else {
            subjectCode = 0;
        }
        // grade.getCodeGBK() is called right after, so this expects the cache to return an object.
        grade = SelectionCache.loadGrade(context,
                AccountStore.getUserId(context),subjectCode);
        fromSource = getIntent().getIntExtra(EXTRA_FROM, 0);

        TextbookResourceInfo textbook = SelectionCache.loadTextbook(context,
                AccountStore.getUserId(context), grade.getCodeGBK(), subject);
        GradeInfo gradeInfo = SelectionCache.loadGradeByKey(context,
                AccountStore.getUserId(context), grade.getCodeGBK(),subjectCode); // 取出上一次选择的年级，若无则采用本年级

        // 如果未设置过年级，则采用本年级
        if (StringUtils.isBlank(gradeInfo.getCodeGBK())
                && StringUtils.isBlank(gradeInfo.getGradeName())) {
            // The base grade is copied in only when both code and name are blank, so a partly
            // filled cached grade is kept as it is.
            gradeInfo.setGradeName(grade.getGradeName());
            gradeInfo.setGradeCode(grade.getGradeCode());
            gradeInfo.setCodeGBK(grade.getCodeGBK());
        }

        BookVolumesInfo volumesInfo;

        // Result mode restores the volume cached for the chosen grade code; otherwise the
        // all-volumes entry is used.
        if (fromSource == FROM_RESULT_MODE) {
            volumesInfo = SelectionCache.loadVolumes(context,
                    gradeInfo.getGradeCode());
        } else {
            volumesInfo = new BookVolumesInfo(VolumeType.ALLVOLUME.getName(),
                    VolumeType.ALLVOLUME.getValue(), true);
        }

        return new TextbookPresenter(this, context, gradeInfo, volumesInfo,
                textbook);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        // 选择模式下标题拼上册数
        if (getPresenter().getGradeInfo() != null && fromSource == FROM_RESULT_MODE) {
            // Example: a volume named X gives the title GradeName followed by a tab and X; a blank
            // volume name gives a tab and 全部 instead.
            String volume = StringUtils.isBlank(getPresenter().getVolumesInfo().getName()) ? "\t全部" : "\t"+getPresenter().getVolumesInfo().getName();
            titleBar.setTitleText(getPresenter().getGradeInfo().getGradeName() + volume);
        } else {
            // Outside result mode only the grade name is shown.
            titleBar.setTitleText(getPresenter().getGradeInfo().getGradeName());
        }

        titleBar.setRightDrawable(R.drawable.homework_task_btn_sx);

        showTextbooks();
        // Asks the refresh layout to refresh once the adapter and the refresh listener are in
        // place.
        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {
                // The right button, which initVariables gives the filter icon, opens the filter
                // dialog.
                showFilterDialog();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // resourceAdapter is created in showTextbooks, which initVariables calls, so this must run
        // after it.
        resourceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data) {
                TextbookResourceInfo textbook = (TextbookResourceInfo) data;
                // The choice is stored under the base grade's code, not the grade picked in the
                // filter, which is how initPresenter reads it back; RxBus event 56 then carries
                // the textbook to its subscribers before the screen closes.
                SelectionCache.saveTextbook(context, AccountStore.getUserId(context), grade.getCodeGBK(), subject, textbook);
                RxBus.getInstance().post(56, textbook);
                finish();
            }
        });

    }

    @Override
    public void showTextbooks() {
        // The first call builds a three-column grid with 4dp spacing over the presenter's list,
        // registers this class as the refresh listener and turns off load-more; later calls only
        // refresh the adapter.
        if (resourceAdapter == null) {
            resourceAdapter = new TextbookResourceAdapter(context,
                    getPresenter().getTextbooks());
            recyclerView.setAdapter(resourceAdapter);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtil
                    .dip2px(this, 4), false));
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            resourceAdapter.refresh();
        }

        // Either way, the progress layout then switches between the content and the empty state.
        refreshList();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh is ended and an error view is shown whose retry button starts
        // another refresh; when online, the presenter loads the subject's textbooks.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(refreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected),
                    null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(refreshLayout);
                        }
                    });
        } else {
            getPresenter().loadTextbooks(subject);
        }
    }

    @Override
    public void refreshList() {
        // Returns early once the activity is finishing or the bound layout is gone.
        if (isFinishing() || mProgressLayout == null) {
            return;
        }
        // An adapter with no items shows the empty view instead of the grid.
        if (resourceAdapter.getDataCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty,
                    getString(R.string.common_empty_no_message), null);
        }
    }

    @Override
    public void hideLoading() {
        // Same guard as refreshList; otherwise it ends the pull-to-refresh through the helper.
        if (isFinishing() || mRefreshLayout == null) {
            return;
        }
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    /**
     * The dialog opens with the presenter's current grade and volume, lists all volumes and the
     * grades for this subject, and writes the choices back to the presenter.
     */
    public void showFilterDialog() {
        BookFilterDialog
                .newInstance(getPresenter().getGradeInfo(),
                        getPresenter().getVolumesInfo())
                .setTopTitle(getString(R.string.homework_dialog_filter_top))
                .setBottomTitle(getString(R.string.homework_dialog_filter_bottom))
                .setVolumes(VolumeType.getVolumesLsit())
                .setGrades(GradeType.getGradeLsit(subject))
                .setListener(new BookFilterDialog.OnFilterSelectListener() {
                    @Override
                    public void onVolumesSelected(BookVolumesInfo bookVolumesInfo, int position) {
                        // A volume change filters the loaded textbooks without reloading, and the
                        // title becomes the grade name, a tab and the volume name.
                        getPresenter().setVolumesInfo(bookVolumesInfo);
                        getPresenter().filterByVolume();

                        titleBar.setTitleText(getPresenter().getGradeInfo().getGradeName() + "\t" + bookVolumesInfo.getName());
                    }

                    @Override
                    public void onGradeSelected(GradeInfo gradeInfo, int position) {
                        // A grade change reloads through the refresh layout; unlike initVariables,
                        // a blank volume name adds nothing to the title. The chosen grade is saved
                        // under the base grade's code and subjectCode, which is the key
                        // loadGradeByKey reads on the next start.
                        getPresenter().setGradeInfo(gradeInfo);

                        String volume = StringUtils.isBlank(getPresenter().getVolumesInfo().getName()) ? "" : "\t"+getPresenter().getVolumesInfo().getName();
                        titleBar.setTitleText(gradeInfo.getGradeName() + volume);
                        MediaFileHelper.autoRefresh(mRefreshLayout);

                        SelectionCache.saveGrade(context,
                                AccountStore.getUserId(context), grade.getCodeGBK(), subjectCode, gradeInfo);
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void showError() {

    }
}
