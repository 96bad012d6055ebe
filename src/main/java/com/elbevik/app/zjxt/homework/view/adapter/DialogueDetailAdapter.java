/*
 * Binds each dialogue line to a row showing its English text, its analysis text, an optional round
 * avatar and, once a score exists, a score rule badge. One row, found by comparing
 * selectedPosition with the holder's adapter position, gets the highlighted background and darker
 * text; the others use a grey style. When a line has a score result, renderScoredText parses its
 * JSON and colors the English text by score, word by word for sentence work or as a whole
 * otherwise. It falls back to plain black text when the JSON is blank, parses to null or throws.
 * The record layout field is only stored and returned for callers.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechScoreResult;
import com.elbevik.app.zjxt.homework.util.speech.WordScore;
import com.elbevik.app.zjxt.homework.widget.EngReadingPracticeEvaluateRuleLayout;
import com.elbevik.app.zjxt.homework.widget.PracticeRecordLayout;

import java.util.List;

public class DialogueDetailAdapter extends BaseQuickAdapter<EnglishWorkQuestionTextResultInfo, BaseViewHolder> {

    private Context context;

    private boolean showChinese;//是否显示中文
    /**
     * Adapter position of the highlighted row, starting at the first row. The setter does not
     * redraw rows, so callers must notify the adapter afterwards.
     */
    private int selectedPosition = 0;
    private PracticeRecordLayout recordLayout;

    public DialogueDetailAdapter(Context context, @Nullable List<EnglishWorkQuestionTextResultInfo> data, boolean
            showChinese) {
        super(R.layout.homework_recycler_item_practice_dialogue_detail, data);
        this.context = context;
        this.showChinese = showChinese;
    }

    public boolean isShowChinese() {
        return showChinese;
    }

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }

    public int getSelectedPosition() {
        return selectedPosition;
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
        helper.setText(R.id.tv_eng, item.getText());
        helper.setText(R.id.tv_chn, item.getAnalysis());

        // The avatar is loaded only for a non-blank picture URL. Otherwise the image view is not
        // touched by this bind.
        CircleImageView circleImageView = helper.getView(R.id.img_head);
        if (!StringUtils.isBlank(item.getUserPic()))
            ImageLoader.loadImage(context, item.getUserPic(), circleImageView, ImageOptions
                .getCircleHeadOptions());

        if (showChinese) {
            helper.setGone(R.id.tv_chn, false);
        } else {
            helper.setGone(R.id.tv_chn, true);
        }

        LinearLayout ll_layout = helper.getView(R.id.ll_layout);

        // Compared with the holder's current adapter position, so a selection outside the list
        // highlights no row.
        if (selectedPosition == helper.getAdapterPosition()) {
            //选择行
            ll_layout.setBackgroundResource(R.drawable.homework_bg_dialogue);
            helper.setTextColor(R.id.tv_eng, ResourceUtils.getColor(context, R.color.common_color_000000));
            helper.setTextColor(R.id.tv_chn, ResourceUtils.getColor(context, R.color.common_color_999999));
        } else {
            //未选行
            ll_layout.setBackgroundResource(R.drawable.homework_bg_dialogue_grey);
            helper.setTextColor(R.id.tv_eng, ResourceUtils.getColor(context, R.color.homework_color_4b4b4b));
            helper.setTextColor(R.id.tv_chn, ResourceUtils.getColor(context, R.color.common_color_999999));
        }

        EngReadingPracticeEvaluateRuleLayout rl_rule = helper.getView(R.id.erperl_laout);
        // A null result means the line has no score yet. The badge is hidden and the English text
        // keeps the plain text and row color set above.
        if (item.getTextResultInfo() == null) {
            rl_rule.setVisibility(View.GONE);
        } else {
            rl_rule.setVisibility(View.VISIBLE);
            // This runs after the row colors are set. Any whole-text color it applies replaces
            // them, while characters outside its spans keep the row color.
            renderScoredText(helper.getView(R.id.tv_eng), item);
            rl_rule.setRuleStyle(item.getTextResultInfo().getTotalScore());
        }

    }

    /**
     * 渲染文本评分结果
     */
    private void renderScoredText(TextView textView, EnglishWorkQuestionTextResultInfo item) {
        String resultJson = item.getTextResultInfo().getMJson();

        String defText = item.getText();
        // Cleared first because the non-CHIVOX branch builds the text by appending one word after
        // another.
        textView.setText("");

        if (!StringUtils.isBlank(resultJson)) {

            try {
                SpeechScoreResult r = JSON.parseObject(resultJson, SpeechScoreResult.class);
                if (r != null) {
                    List<WordScore> items = r.getItems();

                    if (!item.isWordWork()) { // 处理句子评测
                        if (items != null && items.size() > 0) {
                            // CHIVOX items carry character offsets into the original text, so
                            // spans are laid over defText. Items from other engines are used by
                            // word, so the text is rebuilt from those words.
                            if (r.getEngineType() == EngineType.CHIVOX.getType()) {
                                SpannableStringBuilder stylePrefix = new SpannableStringBuilder(defText);

                                for (WordScore wordScore : items) {
                                    // Each span ends at endindex + 2, capped at length - 1.
                                    // Example with a 10-character text: endindex 3 gives end 5.
                                    // Endindex 8 gives 10, which is over 9, so the end becomes 9.
                                    // A pair of indexes that setSpan rejects throws, and the catch
                                    // below then shows plain text.
                                    stylePrefix.setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(context,
                                            wordScore.getOverall())), wordScore.getBeginindex(), wordScore
                                            .getEndindex() + 2 > defText.length() - 1 ? defText.length() - 1 :
                                            wordScore.getEndindex() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                textView.setText(stylePrefix);
                            } else {
                                // Each word is followed by one space and only the word itself is
                                // colored. The line therefore reads as the words joined by spaces,
                                // with a trailing space.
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
                            // With no per-word items, the whole text takes the color of the
                            // overall score.
                            textView.setText(defText);
                            textView.setTextColor(ScoreUtils.getScoreColor(context, r.getOverall()));
                        }
                    } else {
                        // Word exercises are colored as a whole by the overall score, and any
                        // per-word items are ignored.
                        textView.setText(defText);
                        textView.setTextColor(ScoreUtils.getScoreColor(context, r.getOverall()));
                    }
                } else {
                    // A null parse result, a parse exception and a blank JSON string all end here
                    // in plain black text.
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
     * Resets both the text and its color, so no score color remains. A null view is ignored.
     */
    private void setPlainText(TextView textView, String defText) {
        if (textView != null) {
            textView.setText(defText);
            textView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_000000));
        }
    }
}
