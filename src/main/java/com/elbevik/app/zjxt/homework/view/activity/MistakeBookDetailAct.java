/*
 * Shows a student's mistake-book list for one grade or textbook node and lets the student star,
 * filter, delete or reopen mistakes. The launching intent supplies the starting node id, the
 * subject and the grade label. selectedId and focusType then decide the list loads sent to
 * MistakeBookPresenter, which answers through the View2 callbacks such as showMistakeBooks and
 * onBookDeleted. Pull-to-refresh reloads the textbooks, the grade versions and the first page, and
 * load-more asks for further pages. A deleteMode flag is shared by the toolbar, the adapter and
 * the handlers: while it is on, the grade picker, the star filter, the subject filter and row taps
 * do nothing.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.enums.InClassModule;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.recyclerviewstyle.LinearSpacingItemDecoration;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.CollectFocusType;
import com.elbevik.app.zjxt.homework.constant.enums.MistakeSubject;
import com.elbevik.app.zjxt.homework.presenter.MistakeBookContract;
import com.elbevik.app.zjxt.homework.presenter.MistakeBookPresenter;
import com.elbevik.app.zjxt.homework.model.MistakeBookAtom;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelThree;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookLevelTwo;
import com.elbevik.app.zjxt.homework.view.adapter.MistakeBookAdapter;
import com.elbevik.app.zjxt.homework.view.adapter.MistakeTextBookAdapter;
import com.elbevik.app.zjxt.homework.widget.GradeTermSelectLayout;
import com.elbevik.app.zjxt.homework.widget.MistakeTreeDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 错题本详情
 */
