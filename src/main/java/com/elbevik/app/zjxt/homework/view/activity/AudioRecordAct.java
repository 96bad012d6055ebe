/*
 * Lets the user record one audio clip up to a time limit, play it back, delete it, and return its
 * path and length to the caller. The int field state drives every button: 1 is idle, 2 is
 * recording, 3 is playing or paused playback. Recording starts only after the permissions come
 * back granted, through onPermissionsGranted and resetUI. The view callback updateVolume advances
 * recordTime by 200 per call and stops recording at limitTime seconds. audioPath marks whether a
 * clip exists: when it is blank there is nothing to play, delete or return, and nothing to confirm
 * on leaving.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.TempFileUtils;
import com.elbevik.app.zjxt.common.base.BaseAppMVPActivity;
import com.elbevik.app.zjxt.common.base.MvpContract;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.widget.dialog.DialogView;
import com.elbevik.app.zjxt.common.widget.dialogfragment.BaseFragmentDialog;
import com.elbevik.app.zjxt.common.widget.dialogfragment.CommonFragmentDialog;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.presenter.RecordContract;
import com.elbevik.app.zjxt.homework.presenter.RecordPresenterImpl;

import java.io.File;
import java.util.List;

/**
 * Passes itself to its presenter as the RecordView, so the overrides below are the view side of
 * that contract.
 */
