/*
 * Shows a paged list of homework notices with pull-to-refresh and load-more, and opens a notice's
 * detail screen on tap. createPresenter builds the presenter and, as a side effect, loads the user
 * and audio player. initVariables injects router fields, wires the refresh listeners and asks for
 * storage permission. Granting that permission starts the first load. Refresh and load-more
 * gestures call the presenter after a network check, and the presenter reports back through
 * refreshList, refreshView and onNoMoreData. Media playback is released on pause, on row detach
 * and on destroy.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.zjxt.homework.presenter.HomeworkListPresenterImpl;
import com.elbevik.app.zjxt.homework.presenter.VoiceEngineContract;
import com.elbevik.app.zjxt.homework.view.adapter.HomeWorkNoticeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class WorkNoticeAct extends BaseAppMVPActivity<HomeworkListPresenterImpl>
        implements VoiceEngineContract.VoiceEnginePresenterContract, OnRefreshListener, OnLoadMoreListener {
    /**
     * Filled by RouterInjector.inject in initVariables and null before that, so the click handler
     * checks it first.
     */
    @Autowired
    MainService mainService;
    private UserInfo userInfo;
    /**
     * Index of the row last tapped, written in the click handler and used for the notify calls
     * that follow.
     */
    private int position;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Null until the first refreshList call, which builds it once; later calls only notify it.
     */
    private HomeWorkNoticeAdapter adapter;
    /**
     * Set in buildPresenter to the shared player instance that stopPlayback and onDestroy release.
     */
    private AudioPlayer audioPlayer;
    private AnimationDrawable animationDrawable;


    /**
     * Launches with no extras; the screen loads its own data once storage permission is granted.
     */
    public static void start(Activity from) {
        from.startActivity(new Intent(from, WorkNoticeAct.class));
    }

    @Override
    public HomeworkListPresenterImpl createPresenter() {
        // buildPresenter also assigns userInfo and audioPlayer, so both are set as soon as the
        // presenter exists.
        return buildPresenter();
    }

    @Override
    protected void onPause() {
        // Media is stopped before the base pause so no video or audio keeps playing while the
        // screen is hidden.
        stopPlayback();
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // Must run before any tap reaches the click handler, which reads mainService.
        RouterInjector.inject(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The list is not fetched here; its first load waits for onPermissionsGranted with request
        // code 1009.
        requestStoragePermission();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.homework_notice_title));
        // Only the left button is visible, and only its delegate method does anything: it closes
        // the screen.
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {
            }

            @Override
            public void onClickRightCtv() {
            }

            @Override
            public void onClickRightSecondaryCtv() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK, such as the detail screen started with code 1011, reloads
        // the list through a programmatic refresh.
        if (resultCode == RESULT_OK) {
            MediaFileHelper.autoRefresh(mRefreshLayout);
        }
    }

    public HomeworkListPresenterImpl buildPresenter() {
        // The user is loaded before the presenter is built because the presenter takes it as an
        // argument.
        userInfo = AccountStore.loadUser(context);
        audioPlayer = AudioPlayer.getInstance();
        return new HomeworkListPresenterImpl(this, context, userInfo);
    }

    @Override
    public void refreshView() {
        // Ends the refresh spinner after the presenter finishes a fetch.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void refreshList() {
        // On the first call the adapter, layout manager, click listener and detach hook are all
        // set up once, so repeated calls do not stack listeners.
        if (adapter == null) {
            adapter = new HomeWorkNoticeAdapter(context, getPresenter().getHomeWorkList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setListener(new HomeWorkNoticeAdapter.ActionListener() {
                @Override
                public void onItemClick3(HomeWorkListInfo item, int position) {
                    // Kept in a field because the anonymous listener's parameter shadows the
                    // activity's position.
                    WorkNoticeAct.this.position = position;
                    // First open of an unread notice: mark it read and refresh its row
                    if (!item.isRead()) {
                        // Tells the main screen about homework notice activity, but only when the
                        // router found a MainService.
                        if (mainService != null) {
                            mainService.openMainWithParams(context, MessageType.HOMEWORK, MessageType.HOMEWORK_NOTICE);
                        }
                        item.setIsRead(1);
                        adapter.notifyItemChanged(WorkNoticeAct.this.position);
                        // Rebinds from the tapped row to the end; for example, tapping row 2 of 10
                        // items notifies a range starting at 2 with a count of 10.
                        adapter.notifyItemRangeChanged(WorkNoticeAct.this.position, adapter.getItemCount());
                    }
                    Intent intent = new Intent(WorkNoticeAct.this, PublishedMissionDetailAct.class);
                    // Appending an empty string turns the numeric id into the String extra.
                    intent.putExtra("missionId", item.getId() + "");
                    List<HomeWorkStudentListInfo> homeWorkStudentList = getPresenter().getStudentWorkList();
                    if (homeWorkStudentList != null && homeWorkStudentList.size() > 0) {
                        // The same row index is read from the student list, so the two presenter
                        // lists are treated as parallel, row by row.
                        HomeWorkStudentListInfo homeWorkStudentListInfo = homeWorkStudentList.get(position);
                        if (homeWorkStudentListInfo != null) {
                            intent.putExtra("userMissionId", homeWorkStudentListInfo.getId());
                        }
                    }
                    // Request code 1011; a RESULT_OK from the detail screen leads onActivityResult
                    // to refresh the list.
                    startActivityForResult(intent, 1011);
                }

                @Override
                public void onMenuClick(HomeWorkListInfo item, int position) {
                }
            });
            mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Releases any video player inside a row that scrolls off screen, so hidden
                    // rows stop playing.
                    VideoPlayerAware.releaseOnChildViewDetachedFromWindow(view);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // After every list update, the screen picks between the content view and the empty view.
        showError();

    }

    @Override
    public void showError() {
        // A count of zero shows the empty-state icon and title instead of the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_title_text), null);
        }
    }

    @Override
    public boolean isViewDetached() {
        // Reports the view as detached once the activity is finishing, so the presenter can skip
        // UI updates.
        return isFinishing();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error view appears whose retry button starts
        // an auto refresh, which calls onRefresh again.
        if (!AppUtil.isNetworkConnected(context)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
            return;
        }
        // Passes true here and false in onLoadMore to tell the presenter which gesture started the
        // fetch.
        getPresenter().fetchHomework(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtil.isNetworkConnected(context)) {
            // When offline, load-more gets the same treatment as refresh, so its retry starts a
            // full refresh rather than another load-more.
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            mProgressLayout.showError(R.drawable.common_net_error, getString(R.string.network_not_connected), null, getString(R.string.common_empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaFileHelper.autoRefresh(mRefreshLayout);
                }
            });
            return;
        }
        getPresenter().fetchHomework(false);
    }

    @Override
    public void onNoMoreData() {
        // Turns off further load-more once the presenter reports that no more data is available.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void stopPlayback() {
        // Videos are released on every call, but audio is stopped only when animationDrawable has
        // been set.
        VideoPlayerAware.releaseAll();
        if (animationDrawable != null) {
            animationDrawable.stop();
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared audio player when the screen is destroyed, even if stopPlayback did
        // not.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    public void requestStoragePermission() {
        // Request code 1009 is the one that onPermissionsGranted matches to start loading.
        requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage), 1009, AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when the number of granted permissions equals the number requested, so a
        // partial grant such as 1 of 2 does not start the load.
        if (requestCode == 1009 && AppConstants.READ_WRITE_STORAGE_PERMISSIONS.length == perms.size()) {
            getPresenter().loadHomeworkList();
            // The auto refresh fires onRefresh, which after the network check asks the presenter
            // to fetch.
            MediaFileHelper.autoRefresh(mRefreshLayout);
        }
    }
}
