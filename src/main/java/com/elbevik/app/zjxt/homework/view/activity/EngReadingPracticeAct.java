/*
 * Activity that lists English reading chapters and opens a chapter's units when one is tapped.
 * initVariables fills router fields, sets up the list, registers this activity as the refresh
 * listener and starts a refresh. onRefresh shows an offline error with a retry, or else hands the
 * refresh to the presenter. The presenter reports back through showEmptyState, showLoading,
 * showContent and showMessage. The adapter and the tree decoration are both built over the
 * presenter's chapter list, so that list is the state they share.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.SubjectType;
import com.elbevik.app.zjxt.homework.presenter.ChapterPresenter;
import com.elbevik.app.zjxt.homework.presenter.HomeworkDetailContract2;
import com.elbevik.app.zjxt.homework.model.ChapterInfoAtom;
import com.elbevik.app.zjxt.homework.view.adapter.ChapterAdapter;
import com.elbevik.app.zjxt.homework.widget.ChapterTreeDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class EngReadingPracticeAct extends BaseAppMVPActivity<ChapterPresenter> implements HomeworkDetailContract2.View2,OnRefreshListener {

    /**
     * Set by the ARouter injection that RouterInjector.inject runs at the start of initVariables.
     */
    @Autowired
    MarketingService marketingService;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mFrameLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_modify)
    TextView tvModify;

    private ChapterAdapter adapter;
    private ChapterTreeDecoration itemDecoration;

    /**
     * Starts the screen with no extras, so the presenter has no per-launch arguments.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EngReadingPracticeAct.class));
    }

    @Override
    public ChapterPresenter createPresenter() {
        // Creates a presenter tied to this view and the activity's context.
        return createModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_engreading_practice;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Runs before the base setup and the list setup, so marketingService is already filled
        // when they run.
        RouterInjector.inject(this);
        super.initVariables(savedInstanceState);
        setupRecyclerView();
        mRefreshLayout.setOnRefreshListener(this);
        // Runs after the listener is set on the line above, so a refresh started here can reach
        // onRefresh.
        MediaFileHelper.autoRefresh(mRefreshLayout);
        setupButtonBackground();
    }

    private void setupButtonBackground() {
        // Builds a rounded background whose 13dp value is converted to pixels for this device,
        // with the same color passed for both color arguments.
        GradientDrawable normalDrawable = ClickUtils.createRoundRectDrawable(context, 0, AppUtil.dip2px(context, 13.0F),
                R.color.common_color_f3f5f7, R.color.common_color_f3f5f7);
        tvModify.setBackground(normalDrawable);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(R.string.homework_eng_reading_practice);
    }

    public ChapterPresenter createModel() {
        return new ChapterPresenter(this, context);
    }

    /**
     * Reached through the debouncing listener set up by the view binding. Only tv_modify opens
     * book selection, with the subject fixed to English.
     */
    @OnClick(R.id.tv_modify)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_modify) {
            SelBookResourceAct.start(this, SubjectType.ENGLISH);
        }
    }

    @Override
    public void showLoading() {
        // Shows the list only when the adapter exists and has rows. When the adapter is null or
        // has no items, the empty view with its icon and title is shown instead.
        if (adapter != null && adapter.getItemCount() > 0) {
            mFrameLayout.showContent();
        } else {
            mFrameLayout.showEmpty(R.drawable.common_icon_empty,
                    getString(R.string.common_empty_title_text), null);
        }
    }

    @Override
    public void showEmptyState() {
        // The first call builds the adapter and the decoration over the presenter's chapter list.
        // Later calls only notify the adapter, so the presenter must update that same list in
        // place for new data to show.
        if (adapter == null) {
            adapter = new ChapterAdapter(context, getPresenter().getChapterList());
            itemDecoration = new ChapterTreeDecoration(context, getPresenter().getChapterList());
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        showLoading();
        // Set again on every call, and each call replaces the previous listener.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped row in the decoration and redraws only that row. The tapped row
                // then opens its units, using its edition id, its own id and the English subject
                // value.
                itemDecoration.setSelectedPosition(position);
                // The callback's adapter parameter hides the field, so the field is reached
                // through the outer instance.
                EngReadingPracticeAct.this.adapter.notifyItemChanged(position);
                ChapterInfoAtom item = (ChapterInfoAtom) adapter.getData().get(position);
                EngReadingPracticeUnitAct.start(EngReadingPracticeAct.this, item.getEditionId(), item.getId(), SubjectType.ENGLISH.getValue());
            }
        });
    }

    @Override
    public void showContent() {
        // Only ends the refresh animation and leaves the content view unchanged.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void showMessage(String desc) {
        tvDesc.setText(desc);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh is ended at once and the error view is shown in place of the
        // list.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mFrameLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts another refresh, which comes back into onRefresh and checks the
                    // network again.
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
            return;
        }
        // When online, the work is handed to the presenter's onFailure, and the presenter's view
        // callbacks then update the screen.
        getPresenter().onFailure();
    }

}