public class AudioRecordAct extends BaseAppMVPActivity<RecordPresenterImpl> implements
		RecordContract.RecordView {

	public static final int DEFAULT_LIMIT_TIME = 600;// 默认为10分钟

	/**
	 * Intent key for the limit in seconds, read back in initPresenter with DEFAULT_LIMIT_TIME as
	 * the fallback.
	 */
	private static final String EXTRA_LIMIT_TIME = "limittime";

	@BindView(R2.id.iv_mission_record)
	ImageView ivRecord;

	@BindView(R2.id.iv_mission_play)
	ImageView ivPlay;

	@BindView(R2.id.tv_mission_audio_time)
	TextView tvAudioTime;

	@BindView(R2.id.tv_mission_delete)
	TextView tvDelete;

	/**
	 * Created in initVariables with a completion listener that resets the play icon and returns
	 * state to 1.
	 */
	private AudioPlayer audioPlayer;

	/**
	 * Set to a fresh temp file path each time recording starts, and cleared to an empty string
	 * after a delete or when the file is found missing.
	 */
	private String audioPath;

	private int state = 1;// 1 初始化状态 2.录音中状态 3.播放中状态

	/**
	 * Counted in milliseconds: updateVolume adds 200 per call and compares it against limitTime *
	 * 1000, and the result extra divides it by 1000.
	 */
	private int recordTime = 0;// 录音时间

	private int limitTime;// 最大录音时间（秒）,默认为10分钟

	@Override
	public RecordPresenterImpl createPresenter() {
		return initPresenter();
	}

	/**
	 * Reads the limit from the launching intent before building the presenter; a caller that gave
	 * none gets 600 seconds.
	 */
	public RecordPresenterImpl initPresenter() {
		limitTime = getIntent().getIntExtra(EXTRA_LIMIT_TIME,
				DEFAULT_LIMIT_TIME);
		return new RecordPresenterImpl(this, this);
	}

	/**
	 * Started for a result with request code 1005; on completion the caller receives the extras
	 * audioPath and audioTime, the latter in whole seconds.
	 */
	public static void start(Activity context, int limitTime) {
		Intent intent = new Intent(context, AudioRecordAct.class);
		intent.putExtra(EXTRA_LIMIT_TIME, limitTime);
		context.startActivityForResult(intent, 1005);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.homework_act_audio_record;
	}

	@Override
	protected void initVariables(Bundle savedInstanceState) {
		super.initVariables(savedInstanceState);
		audioPlayer = new AudioPlayer(new AudioPlayer.PlayListener() {
			@Override
			public void onCompletion() {
				// The view may already be unbound when playback ends, so the icon update is
				// skipped then.
				if (ivPlay != null) {
					ivPlay.setImageResource(R.drawable.homework_icon_audio_play_bg);
				}
				// After playback ends naturally, the next play tap starts from the beginning,
				// since state 1 leads to play(audioPath) rather than togglePause.
				state = 1;
			}
		});
		// Shows the zero time label before anything is recorded.
		showRecordDone();
	}

	@Override
	protected void initTitleBar(Bundle savedInstanceState) {
		super.initTitleBar(savedInstanceState);
		titleBar.setRightText(getString(R.string.common_complete_text));
		titleBar.setDelegate(new BGATitleBar.Delegate() {
			@Override
			public void onClickLeftCtv() {
				if (ClickUtils.isFastClick())
					return;
				// The back arrow takes the same confirm-or-finish path as the back key.
				hideRecordButton();
			}

			@Override
			public void onClickTitleCtv() {

			}

			@Override
			public void onClickRightCtv() {
				if (ClickUtils.isFastClick())
					return;
				if (StringUtils.isBlank(audioPath)) {
					showMessage(ToastHelper.ToastType.WARNING,
							getString(R.string.homework_audio_first));
					return;
				}
				// isRecording refuses while recording and stops any playback first, so only a
				// stopped clip is returned.
				if (isRecording()) {
					Intent intent = new Intent();
					intent.putExtra("audioPath", audioPath);
					// Integer division truncates, so 12400 ms becomes 12 seconds.
					intent.putExtra("audioTime", recordTime / 1000);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public void onClickRightSecondaryCtv() {

			}
		});
	}

	@Override
	protected void initListeners() {
		ivRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastClick())
					return;
				// From idle, the timer label is reset, and recording begins only once permissions
				// are granted.
				if (state == 1) {
					showRecordDone();
					requestRecordPermission();
				} else if (state == 3) {// 播放中先停止播放
					audioPlayer.stop();
					ivPlay.setImageResource(R.drawable.homework_icon_audio_play_bg);
					showRecordDone();
					requestRecordPermission();
				} else {
					// State 2: this tap stops recording through showRecording, which returns to
					// state 1 and hands the path to uploadRecording.
					showRecording();
				}
			}
		});

		ivPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastClick())
					return;
				if (StringUtils.isBlank(audioPath)) {
					showMessage(ToastHelper.ToastType.WARNING,
							getString(R.string.homework_audio_first));
					return;
				}
				// Pausing keeps state at 3, which is how the else branch tells a paused clip
				// (resume with togglePause) from an idle one (play from the start).
				if (audioPlayer.isPlaying()) {
					audioPlayer.togglePause();
					ivPlay.setImageResource(R.drawable.homework_icon_audio_play_bg);
				} else {
					// Playback is refused while recording, and the icon stays unchanged.
					if (state == 2) {
						showMessage(ToastHelper.ToastType.WARNING,
								getString(R.string.homework_stop_audio_first));
						return;
					} else if (state == 3) {
						audioPlayer.togglePause();
					} else {
						audioPlayer.play(audioPath);
						state = 3;
					}
					ivPlay.setImageResource(R.drawable.homework_icon_audio_pause_bg);
				}
			}
		});

		tvDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ClickUtils.isFastClick())
					return;
				// While recording this warns and returns false; otherwise it stops playback before
				// the dialog opens.
				if (isRecording()) {
					if (StringUtils.isBlank(audioPath)) {
						showMessage(ToastHelper.ToastType.WARNING,
								getString(R.string.homework_audio_first));
						return;
					}
					if (!AudioRecordAct.this.isFinishing()) {
						View contentView = new DialogView(AudioRecordAct.this)
								.getContentView(
										getString(R.string.homework_delete_file),
										false);
						View headerView = new DialogView(AudioRecordAct.this)
								.getHeaderView(
										false,
										getString(R.string.common_tip_text),
										false, -1);
						View footerView = new DialogView(AudioRecordAct.this)
								.getFooterView(
										false,
										false,
										false,
										getString(R.string.common_cancel_text),
										getString(R.string.common_sure_text),
										"");

						CommonFragmentDialog
								.newInstance()
								.setContentView(contentView)
								.setHeadView(headerView)
								.setFooterView(footerView)
								.setOnClickListener(
										new BaseFragmentDialog.OnClickListener() {

											@Override
											public void onClick(
													BaseFragmentDialog dialog,
													View view) {
												// The dialog closes on either button, but only the
												// confirm button acts.
												dialog.dismiss();
												if (view.getId() == R.id.confirm_btn) {
													File file = new File(audioPath);
													// A missing file is treated like a deleted one: the
													// timer is reset and the path cleared, so the screen
													// returns to its empty state.
													if (!file.exists()) {
														showMessage(
																ToastHelper.ToastType.ERROR,
																getString(R.string.common_file_not_exit));
														showRecordDone();
														audioPath = "";// 文件不存在直接令文件原路径为空;
														return;
													}
													if (file.delete()) {
														showMessage(
																ToastHelper.ToastType.SUCCESS,
																getString(R.string.common_file_delete_success));
														audioPath = "";// 删除后，之前的地址重置为空
														showRecordDone();
													} else {
														showMessage(
																ToastHelper.ToastType.ERROR,
																getString(R.string.common_file_delete_failure));
													}
												}
											}
										})
								.setGravity(Gravity.BOTTOM).setOutCancel(true)
								.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
								.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
								.show(getSupportFragmentManager());
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The superclass back handling runs only when there is no recording to confirm.
		if (StringUtils.isBlank(audioPath)) {
			super.onBackPressed();
			return;
		}
		// With a clip present, leaving asks for confirmation first.
		hideRecordButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here and the super handler is skipped for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideRecordButton();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void resetUI() {
		// Starts the presenter's recording, marks state 2, switches the icon and points audioPath
		// at a new temp file under medias/audio/temp/.
		getPresenter().startRecording();
		state = 2;
		ivRecord.setImageResource(R.drawable.homework_btn_audio_record_pause_bg);
		audioPath = TempFileUtils.getTempFilePath(context, "medias/audio/temp/");
	}

	@Override
	public void showRecording() {
		// Called from a record tap and from updateVolume when the limit is reached.
		getPresenter().stopRecording();
		state = 1;
		ivRecord.setImageResource(R.drawable.homework_btn_audio_record_begin_bg);
		getPresenter().uploadRecording(audioPath);

	}

	@Override
	public void showRecordDone() {
		// Resets only the counter and its label; audioPath and state are left as they are.
		recordTime = 0;
		tvAudioTime
				.setText(getString(R.string.homework_audio_start_time));
	}

	@Override
	public void hideRecordButton() {
		// With no clip to lose, or when already finishing, the activity leaves at once without
		// asking.
		if (StringUtils.isBlank(audioPath) || isFinishing()) {
			finish();
			return;
		}
		View contentView = new DialogView(AudioRecordAct.this).getContentView(
				getString(R.string.homework_cancel_audio), false);
		View headerView = new DialogView(AudioRecordAct.this).getHeaderView(
				false, getString(R.string.common_tip_text), false, -1);
		View footerView = new DialogView(AudioRecordAct.this).getFooterView(
				false, false, false, getString(R.string.common_cancel_text),
				getString(R.string.common_sure_text), "");
		CommonFragmentDialog
				.newInstance()
				.setContentView(contentView)
				.setHeadView(headerView)
				.setFooterView(footerView)
				.setOnClickListener(new BaseFragmentDialog.OnClickListener() {

					@Override
					public void onClick(BaseFragmentDialog dialog, View view) {
						dialog.dismiss();
						// Confirm finishes without setting a result, and the file is not deleted
						// here.
						if (view.getId() == R.id.confirm_btn) {
							finish();
						}
					}
				}).setGravity(Gravity.BOTTOM).setOutCancel(true)
				.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
				.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.show(getSupportFragmentManager());
	}

	@Override
	public boolean isRecording() {
		// Acts as a gate for returning or deleting a clip: false while recording, true otherwise,
		// after stopping any playback and resetting the play icon.
		if (state == 2) {
			showMessage(ToastHelper.ToastType.WARNING, getString(R.string.homework_stop_audio_first));
			return false;
		} else if (audioPlayer.isPlaying()) {
			audioPlayer.stop();
			ivPlay.setImageResource(R.drawable.homework_icon_audio_play_bg);
		}
		return true;
	}

	@Override
	public void updateVolume() {
		// With the default 600 seconds the cap is 600000, reached after 3000 calls.
		if (recordTime <= limitTime * 1000) {
			if (state == 2) {
				// The label and the limit check run on the UI thread, and the runnable reads
				// recordTime when it runs, not when it was posted.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (tvAudioTime != null) {
							tvAudioTime.setText(DateUtils
									.formatDuration(recordTime));
						}
						if (recordTime == limitTime * 1000) {// 录取最大时间
							showRecording();
						}
					}
				});

			}
			// The counter advances whatever the state, as long as it has not passed the cap.
			recordTime += 200;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the player when the activity stops; onDestroy releases it again if it is still
		// set.
		if (audioPlayer != null) {
			audioPlayer.release();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		super.onPermissionsDenied(requestCode, perms);
		// A denied permission is reported; the next tap on the record button asks again.
		showMessage(ToastHelper.ToastType.WARNING,
				getString(R.string.common_permission_app_microphone));
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		// Recording starts only when this callback lists every entry of AUDIO_STORAGE_PERMISSIONS;
		// a partial grant leaves state at 1.
		if (perms.size() == AppConstants.AUDIO_STORAGE_PERMISSIONS.length) {
			resetUI();
		}
	}

	@Override
	protected void onDestroy() {
		// Any loading indicator is dismissed before the base class tears down.
		dismissLoading();
		super.onDestroy();
		if (audioPlayer != null) {
			audioPlayer.release();
		}
	}

	/**
	 * 获取录音权限
	 */
	private void requestRecordPermission() {
		// Uses request code 1010 with the microphone rationale text; the grant path continues in
		// onPermissionsGranted.
		requestPermissionsIfNeeded(getString(R.string.common_permission_app_microphone), 1010
				, AppConstants.AUDIO_STORAGE_PERMISSIONS);

	}
}
