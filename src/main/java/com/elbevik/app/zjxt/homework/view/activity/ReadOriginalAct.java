/*
 * Runs a paged read-aloud exercise: each pager page shows one page of source text, and the student
 * records a reading of it for scoring, or plays back the reading already saved for it. It opens in
 * one of two modes set by the launch extras. With a single record, one page is built directly and
 * only playback is offered. With a student homework detail, the pages come from the homework's
 * read-text page array, and the presenter's SparseArray of page infos decides per page whether the
 * record view or the playback controls are shown. Pager swipes, buttons, the record view callbacks
 * and the presenter's view callbacks all read and change the shared currentPosition and fragments
 * list. Finishing the last page averages the page scores and opens WorkRecordDetailAct, and the
 * result it returns either closes this screen or jumps back to a page in edit mode.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.audio.manager.AudioRecordManager;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.SolveViewPager;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.presenter.OralAnswerContract;
import com.elbevik.app.zjxt.homework.presenter.ReadRecordPresenter;
import com.elbevik.app.zjxt.homework.model.AnswerSourceInfo;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.ChiVoxResultInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.ReadOriginalRxBusEvent;
import com.elbevik.app.zjxt.homework.model.ReadPageInfo;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordAnimView;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordListener;
import com.elbevik.app.zjxt.homework.view.adapter.FragmentListPagerAdapter;
import com.elbevik.app.zjxt.homework.view.fragment.OriginalPagerFragment;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for ReadRecordPresenter. Page state lives in the presenter's SparseArray keyed
 * by page index, and a missing key means that page has no score yet.
 */
public class ReadOriginalAct extends BaseAppMVPActivity<ReadRecordPresenter> implements OralAnswerContract.OralAnswerView {

    private FragmentListPagerAdapter pagerAdapter;
    /**
     * One fragment per page, in page order, so an index here is also a key into the presenter's
     * page infos. showStudentDetail clears and refills it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R2.id.vp_original)
    SolveViewPager vpOriginal;

    @BindView(R2.id.ibtn_next_pager)
    TextView ibtnNextPager;

    @BindView(R2.id.layout_playaudio)
    View layoutPlayAudio;

    @BindView(R2.id.ibtn_playbefore)
    TextView ibtnPlayBefore;
    @BindView(R2.id.btn_playaudio)
    TextView btnPlayAudio;
    @BindView(R2.id.tv_record_tip)
    TextView tvRecordTip;

    private String workId;
    private String classCode;

    private String homeworkStudentId;
    private String userId;

    private HomeWorkStudentDetail studentDetail;
    private ReadRecordInfo singleRecord;

    /**
     * Index of the page the pager shows. Swipes, the result of WorkRecordDetailAct and restored
     * record lists all write it, and the page-info lookups read it.
     */
    private int currentPosition = 0;
    /**
     * Only written by showStopped, just before it is passed to WorkRecordDetailAct.
     */
    private int averageScore = 0;
    /**
     * Zero means the page indicator falls back to the number of fragments.
     */
    private int totalPosition = 0;
    /**
     * Only the value 1 keeps the first source image on pages that have no saved record.
     */
    private int showType;

    @BindView(R2.id.mRecordAnimView)
    RecordAnimView mRecordAnimView;

    /**
     * Request code for WorkRecordDetailAct; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_READ = 0x01;
    private AudioPlayer audioPlayer;
    /**
     * Set only when the back dialog is confirmed with saving. showReadyState then finishes the
     * screen, and isEvaluating reports it to the presenter.
     */
    private boolean exitConfirmed = false;
    /**
     * Set after returning from WorkRecordDetailAct to a chosen page. It switches the title's left
     * icon and changes what handleBack does.
     */
    private boolean isEditMode = false;

