/*
 * Shows one published homework mission to the stored user: the teacher's task with its text,
 * images, sound or video, the user's own submitted work with its praise and comments, and a thread
 * of notes. Loading goes through the refresh layout. onRefresh asks the presenter to loadDetail,
 * and the presenter answers through the show* callbacks, which toggle views and read the teacher
 * detail, student detail and completed mission back from the presenter. The teacher's media blocks
 * are inflated lazily through one ViewStub and cached in fields. Leaving through the title bar or
 * the back key reports RESULT_OK to the caller when something changed here.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.enums.MessageType;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.common.model.Praise;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.MainService;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct;
import com.elbevik.app.zjxt.common.widget.MultiImageView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.DialogItemInfo;
import com.elbevik.app.zjxt.common.widget.favortview.FavortListAdapter;
import com.elbevik.app.zjxt.common.widget.favortview.FavortListView;
import com.elbevik.app.zjxt.common.widget.inputbox.CommentView;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkState;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.presenter.HomeWorkDetailContract;
import com.elbevik.app.zjxt.homework.presenter.HomeWorkDetailPresenterImpl;
import com.elbevik.app.zjxt.homework.view.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's view and as its own refresh listener. The presenter is built by
 * createMissionPresenter, which also loads the account and the intent ids.
 */