public class MistakeBookDetailAct extends BaseAppMVPActivity<MistakeBookPresenter> implements MistakeBookContract.View2,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Intent extra keys written by start and read back in createPresenter, so both sides must use
     * the same constant.
     */
    private static final String EXTRA_DATA_ID = "extra.data.id";
    private static final String EXTRA_DATA_TYPE = "extra.data.type";
    private static final String EXTRA_DATA_NAME = "extra.data.name";
    @Autowired
    MainService mainService;
    @BindView(R.id.cv_empty)
    CardView cardviewEmpty;
    /**
     * Id of the grade or textbook node whose mistakes are listed. It starts as the intent id,
     * changes with the subject filter and the grade picker, and load-more always uses its latest
     * value.
     */
    private String selectedId;
    private MistakeBookAdapter mistakeAdapter;
    /**
     * True while rows can be selected for deletion. It is flipped by the trash icon and by
     * onBookDeleted, and is passed to the adapter on each change.
     */
    private boolean deleteMode;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_select_subject)
    ImageView imgSelectSubject;
    @BindView(R.id.img_shoucang)
    ImageView imgShoucang;
    /**
     * Subject code from the intent, or -1 when the extra is missing. Row taps open an exercise
     * only when it matches one of the three MistakeSubject values.
     */
    private int subjectType;
    private String gradeName;
    @BindView(R.id.ll_grade_select)
    LinearLayout llGradeSelect;
    /**
     * Grade version id used for textbook loads and by the grade picker. It differs from selectedId
     * once a textbook node is picked, and only a term choice changes it.
     */
    private String gradeId;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_go_answer)
    TextView tvGoAnswer;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_mistake_desc)
    TextView tvMistakeDesc;

    /**
     * 收藏
     */
    private int focusType = CollectFocusType.ALL_FOCUS.getValue();

    @Override
    public void showLoading() {

    }

    @Override
    public void showTextBookLoaded() {

    }

    @Override
    public void showTextBookLoadFailed() {
        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.common_load_data_failure));
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Opens this screen. type becomes subjectType, id becomes both selectedId and gradeId, and
     * name is shown as the grade label.
     */
    public static void start(Activity activity, int type, String id, String name) {
        Intent intent = new Intent(activity, MistakeBookDetailAct.class);
        intent.putExtra(EXTRA_DATA_ID, id);
        intent.putExtra(EXTRA_DATA_TYPE, type);
        intent.putExtra(EXTRA_DATA_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_mistake_book_detail;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Assigns mainService through the router injector; launchExercise skips opening an
        // exercise while it is still null.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        initViews();
    }

    private void loadData() {
        // Loads the textbook tree for the grade, the grade versions for the picker, and mistakes
        // for the selected node with the current star filter. The true flag is what separates this
        // call from onLoadMore, which passes false.
        getPresenter().loadTextBooks(AccountStore.getUserId(context), gradeId);
        getPresenter().loadGradeVersions(gradeId);
        getPresenter().loadMistakeBooks(selectedId, AccountStore.getUserId(context), focusType, true);
    }

    private void initViews() {
        // Pill-shaped backgrounds: an 18dp corner radius on the grade selector and 25dp on the two
        // green buttons, which share one drawable instance.
        GradientDrawable gradientDrawable = ClickUtils.createRoundRectDrawable(context, 0,
                AppUtil.dip2px(context, 18),
                R.color.white,
                R.color.white);
        llGradeSelect.setBackground(gradientDrawable);

        gradientDrawable = ClickUtils.createRoundRectDrawable(context, 0,
                AppUtil.dip2px(context, 25),
                R.color.common_color_00cd86,
                R.color.common_color_00cd86);
        tvDelete.setBackground(gradientDrawable);
        tvGoAnswer.setBackground(gradientDrawable);

        //列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(AppUtil.dip2px(context, 10)));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // gradeName is the intent extra read in createPresenter; it stays until a term is chosen
        // in the grade picker.
        tvGrade.setText(gradeName);

        // No load call is made directly here; loadData runs only from onRefresh.
        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public MistakeBookPresenter createPresenter() {
        Intent intent = getIntent();
        // Intent extras are read while the presenter is built; gradeId and selectedId start with
        // the same value.
        selectedId = intent.getStringExtra(EXTRA_DATA_ID);
        subjectType = intent.getIntExtra(EXTRA_DATA_TYPE, -1);
        gradeName = intent.getStringExtra(EXTRA_DATA_NAME);
        gradeId = selectedId;

        return new MistakeBookPresenter(this, context);
    }


    @OnClick({R.id.ll_grade_select, R.id.img_delete, R.id.img_shoucang, R.id.img_select_subject, R.id.tv_delete, R.id.img_back,
            R.id.tv_go_answer})
    public void onClick(View v) {
        // One handler for every toolbar click. The grade, star and subject filters return early
        // while deleteMode is on.
        if (v.getId() == R.id.ll_grade_select) {
            //显示年级选择
            if (deleteMode) {
                //如果在删除状态，不打开选择年级
                return;
            }
            showGradeTermSelect();

        } else if (v.getId() == R.id.img_delete) {
            //切换到删除状态
            if (mistakeAdapter != null) {
                // With an empty list the mode is kept as it is and the empty dialog is shown
                // instead.
                if (mistakeAdapter.getItemCount() == 0) {
                    showEmptyDialog();
                    return;
                }

                // When the adapter is still null the flag is not flipped, and the branch below
                // only redraws the icon for the current mode.
                deleteMode = !deleteMode;
                mistakeAdapter.setDeleteMode(deleteMode);
                mistakeAdapter.notifyDataSetChanged();

            }

            if (deleteMode) {
                tvDelete.setVisibility(View.VISIBLE);
                imgDelete.setImageResource(R.drawable.homework_icon_rubbish_select);
            } else {
                tvDelete.setVisibility(View.GONE);
                imgDelete.setImageResource(R.drawable.homework_icon_rubbish);
                if (mistakeAdapter != null) {
                    // Leaving delete mode drops any selected rows, so entering it again starts
                    // with none selected.
                    mistakeAdapter.clearSelection();
                }
            }

        } else if (v.getId() == R.id.img_shoucang) {
            //筛选收藏的错题,全部错题
            if (deleteMode) {
                return;
            }

            // Turning the starred-only filter on needs a non-empty list, while turning it off is
            // always allowed. Either way the list is then refreshed with the new focusType.
            if (focusType == CollectFocusType.ALL_FOCUS.getValue()) {
                if (mistakeAdapter == null || mistakeAdapter.getItemCount() == 0) {
                    showEmptyDialog();
                    return;
                }

                focusType = CollectFocusType.EMPHASIS_FOCUS.getValue();
                imgShoucang.setImageResource(R.drawable.homework_icon_star_select);
            } else {
                focusType = CollectFocusType.ALL_FOCUS.getValue();
                imgShoucang.setImageResource(R.drawable.homework_icon_star);
            }
            MediaFileHelper.autoRefresh(mRefreshLayout);
        } else if (v.getId() == R.id.img_select_subject) {
            //筛选条件
            if (deleteMode) {
                return;
            }
            // The list icon stays highlighted until the filter dialog is closed by its close
            // button or by its title row.
            imgSelectSubject.setImageResource(R.drawable.homework_icon_list_select);
            showSubjectFilter();

        } else if (v.getId() == R.id.tv_delete) {
            //删除
            getPresenter().deleteMistakeBook(AccountStore.getUserId(context), mistakeAdapter.getSelectedIds());

        } else if (v.getId() == R.id.img_back) {
            //退出错题本
            finish();
        } else if (v.getId() == R.id.tv_go_answer) {
            //去答题
            RxBus.getInstance().post(54, "去答题");
            finish();
        }
    }

    @Override
    public void showMistakeBooks() {
        // Ends the refresh or load-more spinner with a delay before the list is updated.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
        if (mistakeAdapter == null) {

            // The adapter is built once over the presenter's list and later calls only notify it,
            // so new data appears only if it lands in that same list object.
            mistakeAdapter = new MistakeBookAdapter(context, getPresenter().getMistakeBooks());
            mistakeAdapter.setDeleteMode(deleteMode);
            mRecyclerView.setAdapter(mistakeAdapter);
        } else {
            mistakeAdapter.notifyDataSetChanged();
        }

        // Both row listeners are set again on each call, replacing the previous ones.
        mistakeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MistakeBookAtom atom = (MistakeBookAtom) adapter.getData().get(position);
                if (view.getId() == R.id.img_shoucang) {
                    // The star toggles a row between emphasis and common focus. The row is stored
                    // as the presenter's selected book so that showRenamedBook can update it when
                    // the rename succeeds.
                    if (atom.getFocus() == CollectFocusType.EMPHASIS_FOCUS.getValue()) {
                        //重点变为一般
                        getPresenter().renameMistakeBook(AccountStore.getUserId(context), atom.get_id(), CollectFocusType.COMMON_FOCUS.getValue());

                    } else {
                        //一般变为重点
                        getPresenter().renameMistakeBook(AccountStore.getUserId(context), atom.get_id(), CollectFocusType.EMPHASIS_FOCUS.getValue());

                    }
                    getPresenter().setSelectedBook(atom);

                } else if (view.getId() == R.id.img_delete) {

                    // Selection is keyed by row position: a tap adds the row when it is absent and
                    // removes it when present, then only that row is redrawn.
                    if (null == mistakeAdapter.getSelectedItems().get(position)) {
                        mistakeAdapter.getSelectedItems().put(position, atom);
                    } else {
                        mistakeAdapter.getSelectedItems().remove(position);
                    }
                    adapter.notifyItemChanged(position);
                }

            }
        });

        mistakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (deleteMode) {
                    //删除模式下不去做题
                    return;
                }

                MistakeBookAtom atom = (MistakeBookAtom) adapter.getData().get(position);

                // gameDoType 0 and 3 stop with an error toast; any other value goes on to open the
                // exercise for this screen's subject.
                if (atom.getGameDoType() == 0) {
                    showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.homework_mistake_pc_desc));
                    return;
                } else if (atom.getGameDoType() == 3) {
                    //该题目已删除
                    showMessage(ToastHelper.ToastType.ERROR2, "该题已经被删除");
                    return;
                }

                // subjectType is mapped to an in-class module. A value matching none of the three
                // subjects, such as the default -1, makes the tap do nothing.
                if (subjectType == MistakeSubject.YUWEN.getValue()) {
                    launchExercise(InClassModule.INCLASS_TBKT_YW, atom);

                } else if (subjectType == MistakeSubject.MATH.getValue()) {
                    launchExercise(InClassModule.INCLASS_TBKT_SX, atom);

                } else if (subjectType == MistakeSubject.ENG.getValue()) {
                    launchExercise(InClassModule.INCLASS_TBKT_YY, atom);

                }

            }
        });

        updateEmptyView();
    }

    /**
     * 跳转到做题activity
     */
    private void launchExercise(InClassModule subjectType, MistakeBookAtom atom) {

        // Builds an open string of the form subject|userId|piece2|piece3|gameId from the pieces of
        // the class ID. For example, pieces {a, b, c, d}, user u1 and game g9 give
        // "math|u1|c|d|g9" for mathematics. Indexing pieces 2 and 3 needs at least four pieces,
        // otherwise it throws ArrayIndexOutOfBoundsException.
        String[] orgCode = StringUtils.split2(atom.getClassID(), ",");
        switch (subjectType) {

            case INCLASS_TBKT_YW://语文
                String openParam = String.format("yuwen|%s|%s|%s|%s", AccountStore.getUserId(context), orgCode[2], orgCode[3], atom.getGameId());
                // Without an injected MainService the tap opens nothing.
                if (mainService != null) {
                    mainService.openMainWithTab(this, openParam, subjectType.getValue());
                }
                break;
            case INCLASS_TBKT_SX://数学
                openParam = String.format("math|%s|%s|%s|%s", AccountStore.getUserId(context), orgCode[2], orgCode[3], atom.getGameId());

                if (mainService != null) {
                    mainService.openMainWithTab(this, openParam, subjectType.getValue());
                }
                break;
            case INCLASS_TBKT_YY://英语
                openParam = String.format("english|%s|%s|%s|%s", AccountStore.getUserId(context), orgCode[2], orgCode[3], atom.getGameId());
                if (mainService != null) {
                    mainService.openMainWithTab(this, openParam, subjectType.getValue());
                }
                break;
        }
    }

    private void updateEmptyView() {
        // An empty list shows the placeholder card. In all-mistakes mode the card offers the
        // go-answer button; in starred-only mode that button is INVISIBLE, so it still keeps its
        // space.
        if (mistakeAdapter.getItemCount() != 0) {
            cardviewEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            cardviewEmpty.setVisibility(View.VISIBLE);
            if (focusType == CollectFocusType.ALL_FOCUS.getValue()) {
                tvMistakeDesc.setText(getString(R.string.homework_mistake_desc));
                tvGoAnswer.setVisibility(View.VISIBLE);
            } else {
                tvMistakeDesc.setText(getString(R.string.homework_mistake_shoucang_desc));
                tvGoAnswer.setVisibility(View.INVISIBLE);
            }
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadMistakeBooksError() {
        // A failed load only stops the spinner; the current list and the empty view are left as
        // they were.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);

    }

    @Override
    public void showRenamedBook(String foucs) {
        // foucs must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise. Nothing changes if no book was stored by a star tap.
        if (getPresenter().getSelectedBook() != null) {
            getPresenter().getSelectedBook().setFocus(Integer.valueOf(foucs));
            mistakeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRenameError() {
        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.homework_foucs_failed));
    }

    @Override
    public void onBookDeleted() {
        if (mistakeAdapter != null) {
            // The delete request is sent from tv_delete, which this class shows only while
            // deleteMode is on, so this flip normally turns the mode off.
            deleteMode = !deleteMode;
            mistakeAdapter.setDeleteMode(deleteMode);
        }

        if (deleteMode) {
            tvDelete.setVisibility(View.VISIBLE);
            imgDelete.setImageResource(R.drawable.homework_icon_rubbish_select);
        } else {
            tvDelete.setVisibility(View.GONE);
            imgDelete.setImageResource(R.drawable.homework_icon_rubbish);
        }
        // Selected rows are removed from the adapter, and showMistakeBooks is run again to notify
        // the list, reattach listeners and update the empty view.
        mistakeAdapter.deleteSelected();
        showMistakeBooks();

        showMessage(ToastHelper.ToastType.SUCCESS2, getString(R.string.homework_delete_success));
    }

    @Override
    public void showDeleteError() {
        showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.homework_delete_failed));
    }

    private void showSubjectFilter() {

        // Builds the subject filter sheet: a tree of textbook levels with a MistakeTreeDecoration
        // that receives the current selectedId, and the first group expanded.
        View mistakeFillterView = LayoutInflater.from(this).inflate(R.layout.homework_dialog_mistake_book_fillter, null);
        RecyclerView recyclerView = (RecyclerView) mistakeFillterView.findViewById(R.id.recyclerview);
        TextView tvAllMistake = (TextView) mistakeFillterView.findViewById(R.id.tv_subject_title);
        tvAllMistake.setText(getPresenter().getSubjectDesc());

        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //画树形分割线
        recyclerView.addItemDecoration(new MistakeTreeDecoration(this, getPresenter().getTextBookItems(), selectedId));

        MistakeTextBookAdapter textBookAdapter = new MistakeTextBookAdapter(context, getPresenter().getTextBookItems());
        recyclerView.setAdapter(textBookAdapter);
        textBookAdapter.expand(0);

        final CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();
        dialog
                .setContentView(mistakeFillterView)
                .setBackgroundResource(R.drawable.homework_bg_radius_20)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        if (view.getId() == R.id.img_close) {
                            baseFragmentDialog.dismiss();
                            imgSelectSubject.setImageResource(R.drawable.homework_icon_list);
                        } else if (view.getId() == R.id.tv_subject_title) {
                            // The title row resets the filter to the whole grade: selectedId
                            // becomes the presenter's grade code and the star filter goes back to
                            // all.
                            MistakeBookDetailAct.this.focusType = CollectFocusType.ALL_FOCUS.getValue();
                            selectedId = getPresenter().getGradeCode();
                            getPresenter().loadMistakeBooks(getPresenter().getGradeCode(), AccountStore.getUserId(context), focusType, true);
                            baseFragmentDialog.dismiss();
                            imgSelectSubject.setImageResource(R.drawable.homework_icon_list);
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setHeight(AppUtil.getScreenHeight(context) * 2 / 3)
                .setWidth(AppUtil.getScreenWidth(context))
                .setOutCancel(false)
                .show(getSupportFragmentManager());

        // Tapping a level-two or level-three node lists that node's mistakes, while any other
        // child view reloads with the previous selectedId. In both cases the star filter goes back
        // to all and the sheet closes.
        textBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.cl_layout_level_two == view.getId()) {
                    //点击层级2
                    MistakeTextBookLevelTwo item = (MistakeTextBookLevelTwo) adapter.getData().get(position);
                    selectedId = item.getId();
                } else if (R.id.cl_layout_level_three == view.getId()) {
                    //点击层级3
                    MistakeTextBookLevelThree item = (MistakeTextBookLevelThree) adapter.getData().get(position);
                    selectedId = item.getId();
                }

                MistakeBookDetailAct.this.focusType = CollectFocusType.ALL_FOCUS.getValue();
                getPresenter().loadMistakeBooks(selectedId, AccountStore.getUserId(context), focusType, true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择年级和学期
     */
    private void showGradeTermSelect() {
        // The grade picker receives the cached grade versions and gradeId as the current choice. A
        // tap outside the dialog closes it.
        GradeTermSelectLayout gradeTermSelectLayout = new GradeTermSelectLayout(this);
        gradeTermSelectLayout.setData(getPresenter().getGradeVersions(), gradeId);
        CommonFragmentDialog dialog = CommonFragmentDialog.newInstance();

        dialog
                .setContentView(gradeTermSelectLayout)
                .setBackgroundResource(R.color.transparent)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        if (view.getId() == R.id.img_close) {
                            baseFragmentDialog.dismiss();
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setWidth(AppUtil.getScreenWidth(context))
                .setOutCancel(true)
                .show(getSupportFragmentManager());

        gradeTermSelectLayout.setOnClickTermViewListener(new GradeTermSelectLayout.OnClickTermViewListener() {
            @Override
            public void onTermSelected(String termName, String versionId) {
                // A chosen term replaces both ids, relabels the grade, reloads the textbook tree
                // for it and reloads the list with the star filter cleared.
                selectedId = versionId;
                gradeId = versionId;
                tvGrade.setText(termName);
                getPresenter().loadTextBooks(AccountStore.getUserId(context), gradeId);
                focusType = CollectFocusType.ALL_FOCUS.getValue();
                getPresenter().loadMistakeBooks(selectedId, AccountStore.getUserId(context), focusType, true);
                dialog.dismiss();
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the textbooks, the grade versions and the list through loadData.
        loadData();
    }

    //上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests more rows for the same node and filter, passing false where the refresh passes
        // true.
        getPresenter().loadMistakeBooks(selectedId, AccountStore.getUserId(context), focusType, false);
    }

    /**
     * 本次加载没有数据
     */
    @Override
    public void onNoMoreData() {
        super.onNoMoreData();
        // Ends the current load-more and marks the layout as having no further data, so load-more
        // stops firing.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 没有错题时的提示框
     */
    private void showEmptyDialog() {
        // Three DialogView instances build the header, the message and a footer with an empty left
        // text and the confirm text. Any click the dialog reports dismisses it.
        View headView = new DialogView(this).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(this).getContentView(getString(R.string.homework_ct_empty_desc), true);
        View footView = new DialogView(this).getFooterView("", getString(R.string.common_sure_text));

        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        baseFragmentDialog.dismiss();
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }
}
