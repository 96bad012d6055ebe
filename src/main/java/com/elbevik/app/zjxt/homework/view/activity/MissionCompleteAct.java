/*
 * Shows the completed submissions for one mission and class, backed by a
 * MissionCompletedListPresenter. createPresenter16 reads the user, mission, class and total count
 * before the presenter is built, and every later request reuses those fields. Pull to refresh and
 * load more both call submitHomeworkWithFlag and differ only in the boolean flag. The presenter
 * answers through the View2 callbacks: showLoading builds or refreshes the adapter, and
 * hideProgress picks the content or the empty view. Back and the title bar's left button both
 * leave through showProgress, which finishes with RESULT_OK.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.common.model.Praise;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.DialogItemInfo;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.MissionCompleted;
import com.elbevik.app.zjxt.homework.presenter.HomeworkEditContract;
import com.elbevik.app.zjxt.homework.presenter.MissionCompletedListPresenter;
import com.elbevik.app.zjxt.homework.view.adapter.MissionCompletedAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务完成列表
 *
 */
public class MissionCompleteAct extends
        BaseAppMVPActivity<MissionCompletedListPresenter> implements
        HomeworkEditContract.View2,
        OnRefreshListener,
        OnLoadMoreListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * One player serves every sound item in the list, and onPause stops it when the screen is
     * paused.
     */
    private AudioPlayer mAudioPlayer = new AudioPlayer();
    private MissionCompletedAdapter mAdapter;
    private String mSchoolCode, mUserId, mMissionId, mClassCode;
    /**
     * mTotalCount comes from the launch extras (0 if absent) and is sent with each list request.
     * mPosition is the row of the last praise click, which showSubmitError reads back.
     */
    private int mTotalCount, mPosition;
    private UserInfo mUserInfo;

    /**
     * The extra keys here must match the ones read in createPresenter16. requestCode is used only
     * when isForResult is true, and the caller then gets RESULT_OK when the screen closes through
     * showProgress.
     */
    public static void launch(Activity activity, String missionId, String classCode, int count, boolean isForResult, int requestCode) {
        Intent intent = new Intent(activity, MissionCompleteAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("classCode", classCode);
        intent.putExtra("totalCount", count);

        if (isForResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.homework_others_work));
        // The right button is hidden and its delegate callback is empty, so only the left button
        // acts.
        titleBar.hiddenRightCtv();

        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickLeftCtv() {
                // The left button leaves the same way as back, through showProgress, so a caller
                // waiting for a result sees RESULT_OK.
                MissionCompleteAct.this.showProgress();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops a clip that is still playing so that sound does not go on while the screen is
        // paused.
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.stop(true);
        }
    }

    @Override
    public void onBackPressed() {
        // showProgress sets RESULT_OK before the default back handling closes the activity, as
        // the result is handed on when the activity finishes.
        showProgress();

        super.onBackPressed();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Both listeners must be in place before the layout is passed to
        // MediaFileHelper.autoRefresh, because onRefresh is where the list request is sent.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    /**
     * Runs from createPresenter, so the account and the intent extras are loaded before the
     * presenter exists. AccountStore.loadUser must return a user here, because its fields are read
     * at once. The presenter gets this activity as both its context and its view.
     */
    public MissionCompletedListPresenter createPresenter16() {
        mUserInfo = AccountStore.loadUser(context);
        mSchoolCode = mUserInfo.getSchoolCode();
        mUserId = mUserInfo.getUserId();
        mMissionId = getIntent().getStringExtra("missionId");
        mClassCode = getIntent().getStringExtra("classCode");
        mTotalCount = getIntent().getIntExtra("totalCount", 0);

        return new MissionCompletedListPresenter(this, this);
    }

    @Override
    public MissionCompletedListPresenter createPresenter() {
        return createPresenter16();
    }

    @Override
    public void showLoading() {
        // The first call builds the adapter over the list the presenter returns, sets the layout
        // manager and dividers, and wires the item listener. Every later call only refreshes the
        // adapter, so decorations are not added twice.
        if (mAdapter == null) {
            mAdapter = new MissionCompletedAdapter(this, getPresenter().getCompletedList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(context));
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setListener(new MissionCompletedAdapter.MissionActionListener() {
                @Override
                public void onPraiseClick(int position, MissionCompleted item) {
                    // The row is kept so that showSubmitError can update the same item after the
                    // presenter replies. A second click before that reply overwrites it.
                    mPosition = position;

                    getPresenter().submitHomework(mUserId, mSchoolCode, item.getId(), 1, 1017);
                }

                @Override
                public void onCommentClick(int position, Comment item) {
                    List<DialogItemInfo> list = new ArrayList<>();
                    // Copy is the only action offered for a comment.
                    list.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));

                    showCopyDialog(position, item, list);
                }

                @Override
                public void onImagePreview(List<String> list, int position) {
                    // The cast needs the adapter to pass an ArrayList; any other List type throws
                    // ClassCastException.
                    AppPhotoViewAct.start2(MissionCompleteAct.this, (ArrayList<String>) list, position);
                }

                @Override
                public void onVideoPlay(String name, String url, String thumb) {
                    MediaFileHelper.startVideoPlayer(MissionCompleteAct.this, name, url, thumb);
                }

                @Override
                public void onSoundPlay(String url, ImageView ivIcon) {
                    // Tapping any sound item while a clip is playing only stops that clip, so a
                    // second tap is needed to start the new url.
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.stop(true);
                    } else {
                        mAudioPlayer.play(url, ivIcon, false);
                    }
                }
            });
        } else {
            mAdapter.refresh();
        }
    }

    /**
     * Shows the given items as a centred list. Copying happens only when the picked item's text
     * equals the common_copy_text string, and the dialog closes after any pick.
     */
    private void showCopyDialog(int position, final Comment info, List<DialogItemInfo> data) {
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(data)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int i, Object item, BaseFragmentDialog dialog) {
                        DialogItemInfo dialogItem = (DialogItemInfo) item;
                        if (dialogItem != null && dialogItem.getText().equals(getString(R.string.common_copy_text))) {
                            // The text comes from the comment's getContext, or is null when no
                            // comment was passed.
                            String str = info != null ? info.getContext() : null;
                            MediaFileHelper.copyToClipboard(context, str);
                        }
                        dialog.dismiss();
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showSubmitSuccess() {
        // Success only hands the layout to MediaFileHelper.finishRefreshDelayed; the list is not
        // touched here.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void showSubmitError() {
        try {
            // Uses the row saved by onPraiseClick. It adds a Praise for the current user, creating
            // the list if it is null, sets isZan to "1" and redraws only that row, so a row with
            // two praises ends with three. An out-of-range mPosition or null user info throws
            // before anything is added; the exception is caught and printed.
            MissionCompleted data = getPresenter().getCompletedList().get(mPosition);
            List<Praise> zanList = data.getZanList();
            if (zanList == null) {
                zanList = new ArrayList<>();
            }

            Praise praise = new Praise();
            praise.setUserId(mUserId);
            praise.setTrueName(mUserInfo.getTrueName());
            zanList.add(praise);

            data.setZanList(zanList);
            data.setIsZan("1");

            mAdapter.refreshItem(mPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
        // The back path and the left-button path both end here: the result is set, then the
        // activity closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void hideProgress() {
        // Does nothing until showLoading has created the adapter. After that, one or more rows
        // show the list and zero rows show the empty view with its icon and title.
        if (mProgressLayout != null && mAdapter != null) {
            if (mAdapter.getDataCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_title_text), null);
            }
        }
    }

    /**
     * Sends the same request as onRefresh but with the flag false. Mission, class, user and
     * mTotalCount are passed unchanged.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // When offline, the pending load is ended, no request is sent, and the error view's retry
        // button passes the same layout to MediaFileHelper.autoRefresh.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(refreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null,
                    getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(refreshLayout);
                        }
                    });
            return;
        }

        //isLoadMore = false
        getPresenter().submitHomeworkWithFlag(mMissionId, mClassCode, mUserId, mTotalCount, false, 1010);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The offline handling matches onLoadMore.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(refreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.common_network_not_connected), null,
                    getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MediaFileHelper.autoRefresh(refreshLayout);
                        }
                    });
            return;
        }

        // Passes true where onLoadMore passes false; all other arguments, including 1010, are the
        // same.
        getPresenter().submitHomeworkWithFlag(mMissionId, mClassCode, mUserId, mTotalCount, true, 1010);
    }

    @Override
    public void onNoMoreData() {
        super.onNoMoreData();
        // After the base handling, the layout is put into its no-more-data state so that further
        // load-more pulls stop.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

}