    @Override
    public ReadRecordPresenter createPresenter() {
        // Every intent extra is read here, because the presenter constructor needs workId and
        // homeworkStudentId. The same fields are read by the rest of the screen.
        userId = AccountStore.getUserId(context);
        singleRecord = (ReadRecordInfo) getIntent().getSerializableExtra("readPage");
        studentDetail = (HomeWorkStudentDetail) getIntent().getSerializableExtra("studentListInfo");
        currentPosition = getIntent().getIntExtra("position", 0);
        totalPosition = getIntent().getIntExtra("totalPosition", 0);
        showType = getIntent().getIntExtra("showType", 0);
        // Without a student detail both ids are empty strings and the class code comes from the
        // account store. The work id is turned into text by string concatenation.
        workId = (studentDetail == null) ? "" : studentDetail.getWorkId() + "";
        homeworkStudentId = (studentDetail == null) ? "" : studentDetail.getId();
        classCode = (studentDetail == null) ? AccountStore.getFirstClassId(context) : studentDetail.getClasscode();
        return new ReadRecordPresenter(this, this, workId, homeworkStudentId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_act_read_original;
    }

    /**
     * Single-record launch: no student detail is sent, so the screen runs in playback-only mode,
     * and totalPosition overrides the page count in the indicator.
     */
    public static void startWithRecord(Activity activity, ReadRecordInfo readRecord, int currentPosition, int totalPosition) {
        Intent intent = new Intent(activity, ReadOriginalAct.class);
        intent.putExtra("readPage", readRecord);
        intent.putExtra("position", currentPosition);
        intent.putExtra("totalPosition", totalPosition);
        activity.startActivity(intent);
    }

    /**
     * Homework launch, started for a result with request code 3002. The caller gets the isSubmit
     * extra back when onActivityResult finishes after an update.
     */
    public static void startWithDetail(Activity activity, HomeWorkStudentDetail studentInfo, int showType) {
        Intent intent = new Intent(activity, ReadOriginalAct.class);
        intent.putExtra("studentListInfo", studentInfo);
        intent.putExtra("showType", showType);
        activity.startActivityForResult(intent, 3002);
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        titleBar.setTitleText("");
        // With no student detail the single-record page is built at once. Otherwise the
        // presenter's evaluateAnswer is called with the ids, and no pager is built in this method.
        if (studentDetail == null) {
            showStudentDetail(studentDetail);
        } else {
            getPresenter().evaluateAnswer(homeworkStudentId, classCode, userId, workId);
        }
        vpOriginal.setVerticalScroll(true);

        audioPlayer = AudioPlayer.getInstance();

        int radius = AppUtil.dip2px(context, 20.0F);
        // The two drawables differ only in their last colour argument. The next-page button gets
        // the one with green in both places.
        GradientDrawable greenBg = ClickUtils.createRoundRectDrawable(context, 3, radius, R.color.common_color_00C472, R.color.white);
        GradientDrawable shapeGreenBg = ClickUtils.createRoundRectDrawable(context, 3, radius, R.color.common_color_00C472, R.color.common_color_00C472);

        ibtnNextPager.setBackground(shapeGreenBg);
        ibtnPlayBefore.setBackground(greenBg);
        btnPlayAudio.setBackground(greenBg);

        // Asks for the microphone permission (code 1010). Once it is granted, onPermissionsGranted
        // prepares an AudioRecordManager.
        showRecordingStopped();
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // The title bar's back arrow and the hardware back key both go through handleBack.
                handleBack();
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
    protected void initListeners() {
        super.initListeners();
        vpOriginal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any playing audio is stopped before the controls are rebuilt, so it never keeps
                // playing over a page it does not belong to.
                currentPosition = position;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    getPresenter().stopRecording();
                }
                updateLeftSlide();
                updatePageIndicator();
                showPlaying();
                // A page with no info shows no score: -1 clears the title text.
                ReadPageInfo pageInfo = getPresenter().getPageInfos().get(currentPosition);
                if (pageInfo != null) {
                    showScore(pageInfo.getScore());
                } else {
                    showScore(-1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ibtnNextPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored.
                if (ClickUtils.isFastClick()) return;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    getPresenter().stopRecording();
                }
                // Both strings come from the presenter for the current page count; a blank string
                // means that check found nothing. On the last page, when both are blank the
                // averages are sent on through showStopped. When only the formatScore string has
                // content, the unsubmitted dialog lists it. When the formatCount string has
                // content, the current-page dialog comes first. On any other page the button just
                // moves forward one page.
                String unSubmitCount = getPresenter().formatScore(fragments.size());
                String submitCount = getPresenter().formatCount(fragments.size());
                if (currentPosition == fragments.size() - 1) {
                    if (StringUtils.isBlank(submitCount)) {
                        if (StringUtils.isBlank(unSubmitCount)) {
                            showStopped();
                        } else {
                            showUnsubmittedDialog(unSubmitCount);
                        }
                    } else {
                        showCurrentPageDialog(submitCount);
                    }
                } else {
                    vpOriginal.setCurrentItem(currentPosition + 1);
                }
            }
        });

        ibtnPlayBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    getPresenter().stopRecording();
                }
                // Re-record: switches from the playback controls back to the record view and
                // clears the page's score and submitted flag.
                layoutPlayAudio.setVisibility(View.GONE);
                mRecordAnimView.setVisibility(View.VISIBLE);
                ReadPageInfo pageInfo = getPresenter().getPageInfos().get(currentPosition);
                if (pageInfo != null) {
                    pageInfo.setScore(0);
                    pageInfo.setSubmited(false);
                    showScore(-1);
                }
                // Code 1009 asks for storage and audio permissions. Once both are granted,
                // onPermissionsGranted loads the answer sources for this page, which restarts its
                // evaluation.
                requestPermission(1009);
            }
        });
        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works as a toggle. A second tap while audio plays stops it and restores the play
                // state of the controls.
                if (isNetworkAvailable()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        getPresenter().stopRecording();
                        showPlaying();
                    } else {
                        ReadPageInfo pageInfo = getPresenter().getPageInfos().get(currentPosition);
                        String soundPath = "";
                        // In single-record mode the audio always comes from the launch record.
                        // Otherwise it comes from the current page's info, and a page without info
                        // or with a blank URL plays nothing.
                        if (singleRecord != null) {
                            soundPath = singleRecord.getSoundUrl();
                        } else {
                            if (pageInfo != null) soundPath = pageInfo.getSoundUrl();
                        }
                        if (!StringUtils.isBlank(soundPath)) {
                            updatePlayButton(true);
                            playAudio(soundPath);
                            getPresenter().retryRecording();
                        }
                    }
                } else {
                    showMessage(ToastHelper.ToastType.ERROR, getString(R.string.network_not_connected));
                }
            }
        });

        // 136000 ms is the recording limit. showDuration counts down from the same value.
        mRecordAnimView.setMaxRecordTime(136000L)
                .setRecordListener(new RecordListener() {
                    @Override
                    public void onStart() {
                        if (ClickUtils.isFastClick()) return;
                        if (!isNetworkAvailable()) {
                            showMessage(ToastHelper.ToastType.ERROR, getString(R.string.network_not_connected));
                            return;
                        }
                        // A tap only starts an evaluation when the page has no info yet. The 1009
                        // request leads to loadAnswerSources through onPermissionsGranted.
                        ReadPageInfo mCurrentPageInfo = getPresenter().getPageInfos().get(currentPosition);
                        if (mCurrentPageInfo == null) {
                            requestPermission(1009);
                        }
                    }

                    @Override
                    public void onTick(long time) {
                        // Each tick shows the tip. Its text follows isPlaybackEnabled, which
                        // reports whether the record view is recording.
                        updateRecordTip(true);
                    }

                    @Override
                    public void onStop(long time) {
                        // The stop side of the record view goes through the presenter's
                        // startPlayback, which stops the engine so that it scores the recording.
                        getPresenter().startPlayback();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops both the shared player and the presenter's recording.
        if (audioPlayer != null) {
            audioPlayer.stop();
            getPresenter().stopRecording();
        }
    }

    @Override
    public void showStudentDetail(HomeWorkStudentDetail studentInfo) {
        fragments.clear();
        // This branch uses the studentDetail field, not the argument. The argument only replaces
        // the field as the source of page data when it is not null.
        if (studentDetail == null) {
            if (singleRecord != null) {
                OriginalPagerFragment fragment = OriginalPagerFragment.newInstance(singleRecord, singleRecord.getPageText(), null, "", 0);
                fragments.add(fragment);
                // The record's score must be numeric text, because Float.parseFloat throws
                // NumberFormatException otherwise.
                showScore(Float.parseFloat(singleRecord.getScore()));
            } else {
                showMessage(ToastHelper.ToastType.ERROR, "当页任务有误，无法正常显示！");
                return;
            }
        } else {
            // Pages are paired with saved records by index. With 5 source pages and 2 records,
            // pages 0 and 1 get their records and pages 2 to 4 are built fresh.
            List<List<AnswerSourceInfo>> readRecords = ((studentInfo == null) ? studentDetail.getHomeWorkInfo() : studentInfo.getHomeWorkInfo()).getReadTextPageArray();
            CheckDetailStudentInfo submitReadInfo = ((studentInfo == null) ? studentDetail : studentInfo).getSubmitHomeWorkReadInfo();
            List<ReadRecordInfo> recordInfos = null;
            if (submitReadInfo != null) recordInfos = submitReadInfo.getRecordList();
            for (int i = 0; i < readRecords.size(); i++) {
                ArrayList<AnswerSourceInfo> turnPageArray = (ArrayList<AnswerSourceInfo>) readRecords.get(i);
                if (recordInfos != null && i < recordInfos.size()) {
                    ReadRecordInfo recordInfo = recordInfos.get(i);
                    OriginalPagerFragment fragment = OriginalPagerFragment.newInstance(recordInfo, getPresenter().buildSourceText(turnPageArray), turnPageArray, "", i);
                    fragments.add(fragment);
                    // Only the first page's saved score is shown in the title when the pages are
                    // built.
                    if (i == 0) showScore(Float.parseFloat(recordInfo.getScore()));
                } else {
                    String originalPic = "";
                    // A fresh page takes the first image of its first source item, if there is
                    // one. The image is kept only when showType is 1.
                    if (turnPageArray != null && turnPageArray.size() > 0) {
                        List<String> imgs = turnPageArray.get(0).getImgs();
                        if (imgs != null && imgs.size() > 0) originalPic = imgs.get(0);
                    }
                    String originalText = getPresenter().buildSourceText(turnPageArray);
                    if (showType != 1) originalPic = "";
                    OriginalPagerFragment fragment = OriginalPagerFragment.newInstance(null, originalText, turnPageArray, originalPic, i);
                    fragments.add(fragment);
                }
            }
            if (recordInfos != null) {
                // Saved records go to the presenter, whose page infos then drive the per-page
                // controls. With 2 records the pager opens on page index 1.
                getPresenter().saveReadRecords(recordInfos);
                // After a record list is restored, the pager opens on its last recorded page. An
                // empty record list opens on the first page.
                currentPosition = Math.max(recordInfos.size() - 1, 0);
            }
        }
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vpOriginal.setAdapter(pagerAdapter);
        vpOriginal.setCurrentItem(currentPosition);
        // Keeps one neighbouring page on each side alive besides the visible one.
        vpOriginal.setOffscreenPageLimit(1);
        showPlaying();
        updatePageIndicator();
    }

    @Override
    public void showReadyState() {
        // Reached after the presenter finishes. It only closes the screen when the back dialog
        // asked to save before leaving.
        if (exitConfirmed) finish();
    }

    private void updateLeftSlide() {
        // In single-record mode both swipe directions stay open. In homework mode setLeftable gets
        // true only when the current page has info, and setRightable always gets true.
        if (studentDetail == null) {
            vpOriginal.setLeftable(true);
            vpOriginal.setRightable(true);
        } else {
            SparseArray<ReadPageInfo> pageInfos = getPresenter().getPageInfos();
            if (pageInfos != null && pageInfos.size() > 0) {
                ReadPageInfo readPageInfo = pageInfos.get(currentPosition);
                if (readPageInfo != null) {
                    vpOriginal.setLeftable(true);
                } else {
                    vpOriginal.setLeftable(false);
                }
            } else {
                vpOriginal.setLeftable(false);
            }
            vpOriginal.setRightable(true);
        }
    }

    @Override
    public void showPlaying() {
        // Resets the bottom area to an idle record view, then picks the controls for the page.
        // Single-record pages get only the listen button. Homework pages with info get listen,
        // re-record and next. Homework pages without info keep the record view and its tip.
        if (isFinishing()) return;
        layoutPlayAudio.setVisibility(View.GONE);
        mRecordAnimView.setVisibility(View.VISIBLE);
        mRecordAnimView.stop();
        updateRecordTip(false);
        if (studentDetail == null) {// 单页原创
            mRecordAnimView.setVisibility(View.GONE);
            layoutPlayAudio.setVisibility(View.VISIBLE);
            ibtnNextPager.setVisibility(View.GONE);
            ibtnPlayBefore.setVisibility(View.GONE);
            updatePlayButton(false);
        } else {
            SparseArray<ReadPageInfo> pageInfos = getPresenter().getPageInfos();
            if (pageInfos != null && pageInfos.size() > 0) {
                ReadPageInfo readPageInfo = pageInfos.get(currentPosition);
                if (readPageInfo != null) {
                    mRecordAnimView.setVisibility(View.GONE);
                    layoutPlayAudio.setVisibility(View.VISIBLE);
                    ibtnNextPager.setVisibility(View.VISIBLE);
                    ibtnPlayBefore.setVisibility(View.VISIBLE);
                    updatePlayButton(false);
                } else {
                    updateRecordTip(true);
                }
            } else {
                updateRecordTip(true);
            }
        }
        // The next button becomes the complete button on the last page: with 4 fragments that is
        // when currentPosition is 3.
        if (currentPosition + 1 == fragments.size()) {
            ibtnNextPager.setText(R.string.common_complete_text);
            ibtnNextPager.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(context, R.drawable.homework_onlinejoblist_icon_finished), null);
        } else {
            ibtnNextPager.setText(R.string.homework_original_next_page);
            ibtnNextPager.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(context, R.drawable.homework_onlinejoblist_icon_nextpage), null);
        }
        // Swipe permissions are recomputed here, which also reopens swiping after showResetState
        // locked it.
        updateLeftSlide();
    }

    @Override
    public void showScore(float score) {
        if (titleBar != null) {
            // Negative scores clear the title. Other scores show the remark text and colour from
            // ScoreUtils at 25sp.
            if (score < 0) {
                titleBar.setTitleText("");
            } else {
                titleBar.setTitleText(ScoreUtils.getScoreRemark(score));
                ((TextView) titleBar.getTitleCtv()).setTextColor(ScoreUtils.getScoreColor(this, score));
                ((TextView) titleBar.getTitleCtv()).setTextSize(25f);
            }
        }
    }

    @Override
    public void showDuration(long time) {
        // Counts down from the 136000 ms limit. At time 130000 the label gets
        // formatDuration(6000). At 135500 only 500 ms remain, and anything up to 1000 shows 00:00.
        long lastTime = 136000L - time;
        if (btnPlayAudio != null) {
            if (lastTime <= 1000) {
                btnPlayAudio.setText("00:00");
            } else {
                btnPlayAudio.setText(getPresenter().formatDuration(lastTime));
            }
        }
    }

    @Override
    public void showProgress() {
        // The toast is only shown when the recording permission is held: the limit tip when there
        // is a network, the no-network text when there is none. The controls are reset in both
        // cases.
        if (EasyPermissions.hasPermissions(context, AppConstants.RECORD_AUDIO_PERMISSIONS)) {
            boolean isHasNet = AppUtil.isNetworkConnected(context);
            if (isHasNet) {
                showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_audio_limit_tip));
            } else {
                showMessage(ToastHelper.ToastType.ERROR, getString(R.string.common_network_not_connected));
            }
        }
        showPlaying();
    }

    @Override
    public void showEvaluation(ChiVoxResultInfo resultInfo, List<AnswerSourceInfo> turnPageArray) {
        if (isFinishing()) return;
        // Event 32 carries the result, the page's source array and the page index to the page
        // fragments, and the title then shows the overall score.
        ReadOriginalRxBusEvent event = new ReadOriginalRxBusEvent(resultInfo, turnPageArray);
        event.setIndex(currentPosition);
        RxBus.getInstance().post(32, event);
        showScore((float) resultInfo.getOverall());
    }

    @Override
    public void showRecordingStopped() {
        requestPermission(1010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to WorkRecordDetailAct. An update posts event 8, returns isSubmit (true when
        // formatScore is blank) and closes. Otherwise a position of 0 or more jumps to that page
        // in edit mode.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_READ) {
            isEditMode = false;
            updateTitleLeftIcon();
            int position = data.getIntExtra("position", -1);
            boolean isUpdate = data.getBooleanExtra("isUpdate", false);
            if (isUpdate) {
                RxBus.getInstance().post(8, true);
                Intent mIntent = new Intent();
                boolean isSubmited = StringUtils.isBlank(getPresenter().formatScore(fragments.size()));
                mIntent.putExtra("isSubmit", isSubmited);
                setResult(RESULT_OK, mIntent);
                finish();
            } else {
                if (position >= 0) {
                    currentPosition = position;
                    vpOriginal.setCurrentItem(position);
                    isEditMode = true;
                    updateTitleLeftIcon();
                }
            }
        }
    }

    /**
     * In edit mode, back while recording calls the presenter's startPlayback. When not recording,
     * it goes to the summary, or first to the current-page dialog if formatCount has content.
     * Outside edit mode, back while recording asks first only if isTimeEnough is true. Back while
     * idle asks first only in homework mode once any page has info, and in every other case the
     * screen closes.
     */
    private void handleBack() {
        SparseArray<ReadPageInfo> pageInfos = getPresenter().getPageInfos();
        if (isEditMode) {
            if (isPlaybackEnabled()) {
                getPresenter().startPlayback();
            } else {
                String count = getPresenter().formatCount(fragments.size());
                if (StringUtils.isBlank(count)) {
                    showStopped();
                } else {
                    showCurrentPageDialog(count);
                }
            }
        } else {
            if (isPlaybackEnabled()) {
                if (hasRecording()) {
                    showBackDialog(true);
                } else {
                    finish();
                }
            } else {
                // pageInfos is only read here when studentDetail is set.
                if (studentDetail != null && pageInfos.size() > 0) {
                    showBackDialog(false);
                } else {
                    finish();
                }
            }
        }
    }

    private void showUnsubmittedDialog(String pageIndexs) {
        View headView = new DialogView(context).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(context).getContentView(getString(R.string.homework_some_page_no_submit, pageIndexs), true);
        View footerView = new DialogView(this).getFooterView(getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        // Only the confirm button acts. It goes to the presenter's stopPlayback
                        // when a network is present, and shows an error when there is none.
                        if (view.getId() == R.id.tv_confirm) {
                            if (isNetworkAvailable()) {
                                getPresenter().stopPlayback();
                            } else {
                                showMessage(ToastHelper.ToastType.ERROR, getString(R.string.network_not_connected));
                            }
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void showBackDialog(final boolean isSave) {
        View headView = new DialogView(context).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(context).getContentView(getString(R.string.homework_read_back_notice), true);
        View footerView = new DialogView(this).getFooterView(getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        if (view.getId() == R.id.tv_confirm) {
                            // Saving sets exitConfirmed before startPlayback, so the later
                            // showReadyState callback finishes the screen. Without saving it
                            // closes at once.
                            if (isSave) {
                                exitConfirmed = true;
                                getPresenter().startPlayback();
                            } else {
                                finish();
                            }
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void showCurrentPageDialog(String pageIndexs) {
        View headView = new DialogView(context).getHeaderView(true, null, false, R.drawable.common_task_li_read);
        View contentView = new DialogView(context).getContentView(getString(R.string.homework_current_page_no_submit, pageIndexs), true);
        View footerView = new DialogView(this).getFooterView(getString(R.string.common_cancel_text), getString(R.string.common_sure_text));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        dialog.dismiss();
                        // Confirming skips the remaining page checks and goes straight to the
                        // summary.
                        if (view.getId() == R.id.tv_confirm) {
                            showStopped();
                        }
                    }
                })
                .setMargin(30)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * The body is empty and super is not called, so Activity's default restoring of view state
     * from the bundle does not run.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // The player is a shared instance, so it is released before the activity tears down.
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }

    /**
     * 播放原生音频
     */
    private void playAudio(String audioUrl) {
        audioPlayer.play(audioUrl);
        // Completion stops the presenter's recording and puts the controls back in their idle
        // state. The pause icon set by the click handler is replaced with the play icon again.
        audioPlayer.setListener(new AudioPlayer.PlayListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public void onCompletion() {
                getPresenter().stopRecording();
                showPlaying();
            }

            @Override
            public void onError(int state, int extra) {

            }
        });
    }

    @Override
    public void showStopped() {
        if (audioPlayer != null) audioPlayer.stop();
        // Sums score, skilled and completeness over every page index, and pages without info add
        // nothing. Each sum is divided by the total page count, not by the number of scored pages.
        // With 3 pages scored 90, 60 and none, the average is 150 / 3 = 50.0, passed as text to
        // StringUtils.toIntRounded.
        SparseArray<ReadPageInfo> pageInfos = getPresenter().getPageInfos();
        float totalScore = 0;
        float totalSkilled = 0;
        float totalCompleteness = 0;
        for (int i = 0; i < fragments.size(); i++) {
            ReadPageInfo readPageInfo = pageInfos.get(i);
            if (readPageInfo != null) {
                totalScore += readPageInfo.getScore();
                totalSkilled += readPageInfo.getSkilled();
                totalCompleteness += readPageInfo.getCompleteness();
            }
        }
        // When no page has info, all three values are 0.
        averageScore = (pageInfos.size() == 0) ? 0 : StringUtils.toIntRounded("" + (totalScore / fragments.size()));
        int completeness = (pageInfos.size() == 0) ? 0 : StringUtils.toIntRounded("" + (totalCompleteness / fragments.size()));
        int skilled = (pageInfos.size() == 0) ? 0 : StringUtils.toIntRounded("" + (totalSkilled / fragments.size()));
        // The result comes back to onActivityResult under REQUEST_CODE_READ.
        WorkRecordDetailAct.launchForResult(this, studentDetail, getPresenter().getActionItems(fragments.size()), averageScore, skilled, completeness, REQUEST_CODE_READ);
    }

    @Override
    public void showRetry() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.homework_dialog_no_english_question, null);
        TextView contentTxt = (TextView) contentView.findViewById(R.id.tv_dialog_content);
        contentTxt.setText(getString(R.string.homework_oral_work_delete));
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.common_bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Only the confirm button reacts: it posts event 7, closes the dialog and
                        // finishes. Other taps leave the dialog open, and tapping outside cannot
                        // cancel it.
                        if (view.getId() == R.id.tv_no_paragraph_sure) {
                            RxBus.getInstance().post(7, true);
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setMargin(20)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    @Override
    public boolean isEvaluating() {
        // Reports whether the back dialog asked to save before leaving.
        return exitConfirmed;
    }

    @Override
    public void showResetState() {
        // Starts the record animation and posts event 32 with no result and the current page's
        // source array. Both swipe directions are then locked until showPlaying recomputes them.
        mRecordAnimView.start();
        ReadOriginalRxBusEvent event = new ReadOriginalRxBusEvent(null, getPresenter().getStudentDetail().getHomeWorkInfo().getReadTextPageArray().get(currentPosition));
        event.setIndex(currentPosition);
        RxBus.getInstance().post(32, event);
        vpOriginal.setRightable(false);
        vpOriginal.setLeftable(false);
    }

    /**
     * Reports the record view's recording state, or false before the view is bound.
     */
    @Override
    public boolean isPlaybackEnabled() {
        if (mRecordAnimView != null) {
            return mRecordAnimView.isRecording();
        }
        return false;
    }

    @Override
    public boolean hasRecording() {
        // True only when the record view says the recording time is long enough. handleBack uses
        // it to decide whether a back press needs confirming.
        if (mRecordAnimView != null) {
            return mRecordAnimView.isTimeEnough();
        }
        return false;
    }

    @Override
    public void showRecordingStart() {
        if (mRecordAnimView != null) {
            mRecordAnimView.stop();
        }
    }

    private void updatePlayButton(boolean isPalying) {
        Drawable mDrawable;
        // While playing, only the icon changes, so showDuration can write the countdown into the
        // label. Stopping restores the listen label and the play icon.
        if (isPalying) {
            mDrawable = ResourceUtils.getDrawable(context, R.drawable.homework_onlinejoblist_icon_pause);
        } else {
            mDrawable = ResourceUtils.getDrawable(context, R.drawable.homework_onlinejoblist_icon_play);
            btnPlayAudio.setText(getString(R.string.homework_original_listen_audio));
        }
        btnPlayAudio.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
    }

    /**
     * Edit mode swaps the back arrow for a delete icon. onActivityResult sets it when returning to
     * a chosen page.
     */
    private void updateTitleLeftIcon() {
        if (isEditMode) {
            titleBar.setLeftDrawable(R.drawable.common_icon_del_pre);
        } else {
            titleBar.setLeftDrawable(R.drawable.common_nav_back_bg);
        }
    }

    private void updateRecordTip(boolean isShow) {
        if (isShow) {
            tvRecordTip.setVisibility(View.VISIBLE);
        } else {
            tvRecordTip.setVisibility(View.GONE);
        }
        // The text follows the recording state whether or not the tip is visible: end-record while
        // recording, start-record otherwise.
        if (isPlaybackEnabled()) {
            tvRecordTip.setText(getString(R.string.homework_original_end_record));
        } else {
            tvRecordTip.setText(getString(R.string.homework_original_start_record));
        }
    }

    private void updatePageIndicator() {
        titleBar.showRightCtv();
        titleBar.getRightCtv().setTextColor(ResourceUtils.getColor(context, R.color.common_color_000000));
        // Shows the page as 1-based over the total. With currentPosition 2 and no totalPosition
        // over 5 fragments it reads 3/5, and the part before the slash is drawn 1.2 times larger.
        String pageIndicatorStr = (currentPosition + 1) + "/" + ((totalPosition == 0) ? fragments.size() : totalPosition);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(pageIndicatorStr);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        int endIndex = pageIndicatorStr.indexOf("/");
        stringBuilder.setSpan(sizeSpan, 0, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleBar.getRightCtv().setText(stringBuilder);
    }

    private void requestPermission(int requestCode) {
        // Only codes 1009 (storage and audio) and 1010 (microphone) ask for anything. Any other
        // code does nothing.
        if (requestCode == 1009) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_storage_audio),
                    requestCode, AppConstants.AUDIO_STORAGE_PERMISSIONS);
        } else if (requestCode == 1010) {
            requestPermissionsIfNeeded(getString(R.string.common_permission_app_microphone),
                    requestCode, AppConstants.RECORD_AUDIO_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 1009) {
            // Acts only when every permission in the group was granted, judged by comparing
            // counts. The presenter's student detail must be set, and the source array for the
            // current page is then taken from this screen's studentDetail field.
            if (perms.size() == AppConstants.AUDIO_STORAGE_PERMISSIONS.length) {
                if (getPresenter().getStudentDetail() != null) {
                    getPresenter().loadAnswerSources(studentDetail.getHomeWorkInfo().getReadTextPageArray().get(currentPosition), currentPosition);
                }
            }
        } else if (requestCode == 1010) {
            if (perms.size() == AppConstants.RECORD_AUDIO_PERMISSIONS.length) {
                new AudioRecordManager(this).prepare();
            }
        }
    }
}