public class PublishedMissionDetailAct extends BaseAppMVPActivity<HomeWorkDetailPresenterImpl> implements HomeWorkDetailContract.HomeWorkDetailView, OnRefreshListener {

    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_mission_type)
    ImageView ivType;

    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_mission_state)
    ImageView ivState;

    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_sel_time)
    ImageView ivSelTime;

    @BindView(com.elbevik.app.zjxt.homework.R.id.viewstub_difference)
    ViewStub viewStub;

    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_type)
    TextView tvType;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_willpub_time)
    TextView tvWillPubTime;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_date)
    TextView tvDate;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_teacher)
    TextView tvTeacher;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_content)
    TextView tvContent;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_state)
    TextView tvState;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_explain)
    TextView tvTeacherNeedExplain;
    @BindView(com.elbevik.app.zjxt.homework.R.id.sb_mission_need_explain)
    SwitchButton sbNeedExplain;
    @BindView(com.elbevik.app.zjxt.homework.R.id.list_comment)
    CustomListView lvMessages;
    @BindView(com.elbevik.app.zjxt.homework.R.id.compose)
    CommentView mCommentView;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_upload)
    TextView tvUpload;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_publish_now)
    TextView tvPublishNow;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(com.elbevik.app.zjxt.homework.R.id.gv_share_picture)
    MultiImageView gvShareImages;
    @BindView(com.elbevik.app.zjxt.homework.R.id.gv_shcare_single_picture)
    ImageView ivShareSingleImage;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_trends_usericon)
    CircleImageView ivhead;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_viewed)
    TextView tvViewed;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_mission_view_classmates)
    TextView tvViewClassmates;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_schare_name)
    TextView tvShareName;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_share_time)
    TextView tvShareTime;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_delete)
    TextView tvDelete;
    @BindView(com.elbevik.app.zjxt.homework.R.id.layout_more)
    LinearLayout layoutMore;
    @BindView(com.elbevik.app.zjxt.homework.R.id.ll_mission_pub_now)
    LinearLayout llPubNow;
    @BindView(com.elbevik.app.zjxt.homework.R.id.ll_mission_pubdetail_lasttime)
    LinearLayout llLastTime;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_state_stop)
    ImageView ivStateStop;
    @BindView(com.elbevik.app.zjxt.homework.R.id.lv_comment)
    CustomListView lvComments;
    @BindView(com.elbevik.app.zjxt.homework.R.id.tv_praise_text)
    TextView tvPraiseText;
    @BindView(com.elbevik.app.zjxt.homework.R.id.rootView)
    View rootView;
    @BindView(com.elbevik.app.zjxt.homework.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.elbevik.app.zjxt.homework.R.id.ll_schre_picture)
    View layoutSharePhoto;
    @BindView(com.elbevik.app.zjxt.homework.R.id.ll_music)
    View layoutShareAudio;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_share_music)
    ImageView ivShareAudioCover;
    @BindView(com.elbevik.app.zjxt.homework.R.id.rl_video)
    View layoutShareVideo;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_share_video)
    ImageView ivShareCover;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_video_play)
    ImageView ivSharePlay;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_share_pop)
    ImageView ivSharePop;
    @BindView(com.elbevik.app.zjxt.homework.R.id.flv_trends_like)
    FavortListView flvPraise;
    @BindView(com.elbevik.app.zjxt.homework.R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(com.elbevik.app.zjxt.homework.R.id.ll_praisecomment)
    View layoutPraiseAndComment;
    @BindView(com.elbevik.app.zjxt.homework.R.id.line)
    View praiseAndCommentDividLine;
    @BindView(com.elbevik.app.zjxt.homework.R.id.layout_mission_word_only)
    View layoutWordOnly;
    @BindView(com.elbevik.app.zjxt.homework.R.id.layout_submitted_mission)
    View layoutSubmittedMission;
    @BindView(com.elbevik.app.zjxt.homework.R.id.layout_mission_not_submitted)
    View layoutNotSubmitted;

    /**
     * Most recently inflated media block. The first block replaces viewStub, and each later one is
     * inserted right after this view in the same parent (see inflateDifferenceLayout).
     */
    private View lastDifferenceView;
    private View soundLayout;
    private View videoLayout;
    private View trendsImageRoot;
    private ImageView soundCoverView;
    private ImageView videoCoverView;
    private ImageView videoPlayButton;
    private MultiImageView trendsImageView;

    private UserInfo userInfo;

    private String schoolCode;
    private String userId;

    /**
     * First class id of the stored user, or null when the user has no classes; it is passed to
     * loadDetail on each refresh.
     */
    private String className2;
    /**
     * Taken from the intent, then replaced in showTeacherView by the ids from the student detail.
     * It is used for refreshes, notes, explain requests and the submit screens.
     */
    private String missionId;
    private String userMissionId;
    /**
     * Reply target for the next note. Empty means a plain note; otherwise it holds the user id of
     * the comment being answered. Tapping another user's comment sets it, and each send resets it
     * to empty, on success or failure.
     */
    private String targetUserId = "";
    private String targetUserName;
    /**
     * Text of the note being sent, kept so that showCommentResult can build the local Comment once
     * the server returns its id.
     */
    private String commentContent;
    private String deleteCommentId;
    private String mediaPath;

    private Date beginDate;
    private Date endDate;

    /**
     * If this or missionChanged is true, leaving the screen reports RESULT_OK.
     */
    private boolean resultChanged = false;
    private int missionState;
    private String pendingFilePath;
    private boolean needExplain;
    /**
     * Stays true until showAddWorkExplained has applied the server value to the switch. This keeps
     * the programmatic setChecked from sending an explainAnswer request.
     */
    private boolean initialExplainState = true;

    /**
     * Shared by the teacher's sound cover and the user's audio cover. Each tap checks isPlaying on
     * this one player, so a tap on either cover stops whatever it is playing.
     */
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    /**
     * Frame animation of whichever cover was started last; it is stopped on a tap, on completion
     * and in onPause.
     */
    private AnimationDrawable audioAnimation;

    /**
     * Adapter for the note thread in lvMessages. showExplainComments rebuilds it, and
     * showCommentResult and onDeleteSuccess call notifyDataSetChanged on it.
     */
    private CommentAdapter missionCommentAdapter;
    private CommentAdapter classCommentAdapter;

    /**
     * Set when a screen started with request code 1012 returns RESULT_OK.
     */
    private boolean missionChanged = false;

    private FavortListAdapter praiseAdapter;

    /**
     * Filled through RouterInjector.inject in initVariables by the ARouter syringe; onLoadComplete
     * checks it for null.
     */
    @Autowired
    MainService mainService;

    @Override
    public HomeWorkDetailPresenterImpl createPresenter() {
        // Presenter factory for the base class. Delegating here also fills the user and intent
        // fields before the presenter is built.
        return createMissionPresenter();
    }

    /**
     * Launcher for this screen. The two extra keys must match the ones that createMissionPresenter
     * reads.
     */
    public static void start(Activity activity, String missionId, String userMissionId) {
        Intent intent = new Intent(activity, PublishedMissionDetailAct.class);
        intent.putExtra("userMissionId", userMissionId);
        intent.putExtra("missionId", missionId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.elbevik.app.zjxt.homework.R.layout.homework_act_mission_detail_of_published;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        RouterInjector.inject(this);

        super.initVariables(savedInstanceState);
        layoutMore.setVisibility(View.GONE);
        mCommentView.setTextHint(getString(R.string.homework_note));
        mCommentView.setVisibility(View.GONE);
        // With no adapter yet, this call only creates and attaches an empty FavortListAdapter; the
        // null argument is ignored.
        setupPraiseList(null);
        tvTeacherNeedExplain.setText(getString(com.elbevik.app.zjxt.homework.R.string.homework_need_explain));
        tvState.setVisibility(View.VISIBLE);

        // With this activity as the listener, each refresh of the layout reaches onRefresh and
        // reloads the detail.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        titleBar.setTitleText(getString(R.string.common_detail_text));
        titleBar.hiddenRightCtv();
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                if (null != mCommentView) {
                    mCommentView.hideKeyboard();
                }
                // Same result rule as onBackPressed: RESULT_OK only when the mission or the result
                // changed here; otherwise the caller gets the default canceled result.
                if (missionChanged || resultChanged) {
                    setResult(Activity.RESULT_OK);
                }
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
    protected void initListeners() {

        sbNeedExplain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores the change that showAddWorkExplained causes when it loads the server
                // value. Only later user toggles send explainAnswer with the new state.
                if (!initialExplainState) {
                    needExplain = isChecked;
                    getPresenter().explainAnswer(missionId, userId, needExplain);
                }
            }
        });

        ivSharePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the video of the completed mission, which is the user's submission. The
                // teacher's video has its own button in showTeacherVideo.
                MediaFileHelper.startVideoPlayer(PublishedMissionDetailAct.this, getPresenter().getMissionCompleted().getVideoUrl(), "", "");
            }
        });

        gvShareImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops a tap that ClickUtils.isFastClick reports as too close to the previous
                // one, so the preview is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<String> imageList = getPresenter().getMissionCompleted().getImages();
                openImagePreview(imageList, position);
            }
        });

        ivShareSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<String> imageList = getPresenter().getMissionCompleted().getImages();
                openImagePreview(imageList, 0);
            }
        });

        tvViewClassmates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<String> classList = userInfo.getClassList();
                // Opens the classmates' work for the user's first class, or an empty class id when
                // there is none. On RESULT_OK, request code 3001 makes onActivityResult mark the
                // work as praised.
                MissionCompleteAct.launch(PublishedMissionDetailAct.this, missionId, StringUtils.isEmpty(classList) ? "" : classList.get(0), 0, true, 3001);
            }
        });

        ivShareAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle. A tap while the player is busy stops it and restores the static icon.
                // Otherwise the animated drawable is set and started, and the submission's sound
                // URL is played.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivShareAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    // getDrawable returns the drawable set just before, which must be an
                    // AnimationDrawable for this cast to succeed.
                    audioAnimation = (AnimationDrawable) ivShareAudioCover.getDrawable();
                    audioAnimation.start();
                    audioPlayer.play(getPresenter().getMissionCompleted().getSoundUrl());
                    audioPlayer.setListener(new AudioPlayer.PlayListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                        }

                        @Override
                        public void onProgress(int currentTime, int totalTime) {

                        }

                        @Override
                        public void onCompletion() {
                            audioAnimation.stop();
                            if (ivShareAudioCover != null) {
                                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        }
                    });
                }
            }
        });
        ivSharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise is sent only while isZan is "0". Once it is "1", set on success or after
                // the classmates screen returns OK, taps do nothing.
                if ("0".equals(getPresenter().getMissionCompleted().getIsZan())) {
                    getPresenter().submitScore(userId, schoolCode, getPresenter().getMissionCompleted().getId(), 1);
                }
            }
        });

        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
            @Override
            public void onSendImageClicked(View view) {

            }

            @Override
            public void onSendText(String text) {
                // Null or blank input becomes an empty string and only a warning toast is shown.
                // Otherwise the trimmed text is stored for showCommentResult and sent, as a reply
                // when targetUserId is set.
                commentContent = StringUtils.isBlank(text) ? "" : text.trim();
                if (StringUtils.isBlank(commentContent)) {
                    showMessage(ToastHelper.ToastType.WARNING, getString(R.string.common_edittext_hint));
                    return;
                }
                sendComment();
            }

            @Override
            public void onSendLocationClicked(View view) {

            }

            @Override
            public void onSendVoice(String voiceLocalPath, int voiceDuration) {

            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Audio missions start AudioRecordAct instead. A later result with request code
                // 1005 and audioPath/audioTime extras is forwarded to MissionSubmitAct in
                // onActivityResult. Other types open MissionSubmitAct directly with no file.
                if (getPresenter().getCategory() == HomeworkTaskType.AUDIO) {
                    AudioRecordAct.start(PublishedMissionDetailAct.this, AudioRecordAct.DEFAULT_LIMIT_TIME);
                } else {
                    MissionSubmitAct.launch(PublishedMissionDetailAct.this, null, 0, getPresenter().getCategory(), missionId, getPresenter().getStudentDetail().getId(), true);
                }
            }
        });

        tvPublishNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Same branching as tvUpload. showWorkTypeDetail shows this button, labelled as a
                // resubmit, when the student state is 1.
                if (getPresenter().getCategory() == HomeworkTaskType.AUDIO) {
                    AudioRecordAct.start(PublishedMissionDetailAct.this, AudioRecordAct.DEFAULT_LIMIT_TIME);
                } else {
                    MissionSubmitAct.launch(PublishedMissionDetailAct.this, null, 0, getPresenter().getCategory(), missionId, getPresenter().getStudentDetail().getId(), true);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Hands the refresh layout to MediaFileHelper.autoRefresh. The detail request itself is
        // made only in onRefresh.
        MediaFileHelper.autoRefresh(mRefreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the mission as changed, so leaving later reports RESULT_OK, and reloads the
        // detail.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            missionChanged = true;
            MediaFileHelper.autoRefresh(mRefreshLayout);
        }

        // 3001 comes from the classmates screen opened by tvViewClassmates. On OK the completed
        // mission is marked as praised locally, with no reload. With a null completed mission,
        // only the icon and label change.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            if (getPresenter().getMissionCompleted() != null) {
                getPresenter().getMissionCompleted().setIsZan("1");
            }
            showPraiseState(true);
        }

        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // Reads the recording's path and its length, which defaults to 0 when the extra is
            // absent. Without a student detail, the stored user's id is passed as the last id.
            String filePath = data.getStringExtra("audioPath");
            int time = data.getIntExtra("audioTime", 0);
            MissionSubmitAct.launch(this, filePath, time, getPresenter().getCategory(), missionId,
                    getPresenter().getStudentDetail() == null ? userInfo.getUserId() : getPresenter().getStudentDetail().getId(), true);
        }
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before super.onBackPressed() finishes the activity
        if (missionChanged || resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground and resets both covers, because
        // either the teacher's sound or the user's audio may be playing. soundCoverView stays null
        // until showAudio has inflated it.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
            if (soundCoverView != null) {
                soundCoverView.setImageResource(R.drawable.chatfrom_voice_playing);
            }
            if (ivShareAudioCover != null) {
                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void openImagePreview(List<String> detailPics, int position) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException.
        AppPhotoViewAct.start2(PublishedMissionDetailAct.this, (ArrayList<String>) detailPics, position);
    }

    /**
     * Returns the root of a newly inflated media block. The first call replaces viewStub with the
     * layout. Each later call inflates into the same parent and inserts right after the previous
     * block, so blocks appear in call order. Example: showImages and then showAudio puts the
     * images where the stub was and the sound at that index plus one.
     */
    private View inflateDifferenceLayout(int layoutResId) {
        if (null == lastDifferenceView) {
            viewStub.setLayoutResource(layoutResId);
            lastDifferenceView = viewStub.inflate();
            return lastDifferenceView;
        }
        // After inflate the stub is no longer in the hierarchy, so later blocks go into the parent
        // of the last block.
        ViewGroup parent = (ViewGroup) lastDifferenceView.getParent();
        // attachToRoot is false so that addView can place the view at a chosen index.
        View result = getLayoutInflater().inflate(layoutResId, parent, false);
        parent.addView(result, parent.indexOfChild(lastDifferenceView) + 1);
        lastDifferenceView = result;
        return result;
    }

    private void sendComment() {
        // targetUserId is empty for a plain note or holds the user being answered.
        getPresenter().commentWork(missionId, schoolCode, userId, targetUserId, commentContent, 1);
    }

    public HomeWorkDetailPresenterImpl createMissionPresenter() {
        // Reads the stored account. Later uses of userInfo, userId and schoolCode depend on this
        // having run.
        userInfo = AccountStore.loadUser(context);
        schoolCode = userInfo.getSchoolCode();
        userId = userInfo.getUserId();
        List<String> classList = userInfo.getClassList();
        // className2 stays null when the class list is null or empty.
        if (!StringUtils.isEmpty(classList)) {
            className2 = classList.get(0);
        }
        missionId = getIntent().getStringExtra("missionId");
        userMissionId = getIntent().getStringExtra("userMissionId");
        return new HomeWorkDetailPresenterImpl(this, context);
    }

    /**
     * Visibility rules. Both lists non-empty shows comments, praises and the divider. Exactly one
     * non-empty shows that list alone, with no divider. Both empty hides the whole block and the
     * arrow. Praise data reaches the adapter only when the praise list is non-empty.
     */
    @Override
    public void showCommentsAndPraises(List<Comment> comments, List<Praise> praises) {
        boolean hasComment = !StringUtils.isEmpty(comments);
        boolean hasPraise = !StringUtils.isEmpty(praises);
        if (hasComment && hasPraise) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            setupPraiseList(praises);

            praiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            praiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (hasComment) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            }
            if (hasPraise) {
                flvPraise.setVisibility(View.VISIBLE);
                setupPraiseList(praises);
                lvComments.setVisibility(View.GONE);
            }
            if (!hasComment && !hasPraise) {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call creates and attaches the adapter and ignores praises. Later calls replace its
     * data and count with praises and redraw. initVariables makes the first call with null, so
     * calls from showCommentsAndPraises take the else branch.
     */
    private void setupPraiseList(List<Praise> praises) {
        if (null == praiseAdapter) {
            praiseAdapter = new FavortListAdapter(this, 0);
            flvPraise.setAdapter(praiseAdapter);
        } else {
            praiseAdapter.setDatas(praises, praises.size());
            praiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTeacherView() {
        // Switches to the ids the server returned, so later refreshes, notes and explain requests
        // use them instead of the intent values.
        missionId = getPresenter().getStudentDetail().getWorkId();
        userMissionId = getPresenter().getStudentDetail().getId();
    }

    @Override
    public void showWorkTypeDetail(HomeworkTaskType category) {
        llLastTime.setEnabled(false);
        // Word-only missions hide the deadline row; the other types show it, though it cannot be
        // clicked.
        llLastTime.setVisibility(category == HomeworkTaskType.WORD ? View.GONE : View.VISIBLE);
        endDate = DateUtils.parseDate(getPresenter().getTeacherDetail().getEndDate());
        beginDate = DateUtils.parseDate(getPresenter().getTeacherDetail().getBeginDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        // a begin date in year 9999 or later falls back to the creation date
        if (calendar.get(Calendar.YEAR) >= 9999) {
            beginDate = DateUtils.parseDate(getPresenter().getTeacherDetail().getCreateDate());
        }
        // Shows a fixed placeholder when the teacher detail has no end date; otherwise shows the
        // end date as month, day, hour and minute.
        tvLastTime.setText(getPresenter().getTeacherDetail().isNoEndData() ? "未设置" : DateUtils.formatDate(endDate, "MM月dd日 HH:mm"));
        missionState = getPresenter().getTeacherDetail().getState();
        // An ended mission greys out the deadline and shows the stop badge. Otherwise a student
        // state of 1 shows the publish-now row, relabelled as resubmit, in place of the planned
        // time. parseInt throws NumberFormatException if the state is not a whole number.
        if (missionState == HomeworkState.STATE_END.getValue()) {
            tvLastTime.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
            ivStateStop.setVisibility(View.VISIBLE);
        } else {
            tvLastTime.setTextColor(ContextCompat.getColor(context, R.color.common_color_666666));
            if (Integer.parseInt(getPresenter().getStudentDetail().getState()) == 1) {
                llPubNow.setVisibility(View.VISIBLE);
                tvWillPubTime.setVisibility(View.GONE);
                tvPublishNow.setText(getString(R.string.homework_resubmit));
            }
        }
    }

    @Override
    public void onLoadComplete() {
        // Nothing happens when router injection left mainService null.
        if (mainService != null) {
            mainService.openMainWithParams(context, MessageType.HOMEWORK, MessageType.HOMEWORK_NOTICE);
        }
    }

    @Override
    public void hideLoading() {
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void showCommentResult(String pkid) {
        // Builds the new note locally from the stored user, the text and reply target set before
        // sending, the id from the server and the current time. This updates the thread without a
        // reload.
        Comment comment = new Comment();
        comment.setId(pkid);
        comment.setUserAvatar(userInfo.getAvatar());
        comment.setContext(commentContent);
        comment.setTrueName(userInfo.getTrueName());
        comment.setUserId(userId);
        comment.setTargetUserId(targetUserId);
        comment.setTargetUserName(targetUserName);
        comment.setCreateDate(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        List<Comment> comments = getPresenter().getTeacherDetail().getCommentList();
        // With no list yet, a one-element list is stored on the teacher detail and
        // showExplainComments builds the adapter for it. An existing list gets the note at index
        // 0, so the newest note comes first.
        if (comments == null) {
            comments = new ArrayList<Comment>();
            comments.add(comment);
            getPresenter().getTeacherDetail().setCommentList(comments);
            showExplainComments(getPresenter().getTeacherDetail().getCommentList());
        } else {
            comments.add(0, comment);
        }
        showTeacherComments(comments);
        AppUtil.hideSoftInput(PublishedMissionDetailAct.this, mCommentView);
        mCommentView.clearText();
        mCommentView.setTextHint(getString(R.string.homework_note));
        // Clears the reply target, so the next note is a plain one unless another comment is
        // tapped.
        targetUserId = "";
        targetUserName = "";
        missionCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentFailure() {
        // On failure the input and the reply target are cleared just as on success; the typed text
        // is not kept.
        showMessage(ToastHelper.ToastType.ERROR, "留言失败");
        mCommentView.clearText();
        mCommentView.setTextHint(getString(R.string.homework_note));
        targetUserId = "";
        targetUserName = "";
    }

    @Override
    public void onDeleteSuccess() {
        showMessage(ToastHelper.ToastType.SUCCESS, getString(R.string.common_del_data_success));
        // The comment was removed from the thread's list in showCommentDialog before the request.
        // For word-only missions, the adapter's comments are written back to the teacher detail,
        // and lvMessages is hidden if none remain.
        if (getPresenter().getCategory() == HomeworkTaskType.WORD) {
            getPresenter().getTeacherDetail().setCommentList(missionCommentAdapter.getComments());
            showTeacherComments(getPresenter().getTeacherDetail().getCommentList());
        }
        missionCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitSuccess() {
        // Applies the praise locally. It marks isZan, switches the icon and label, appends a
        // Praise for the current user and redraws together with the mission's comments.
        getPresenter().getMissionCompleted().setIsZan("1");
        showPraiseState(true);
        List<Praise> zanList = getPresenter().getMissionCompleted().getZanList();
        // A null praise list is replaced by a new list that holds only this praise.
        if (zanList == null) {
            zanList = new ArrayList<>();
        }
        Praise praise = new Praise();
        praise.setUserId(userId);
        praise.setTrueName(userInfo.getTrueName());
        zanList.add(praise);
        showCommentsAndPraises(getPresenter().getMissionCompleted().getCommentList(), zanList);
    }

    @Override
    public void showImages() {
        // The layout is inflated only on the first call; later calls reuse the cached views.
        if (null == trendsImageRoot) {
            View result = inflateDifferenceLayout(R.layout.homework_list_item_trends_image);
            trendsImageRoot = result.findViewById(R.id.ll_trends_image_root);
            trendsImageView = (MultiImageView) result.findViewById(R.id.miv_trends_pic);
            // The listener asks the presenter for the image list at click time, so it follows
            // later refreshes.
            trendsImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    List<String> imageList = getPresenter().getImageList();
                    openImagePreview(imageList, position);
                }
            });
        }
        trendsImageView.setList(getPresenter().getImageList(), getPresenter().getImageList().size());
        trendsImageRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoImage() {
        // There is nothing to hide if showImages has never inflated the block.
        if (null != trendsImageRoot) {
            trendsImageRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSingleImage(List<String> list) {
        ivShareSingleImage.setVisibility(View.VISIBLE);
        gvShareImages.setVisibility(View.GONE);
        // Only the first URL is loaded. A null or empty list leaves the single image view visible
        // with whatever it showed before.
        if (null != list && list.size() > 0) {
            String url = list.get(0);
            ImageLoader.loadImage(context, url, ivShareSingleImage, ImageOptions.getDefaultPlaceholderOptions());
        }
    }

    @Override
    public void showMultiImages(List<String> list) {
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.VISIBLE);
        gvShareImages.setList(list, list.size());
        // The grid is as wide as the screen less 70 dp. For example, a 1080 px screen at 3 px per
        // dp gives 1080 - 210 = 870 px.
        int mWidth = AppUtil.getScreenWidth(this) - AppUtil.dip2px(this, 70);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        gvShareImages.setLayoutParams(lp);
    }

    @Override
    public void showImageList(List<String> imgList) {
        // Hides both the single image and the grid.
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.GONE);
    }

    @Override
    public void showAudio(boolean flag) {
        // Inflated on first use and cached. The viewStub serves the first of images, sound and
        // video; later ones are added beside it in the same parent.
        if (null == soundLayout) {
            View result = inflateDifferenceLayout(com.elbevik.app.zjxt.homework.R.layout.homework_list_item_pubulished_mission_detail_sound);
            soundLayout = result.findViewById(com.elbevik.app.zjxt.homework.R.id.soundLinearLayout);
            soundCoverView = (ImageView) result.findViewById(com.elbevik.app.zjxt.homework.R.id.iv_audio_cover);
            // Same toggle as the user's audio cover, but it plays the teacher detail's sound URL
            // and animates soundCoverView.
            soundCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        audioAnimation.stop();
                        soundCoverView.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        soundCoverView.setImageResource(R.drawable.voice_from_icon_anim);
                        audioAnimation = (AnimationDrawable) soundCoverView.getDrawable();
                        audioAnimation.start();
                        audioPlayer.play(getPresenter().getTeacherDetail().getSoundUrl());
                        audioPlayer.setListener(new AudioPlayer.PlayListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                            }

                            @Override
                            public void onProgress(int currentTime, int totalTime) {

                            }

                            @Override
                            public void onCompletion() {
                                audioAnimation.stop();
                                if (soundCoverView != null) {
                                    soundCoverView.setImageResource(R.drawable.chatfrom_voice_playing);
                                }
                            }
                        });
                    }
                }
            });
        }

        // Visibility is applied on every call, the first one included.
        if (flag) {
            soundLayout.setVisibility(View.VISIBLE);
        } else {
            soundLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTeacherVideo(boolean flag, String coverUrl) {
        if (null == videoLayout) {
            View result = inflateDifferenceLayout(com.elbevik.app.zjxt.homework.R.layout.homework_list_item_pubulished_mission_detail_video);
            videoLayout = result.findViewById(com.elbevik.app.zjxt.homework.R.id.layout_mission_video);
            videoCoverView = (ImageView) result.findViewById(com.elbevik.app.zjxt.homework.R.id.iv_mission_video_cover);
            videoPlayButton = (ImageView) result.findViewById(com.elbevik.app.zjxt.homework.R.id.iv_mission_play);
            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the teacher detail's video URL, read at click time.
                    MediaFileHelper.startVideoPlayer(PublishedMissionDetailAct.this, getPresenter().getTeacherDetail().getVideoUrl(), "", "");
                }
            });
        }

        if (flag) {
            videoLayout.setVisibility(View.VISIBLE);

            String videoFile = getPresenter().getTeacherDetail().getVideoUrl();
            // With a blank cover URL, the video URL itself is passed to ImageLoader for the cover.
            if (!StringUtils.isBlank(coverUrl)) {
                ImageLoader.loadImage(this.context, coverUrl, videoCoverView, ImageOptions.getPlaceholderOptions());
            } else {
                ImageLoader.loadImage(this.context, videoFile, videoCoverView, ImageOptions.getPlaceholderOptions());
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStudentPhoto(boolean flag) {
        if (flag) {
            layoutSharePhoto.setVisibility(View.VISIBLE);
        } else {
            layoutSharePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStudentAudio(boolean flag) {
        if (flag) {
            layoutShareAudio.setVisibility(View.VISIBLE);
        } else {
            layoutShareAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStudentVideo(boolean flag, String coverUrl) {
        // These layouts are bound views, unlike the teacher's lazily inflated blocks. The cover
        // falls back to the submission's video URL when coverUrl is blank.
        if (flag) {
            layoutShareVideo.setVisibility(View.VISIBLE);

            String videoFile = getPresenter().getMissionCompleted().getVideoUrl();

            if (!StringUtils.isBlank(coverUrl)) {
                ImageLoader.loadImage(this.context, coverUrl, ivShareCover, ImageOptions.getPlaceholderOptions());
            } else {
                ImageLoader.loadImage(this.context, videoFile, ivShareCover, ImageOptions.getPlaceholderOptions());
            }
        } else {
            layoutShareVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTrueName(String trueName) {
        if (tvTeacher != null) {
            tvTeacher.setText(getPresenter().getTeacherDetail().getTrueName());
        }
    }

    @Override
    public void showDescription(boolean flag, String content) {
        if (flag) {
            tvContent.setVisibility(View.VISIBLE);
            MediaFileHelper.setHighlightText(this, tvContent, "", content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {
        // With no detail to show, the screen closes itself.
        finish();
    }

    @Override
    public void showPublishTime(String sendTime) {
        tvDate.setText(sendTime);
    }

    @Override
    public void showExplainNum(String userId) {
        tvTeacherNeedExplain.setText(getString(com.elbevik.app.zjxt.homework.R.string.homework_need_explain));
    }

    @Override
    public void showAddWorkExplained(boolean isExplain) {
        // Reads the flag from the teacher detail, not from isExplain, and only then clears
        // initialExplainState. In this order the switch listener still sees the flag as true
        // during setChecked and sends nothing.
        sbNeedExplain.setChecked(getPresenter().getTeacherDetail().getIsAddWorkExplained());
        initialExplainState = false;
    }

    @Override
    public void showWorkType(HomeworkTaskType homeworkTaskType) {
        getPresenter().getTeacherDetail().setMissionType(homeworkTaskType);
        if (homeworkTaskType != HomeworkTaskType.WORD) {
            titleBar.setTitleText(getString(R.string.common_detail_text));
            // For media types the enum's value is used as the drawable resource for ivType.
            // Word-only missions show the teacher's name and avatar in the type row instead.
            ivType.setImageResource(homeworkTaskType.getValue());
            tvType.setText(homeworkTaskType.getName());
            if (null != tvTeacher) {
                tvTeacher.setVisibility(View.VISIBLE);
                tvTeacher.setText(getPresenter().getTeacherDetail().getTrueName());
            }
        } else {
            titleBar.setTitleText(getString(R.string.homework_detail_title));
            if (null != tvTeacher) {
                tvTeacher.setVisibility(View.GONE);
            }
            tvType.setText(getPresenter().getTeacherDetail().getTrueName());
            ImageLoader.loadImage(context, getPresenter().getTeacherDetail().getUserAvatar(), ivType, ImageOptions.getCircleHeadSimpleOptions());
        }
    }

    @Override
    public void showMediaLayout() {
        // Media missions hide the note box and the word-only section; showWordLayout does the
        // reverse.
        mCommentView.setVisibility(View.GONE);
        layoutWordOnly.setVisibility(View.GONE);
    }

    @Override
    public void showNotSubmitted() {
        layoutSubmittedMission.setVisibility(View.GONE);
        layoutNotSubmitted.setVisibility(View.VISIBLE);
        llPubNow.setVisibility(View.GONE);
        // State 2 also gets the late style. parseInt throws NumberFormatException if the state is
        // not a whole number.
        if (Integer.parseInt(getPresenter().getStudentDetail().getState()) == 2) {
            showTimeoutState();
        }
    }

    @Override
    public void showWordLayout() {
        mCommentView.setVisibility(View.VISIBLE);
        layoutWordOnly.setVisibility(View.VISIBLE);
        lvMessages.setVisibility(View.VISIBLE);
        tvState.setVisibility(View.GONE);
        tvViewed.setVisibility(View.VISIBLE);
        // The read text is one string resource filled with the teacher detail's browse count and
        // join count. The drawables around it are removed.
        tvViewed.setText(getString(R.string.homework_read_num_student, getPresenter().getTeacherDetail().getBrowseCount(), getPresenter().getTeacherDetail().getJoinUserCount()));
        tvViewed.setTextColor(ResourceUtils.getColor(context, R.color.common_color_cccccc));
        tvViewed.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void showSubmitted() {

    }

    @Override
    public void showTeacherComments(List<Comment> comments) {
        // Only toggles lvMessages; the rows come from the adapter built in showExplainComments.
        boolean hasComment = !StringUtils.isEmpty(comments);
        lvMessages.setVisibility(hasComment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoComment() {

    }

    @Override
    public void showExplainComments(final List<Comment> comments) {
        // Each call builds a new adapter, which replaces the previous one in lvMessages.
        missionCommentAdapter = new CommentAdapter(this, comments);
        missionCommentAdapter.setClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onItemClick(int position, Comment comment) {
                // Tapping a comment copies its trimmed text into commentContent; onSendText
                // overwrites that before any send.
                commentContent = StringUtils.isBlank(comment.getContent()) ? "" : comment.getContent().trim();
                // Writes the adapter's current list back to the teacher detail.
                getPresenter().getTeacherDetail().setCommentList(missionCommentAdapter.getComments());

                // user ids are compared without their first character
                if (!userId.substring(1).equals(comment.getUserId().substring(1))) {
                    // Another user's comment becomes the reply target and its author is named in
                    // the input hint.
                    targetUserId = comment.getUserId();
                    targetUserName = comment.getTrueName();
                    mCommentView.setTextHint(getString(R.string.homework_reply_other, comment.getTrueName()));
                } else {
                    // Tapping your own comment clears the target, so the note is not sent as a
                    // reply.
                    targetUserId = "";
                    targetUserName = "";
                    mCommentView.setTextHint(getString(R.string.homework_note));
                }
                mCommentView.requestFocus(true);
            }

            @Override
            public void onItemLongClick(int position, Comment comment) {
                List<DialogItemInfo> items = new ArrayList<>();
                items.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));

                // Copy is offered on every long press, and delete only for comments whose user id
                // matches the stored one after the first character. An empty id on either side
                // makes substring(1) throw StringIndexOutOfBoundsException.
                if (userId.substring(1).equals(comment.getUserId().substring(1))) {

                    items.add(new DialogItemInfo(R.color.common_color_f46337, "删除", 0, 0));

                }
                showCommentDialog(position, comment, items, comments);
            }
        });
        lvMessages.setAdapter(missionCommentAdapter);
    }

    /**
     * Shows the copy/delete menu. Delete first removes the entry at position from commentlist,
     * then asks the presenter to delete the comment id; onDeleteSuccess finishes the update. Copy
     * puts the comment's text on the clipboard. A null item only closes the dialog.
     */
    private void showCommentDialog(final int position, final Comment comment, final List<DialogItemInfo> items,
                                   final List<Comment> commentlist) {
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int p, Object item, BaseFragmentDialog dialog) {
                        DialogItemInfo itemInfo = (DialogItemInfo) item;
                        if (null == itemInfo) {
                            dialog.dismiss();
                            return;
                        }
                        String result = itemInfo.getText();
                        // Items act by text. They are compared with the delete and copy string
                        // resources, and an item that equals neither only closes the dialog.
                        if (result.equals(getString(R.string.common_delete_text))) {
                            deleteCommentId = comment.getId();
                            commentlist.remove(position);
                            getPresenter().deleteWork("", deleteCommentId, "");
                        } else if (result.equals(getString(R.string.common_copy_text))) {
                            String commentContent = null != comment ? comment.getContext() : null;
                            MediaFileHelper.copyToClipboard(PublishedMissionDetailAct.this.context, commentContent);
                        }
                        dialog.dismiss();
                    }
                }).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    @Override
    public void showStudentComments(final List<Comment> comments) {
        // The click handlers are empty, so the class comments are read-only here.
        classCommentAdapter = new CommentAdapter(this, comments);
        classCommentAdapter.setClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onItemClick(int position, Comment comment) {

            }

            @Override
            public void onItemLongClick(int position, Comment comment) {

            }
        });
        lvComments.setAdapter(classCommentAdapter);
    }

    @Override
    public void showStudentWorkView() {
        // The avatar comes from the stored account; the name and time come from the completed
        // mission.
        ImageLoader.loadImage(context, userInfo.getAvatar(), ivhead, ImageOptions.getCircleHeadSimpleOptions());
        tvShareName.setText(getPresenter().getMissionCompleted().getTrueName());
        tvShareTitle.setText(getString(R.string.homework_my_work));
        tvShareTime.setText(DateUtils.formatTime(getPresenter().getMissionCompleted().getCreateDate()));
        // INVISIBLE hides the delete button but keeps its space in the row.
        tvDelete.setVisibility(View.INVISIBLE);
        tvPraiseText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPraiseState(boolean isPraised) {
        // Only swaps the icon and label; the callers update isZan.
        if (isPraised) {
            ivSharePop.setBackgroundResource(R.drawable.homework_icon_details_like);
            tvPraiseText.setText(getString(R.string.common_praise_already_text));
        } else {
            ivSharePop.setBackgroundResource(R.drawable.homework_btn_like_detail_def_small);
            tvPraiseText.setText(getString(R.string.common_praise_text));
        }
    }

    @Override
    public void setSubmitCount(int count) {
        // Shows the classmates link and swaps the not-submitted layout for the submitted one. For
        // student state 2 it also applies the late style.
        tvViewClassmates.setVisibility(View.VISIBLE);
        tvViewClassmates.setText(getString(R.string.homework_look_others));
        if (Integer.parseInt(getPresenter().getStudentDetail().getState()) == 2) {
            showTimeoutState();
        }
        layoutSubmittedMission.setVisibility(View.VISIBLE);
        layoutNotSubmitted.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each refresh reloads with the current ids, which showTeacherView may have replaced after
        // the first load.
        getPresenter().loadDetail(userMissionId, className2, userId, missionId);
    }

    /**
     * Restyles tvState with the timeout background, a fixed label and grey text; it is reached
     * when the student state is 2.
     */
    private void showTimeoutState() {
        tvState.setBackgroundResource(R.drawable.homework_bg_timeout);
        tvState.setText("已补交");
        tvState.setTextColor(ContextCompat.getColor(context, com.elbevik.app.zjxt.homework.R.color.common_color_cccccc));
    }
}
