/*
 * Binds each practice sentence to a row with its English and Chinese text, a play button, a
 * recording control and, once the item is submitted, a score badge and a replay button. The row at
 * selectedPosition is expanded with the recording controls and a white background; the other rows
 * hide those controls and use grey colors. Submitted sentence items in either state get
 * score-colored English text from renderScoredText. Recording and replay events from every row go
 * to one PracticeRecordListener. The record layout that last started recording is kept in
 * recordLayout so callers can reach it.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.util.recordanimview.RecordListener;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechScoreResult;
import com.elbevik.app.zjxt.homework.util.speech.WordScore;
import com.elbevik.app.zjxt.homework.widget.EngReadingPracticeEvaluateRuleLayout;
import com.elbevik.app.zjxt.homework.widget.PlayRecordlayout;
import com.elbevik.app.zjxt.homework.widget.PracticeRecordLayout;

import java.util.List;

public class PracticeDetailAdapter extends BaseQuickAdapter<EnglishWorkQuestionTextResultInfo, BaseViewHolder> {

    /**
     * Adapter position of the expanded row, set at construction and by setSelectedPosition.
     * Changing it does not redraw rows by itself.
     */
    private int selectedPosition;

    private Context context;
    private PracticeRecordLayout recordLayout;

    public PracticeDetailAdapter(Context context, @Nullable List<EnglishWorkQuestionTextResultInfo> data, int
            selectedPosition) {
        super(R.layout.homework_recycler_item_practice_detail, data);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public PracticeRecordLayout getRecordLayout() {
        return recordLayout;
    }

    public void setRecordLayout(PracticeRecordLayout recordLayout) {
        this.recordLayout = recordLayout;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EnglishWorkQuestionTextResultInfo item) {
        // Text is set again on every bind, so a row bound to another item does not keep spans or
        // text left by renderScoredText.
        helper.setText(R.id.tv_eng_desc, item.getText());
        helper.setText(R.id.tv_chn_desc, item.getAnalysis());

        EngReadingPracticeEvaluateRuleLayout rl_rule = helper.getView(R.id.erperl_laout);

        // Registers the trumpet with BaseQuickAdapter's child-click mechanism, so its taps reach
        // the adapter's item-child click listener rather than code here.
        helper.addOnClickListener(R.id.img_trumpet);

        if (selectedPosition == helper.getAdapterPosition()) {//点击行

            // In BaseQuickAdapter, setGone with true shows the view and with false removes it, so
            // the selected row shows the recorder and the trumpet.
            helper.setGone(R.id.ll_record, true);
            helper.setGone(R.id.img_trumpet, true);

            // Submitted items must carry a non-null text result, because its total score is read
            // without a null check.
            if (item.isSubmit()) {
                helper.setGone(R.id.erperl_laout, true);
                helper.setGone(R.id.img_reply, true);

                rl_rule.setRuleStyle(item.getTextResultInfo().getTotalScore());
                if (!item.isWordWork())
                    renderScoredText(helper.getView(R.id.tv_eng_desc), item);
                helper.setText(R.id.tv_record_desc, context.getString(R.string.homework_retry_record));
            } else {
                helper.setGone(R.id.erperl_laout, false);
                helper.setGone(R.id.img_reply, false);
                helper.setText(R.id.tv_record_desc, context.getString(R.string.homework_start_record));
            }
            // This runs after renderScoredText, so a whole-text color it set is replaced here,
            // while its per-word spans keep their own colors.
            helper.setBackgroundColor(R.id.ll_root, ResourceUtils.getColor(context, R.color.white))
                    .setTextColor(R.id.tv_eng_desc, ResourceUtils.getColor(context, R.color.common_color_000000))
                    .setTextColor(R.id.tv_chn_desc, ResourceUtils.getColor(context, R.color.common_color_999999));
        } else {//未点击行
            helper.setGone(R.id.img_trumpet, false);
            helper.setGone(R.id.ll_record, false);
            if (item.isSubmit()) {
                // Unselected submitted rows still show the badge and the scored text. img_reply is
                // not touched in this branch, so it keeps whatever visibility it last had.
                rl_rule.setRuleStyle(item.getTextResultInfo().getTotalScore());
                helper.setGone(R.id.erperl_laout, true);
                helper.setText(R.id.tv_record_desc, context.getString(R.string.homework_retry_record));
                if (!item.isWordWork())
                    renderScoredText(helper.getView(R.id.tv_eng_desc), item);
            } else {
                helper.setGone(R.id.erperl_laout, false);
                helper.setText(R.id.tv_record_desc, context.getString(R.string.homework_start_record));
            }
            // Grey style for rows that are not selected. As above, it replaces any whole-text
            // score color but not the word spans.
            helper.setBackgroundColor(R.id.ll_root, ResourceUtils.getColor(context, R.color.homework_color_f1f4f5))
                    .setTextColor(R.id.tv_eng_desc, ResourceUtils.getColor(context, R.color.homework_color_929292))
                    .setTextColor(R.id.tv_chn_desc, ResourceUtils.getColor(context, R.color.homework_color_919191));
        }

        // The callbacks capture item and helper. The position is read when the event fires,
        // through getAdapterPosition, which can be -1 once the row has left the adapter.
        final PracticeRecordLayout practiceRecordLayout = helper.getView(R.id.prl);
        practiceRecordLayout.setRecordListener(new RecordListener() {
            @Override
            public void onStart() {
                // A recording start is reported through onPlayClick, with the record layout as the
                // view. The layout is remembered only when a listener is set.
                if (listener != null) {
                    setRecordLayout(practiceRecordLayout);
                    listener.onPlayClick(practiceRecordLayout, item, helper.getAdapterPosition());
                }
            }

            @Override
            public void onTick(long timeMillis) {
                // Called repeatedly while recording. Each tick hides the replay button and
                // switches the label to the stop text, even when no listener is set.
                if (listener != null) listener.onRecordStart(practiceRecordLayout, item, helper.getAdapterPosition(), timeMillis);
                helper.setGone(R.id.img_reply, false);
                helper.setText(R.id.tv_record_desc, context.getString(R.string.homework_stop_record));
            }

            @Override
            public void onStop(long timeMillis) {
                // On stop the label offers a retry. The replay button stays hidden until a later
                // bind or other code shows it again.
                if (listener != null) listener.onRecordStop(practiceRecordLayout, item, helper.getAdapterPosition(), timeMillis);
                helper.setText(R.id.tv_record_desc, context.getString(R.string.homework_retry_record));
            }
        });
        final PlayRecordlayout replyView = helper.getView(R.id.img_reply);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A replay tap passes the replay view itself, while a recording start passes the
                // record layout, so the view argument tells the two apart.
                if (listener != null) listener.onPlayClick(replyView, item, helper.getAdapterPosition());
            }
        });
    }

    /**
     * Single receiver for every row. When it is null, events are dropped, but the recording labels
     * still change.
     */
    private PracticeRecordListener listener;

    public void setListener(PracticeRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for one row's events, each given the bound item and its adapter position at the
     * time of the event.
     */
    public interface PracticeRecordListener {
        void onPlayClick(View view, EnglishWorkQuestionTextResultInfo info, int position);

        void onRecordStart(View view, EnglishWorkQuestionTextResultInfo item, int position, long timeMillis);

        void onRecordStop(View view, EnglishWorkQuestionTextResultInfo item, int position, long timeMillis);
    }


    /**
     * 渲染文本评分结果
     */
    private void renderScoredText(TextView textView, EnglishWorkQuestionTextResultInfo item) {
        String resultJson = item.getTextResultInfo().getMJson();

        String defText = item.getText();
        // Emptied before rendering, because the non-CHIVOX branch only appends to the existing
        // text.
        textView.setText("");

        if (!StringUtils.isBlank(resultJson)) {

            try {
                SpeechScoreResult r = JSON.parseObject(resultJson, SpeechScoreResult.class);
                if (r != null) {
                    List<WordScore> items = r.getItems();

                    if (!item.isWordWork()) { // 处理句子评测
                        if (items != null && items.size() > 0) {
                            // A CHIVOX result gives offsets into defText, so spans go over the
                            // original string. Other engines give words, so the line is rebuilt
                            // word by word.
                            if (r.getEngineType() == EngineType.CHIVOX.getType()) {
                                SpannableStringBuilder stylePrefix = new SpannableStringBuilder(defText);

                                for (WordScore wordScore : items) {
                                    // Span end is endindex + 2 capped at length - 1. For a
                                    // 12-character text, endindex 4 ends at 6, and endindex 10
                                    // gives 12, which is capped to 11. A begin index that setSpan
                                    // rejects throws, and the text falls back to plain.
                                    stylePrefix.setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(context,
                                            wordScore.getOverall())), wordScore.getBeginindex(), wordScore
                                            .getEndindex() + 2 > defText.length() - 1 ? defText.length() - 1 :
                                            wordScore.getEndindex() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                textView.setText(stylePrefix);
                            } else {
                                // Only the word part is colored. The space appended after it keeps
                                // the view's current color.
                                for (int i = 0; i < items.size(); i++) {
                                    WordScore wordScore = items.get(i);
                                    SpannableStringBuilder singleText = new SpannableStringBuilder
                                            (wordScore.getWord() + " ");
                                    singleText.setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(context,
                                            wordScore.getOverall())), 0, wordScore.getWord().length(), Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView.append(singleText);
                                }
                            }
                        } else {
                            // When there are no per-word items, the overall score colors the whole
                            // line.
                            textView.setText(defText);
                            textView.setTextColor(ScoreUtils.getScoreColor(context, r.getOverall()));
                        }
                    } else {
                        // convert calls this method only after checking !isWordWork. This branch
                        // colors the whole text by the overall score.
                        textView.setText(defText);
                        textView.setTextColor(ScoreUtils.getScoreColor(context, r.getOverall()));
                    }
                } else {
                    // A blank JSON string, a null parse result or any exception all lead to the
                    // plain black text.
                    setPlainText(textView, defText);
                }
            } catch (Exception e) {
                setPlainText(textView, defText);
            }
        } else {
            setPlainText(textView, defText);
        }
    }

    /**
     * Sets the unscored text in black and ignores a null view.
     */
    private void setPlainText(TextView textView, String defText) {
        if (textView != null) {
            textView.setText(defText);
            textView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_000000));
        }
    }
}
