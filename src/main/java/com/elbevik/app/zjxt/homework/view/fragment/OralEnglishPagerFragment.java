/*
 * Shows one page of an oral English exercise. Before submission it shows the text to read and a
 * prompt; after submission it shows a score remark, the analysis text, and the content coloured by
 * score. newInstance packs the arguments, and initView reads them back, draws the page and
 * subscribes to RxBus so that results posted later for the same index redraw it. Tapping the read
 * icon hands playback of the page's first audio clip to the hosting OralEnglishAct, and onDestroy
 * drops the subscription.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BaseFragment;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.TemplateType;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechScoreResult;
import com.elbevik.app.zjxt.homework.util.speech.WordScore;
import com.elbevik.app.zjxt.homework.view.activity.OralEnglishAct;

import java.util.List;

public class OralEnglishPagerFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and initView; both sides must use the same constant or the
     * value reads back as null or 0.
     */
    private static final String KEY_RESULT = "english.pager.result";
    private static final String KEY_PAGER_TYPE = "english.pager.type";
    private static final String KEY_QUESTION_TYPE = "english.pager.question.type";
    private static final String KEY_INDEX = "english.pager.index";
    /**
     * Passed to TextView.setTextSize(float), which treats the value as scaled pixels: 24 for
     * single-word items, 18 for sentences.
     */
    private static final int WORD_TEXT_SIZE = 24;
    private static final int SENTENCE_TEXT_SIZE = 18;

    TextView scoreView;
    TextView tipView;
    TextView contentView;
    ImageView readTipView;
    TextView translationView;

    /**
     * Holds the copy from the arguments. showResult's parameter shadows this field, so RxBus
     * results never replace it, and setReadingState always reads isSubmit from this copy.
     */
    private EnglishWorkQuestionTextResultInfo resultInfo;
    private int pagerType;
    private int questionType;
    /**
     * Compared with the index of each incoming RxBus result so that a page only reacts to its own
     * question.
     */
    private int index;

    public static OralEnglishPagerFragment newInstance(EnglishWorkQuestionTextResultInfo resultInfo, int pagerType, int questionType, int index) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RESULT, resultInfo);
        bundle.putInt(KEY_PAGER_TYPE, pagerType);
        bundle.putInt(KEY_QUESTION_TYPE, questionType);
        bundle.putInt(KEY_INDEX, index);

        OralEnglishPagerFragment fragment = new OralEnglishPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_fgmt_oral_english_pager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        scoreView = (TextView) view.findViewById(R.id.tv_pager_score);
        tipView = (TextView) view.findViewById(R.id.tv_do_tip);
        contentView = (TextView) view.findViewById(R.id.tv_oral_content);
        translationView = (TextView) view.findViewById(R.id.tv_oral_translation);
        readTipView = (ImageView) view.findViewById(R.id.iv_read_tip);

        // Assumes the fragment was built by newInstance; with no arguments, getArguments() returns
        // null and these reads throw.
        resultInfo = (EnglishWorkQuestionTextResultInfo) getArguments().getSerializable(KEY_RESULT);
        pagerType = getArguments().getInt(KEY_PAGER_TYPE);
        questionType = getArguments().getInt(KEY_QUESTION_TYPE);
        index = getArguments().getInt(KEY_INDEX);

        // Must run after resultInfo is assigned, because the idle branch of setReadingState calls
        // resultInfo.isSubmit().
        setReadingState(false);

        showResult(resultInfo);

        // Registered last because the handler calls showResult, which needs the views found above.
        registerRxBus();

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        readTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Casts the host to OralEnglishAct, so this fragment can only be hosted by that
                // activity.
                final OralEnglishAct oralEnglishAct = ((OralEnglishAct) activity);

                // State 2 is set just below before this page starts its own clip. If other audio
                // is playing, a tap stops it. If this page's clip is playing, a tap skips the stop
                // and plays the clip again from the start.
                if (oralEnglishAct.isAudioPlaying() && oralEnglishAct.getPlayState() != 2) {
                    oralEnglishAct.stopAudio();
                } else if (resultInfo != null) {

                    final List<DetailParagraphAudio> audios = resultInfo.getAudioList();

                    if (audios != null && audios.size() > 0) {
                        // Only the first audio entry is used. If its path is blank, or the list is
                        // null or empty, the user sees the same "no audio" toast.
                        final String filePath = audios.get(0).getIfHasFilePath(context);
                        if (!StringUtils.isBlank(filePath)) {
                            oralEnglishAct.setPlayState(2);
                            oralEnglishAct.playAudio(filePath, true);
                        } else {
                            showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_oral_pager_no_audio));
                        }
                    } else {
                        showMessage(ToastHelper.ToastType.ERROR, getString(R.string.homework_oral_pager_no_audio));
                    }

                }
            }
        });
    }

    private void registerRxBus() {

        // Subscribes under event code 33 and delivers on the main thread, keyed on this fragment
        // so unRegister(this) can remove it. Every page receives every result, and the index check
        // keeps only this page's own result.
        RxBus.getInstance().register(this, 33, ThreadMode.MAIN, EnglishWorkQuestionTextResultInfo.class, new SubscribeConsumer<EnglishWorkQuestionTextResultInfo>() {
            @Override
            public void acceptData(EnglishWorkQuestionTextResultInfo englishWorkQuestionTextResultInfo) throws Exception {
                handleResult(englishWorkQuestionTextResultInfo);
            }

            public void handleResult(EnglishWorkQuestionTextResultInfo englishWorkQuestionTextResultInfo) throws Exception {
                if (englishWorkQuestionTextResultInfo != null && englishWorkQuestionTextResultInfo.getIndex() == index) {
                    showResult(englishWorkQuestionTextResultInfo);
                }
            }
        });

    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy so no result reaches views that are being torn down.
        RxBus.getInstance().unRegister(this);

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page becomes visible again, the icon is reset to its idle frame.
        if (!hidden) {
            setReadingState(false);
        }
    }

    /**
     * Reading mode swaps in the animation resource and starts it; the cast needs that drawable to
     * be an AnimationDrawable. Idle mode restores the static frame and shows the tip only while
     * the item is unsubmitted. Only readTipView is null-checked; tipView must also exist.
     */
    public void setReadingState(boolean isReading) {

        if (readTipView != null) {
            if (isReading) {
                readTipView.setBackgroundResource(R.drawable.homework_animation_english_audio_play);
                AnimationDrawable background = (AnimationDrawable) readTipView.getBackground();
                background.start();
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(resultInfo.isSubmit() ? View.GONE : View.VISIBLE);
                readTipView.setBackground(ResourceUtils.getDrawable(context,R.drawable.homework_task_gif_play1));
            }
        }

    }

    public void showResult(EnglishWorkQuestionTextResultInfo resultInfo) {

        if (resultInfo.isSubmit()) {
            final float totalScore = resultInfo.getTextResultInfo().getTotalScore();
            final int scoreColor = ScoreUtils.getScoreColor(context, totalScore);
            // The rounded background is built from the colour resource for totalScore plus white,
            // so the badge colour matches the remark's text colour.
            final GradientDrawable scoreBackground = ClickUtils.createRoundRectDrawable(context, 3, AppUtil.dip2px(context, 15.0F), ScoreUtils.getScoreColorResId(totalScore), R.color.white);
            scoreView.setText(ScoreUtils.getScoreRemark(totalScore));
            scoreView.setTextColor(scoreColor);
            scoreView.setBackground(scoreBackground);
            scoreView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            translationView.setText(resultInfo.getAnalysis());
            translationView.setVisibility(View.VISIBLE);

            showDetailResult(resultInfo);

        } else {
            scoreView.setVisibility(View.GONE);
            // pagerType 1 selects the follow-along prompt; any other value selects the read-aloud
            // prompt.
            tipView.setText(getString(pagerType == 1 ? R.string.homework_oral_pager_gendu_tip : R.string.homework_oral_pager_read_tip));
            tipView.setVisibility(View.VISIBLE);
            // Unsubmitted text is coloured by ScoreUtils for the score -1.
            setContentText(resultInfo.getText(), resultInfo.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, -1);
            translationView.setVisibility(View.GONE);
        }
    }

    private void showDetailResult(EnglishWorkQuestionTextResultInfo resultInfo) {

        final String jsonResult = resultInfo.getTextResultInfo().getMJson();
        final String text = resultInfo.getText();
        Log.d(TAG, "jsonResult = " + jsonResult);
        // Cleared first because the per-word branch below appends to the current text rather than
        // replacing it.
        contentView.setText("");

        // For the WORD template the stored JSON is ignored and the plain text is shown with score
        // -1.
        if (questionType == TemplateType.WORD.getValue()) {
            setContentText(text, resultInfo.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, -1);
        } else if (!StringUtils.isBlank(jsonResult)) {
            try {
                // If parsing throws, or any span call below throws, the catch falls back to plain
                // text coloured for score 1.
                final SpeechScoreResult speechScoreResult = JSON.parseObject(jsonResult, SpeechScoreResult.class);
                if (speechScoreResult != null) {
                    final List<WordScore> wordScores = speechScoreResult.getItems();
                    // Single-word work is coloured as a whole by the overall score, even when
                    // per-word items exist.
                    if (resultInfo.isWordWork()) {
                        setContentText(text, WORD_TEXT_SIZE, speechScoreResult.getOverall());
                    } else {
                        if (wordScores != null && wordScores.size() > 0) {
                            if (speechScoreResult.getEngineType() == EngineType.CHIVOX.getType()) {// color each scored range inside the original text

                                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                                for (WordScore wordScore : wordScores) {
                                    spannable.setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(getActivity(), wordScore.getOverall())), wordScore.getBeginindex(), wordScore.getEndindex() + 2 > text.length() - 1 ? text.length() - 1 : wordScore.getEndindex() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                contentView.setTextSize(SENTENCE_TEXT_SIZE);
                                contentView.setText(spannable);

                            } else {// rebuild the text word by word from the scored words
                                // For other engines the text is rebuilt from the scored words.
                                // Each word is appended followed by a space, and only the word
                                // itself is coloured; the space keeps the view's current colour.
                                for (int i = 0; i < wordScores.size(); i++) {
                                    final WordScore wordScore = wordScores.get(i);
                                    final String word = wordScore.getWord();
                                    final SpannableStringBuilder spannable = new SpannableStringBuilder(word + " ");
                                    spannable.setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(context, wordScore.getOverall())), 0, word.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    contentView.append(spannable);
                                    contentView.setTextSize(SENTENCE_TEXT_SIZE);
                                }
                            }
                        } else {
                            // A sentence result with no word items is coloured as a whole by its
                            // overall score.
                            setContentText(text, SENTENCE_TEXT_SIZE, speechScoreResult.getOverall());
                        }
                    }
                } else {
                    // A null parse result gets the same score-1 fallback as the catch and
                    // blank-JSON branches.
                    setContentText(text, resultInfo.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, 1);
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
                setContentText(text, resultInfo.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, 1);
            }
        } else {
            setContentText(text, resultInfo.isWordWork() ? WORD_TEXT_SIZE : SENTENCE_TEXT_SIZE, 1);
        }
    }

    /**
     * Uses a single colour for the whole text, taken from ScoreUtils for overallScore. The call is
     * skipped if the views are not yet created.
     */
    private void setContentText(String text, int textSize, float overallScore) {
        if (contentView != null) {
            contentView.setText(text);
            contentView.setTextColor(ScoreUtils.getScoreColor(context, overallScore));
            contentView.setTextSize(textSize);
        }
    }
}
