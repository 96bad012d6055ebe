/*
 * Shows each spoken answer of a submitted English question as a row with its text, score remark,
 * and a play or pause icon chosen by the item's play flag. The audio area is registered as a child
 * click target for the adapter's listener. For text and dialogue templates, the answer text is
 * recoloured from the stored speech score JSON: per word when the text has several words and word
 * scores exist, otherwise as a whole by the overall score. Blank JSON, a null result or a parsing
 * failure colours the whole text as score 1, which is red.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.TemplateType;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechScoreResult;
import com.elbevik.app.zjxt.homework.util.speech.WordScore;

import java.util.List;

public class SubmitTextResultAdapter extends BaseQuickAdapter<SubmitEnglishWorkQuestionTextResultInfo, BaseViewHolder> {
    private Context context;
    /**
     * TemplateType value of the question; only TEXT and DIALOGUE trigger the score colouring.
     */
    private int contentType;

    public SubmitTextResultAdapter(int layoutResId, @Nullable List<SubmitEnglishWorkQuestionTextResultInfo> data, Context context, int contentType) {
        super(layoutResId, data);
        this.context = context;
        this.contentType = contentType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitEnglishWorkQuestionTextResultInfo item) {
        helper.setText(R.id.tv_content, item.getAnswerText())
                .setText(R.id.tv_score, ScoreUtils.getScoreRemark(item.getTotalScore()));

        ImageView imageView = (ImageView) helper.getView(R.id.img_audio);
        if (item.isPlay()) {
            imageView.setImageResource(R.drawable.homework_task_btn_pause);
        } else {
            imageView.setImageResource(R.drawable.homework_task_btn_play);
        }

        helper.addOnClickListener(R.id.layout_audio);

        if (TemplateType.TEXT.getValue() == contentType || TemplateType.DIALOGUE.getValue() == contentType) {
            TextView tvContent = (TextView) helper.getView(R.id.tv_content);
            bindScoredText(tvContent, item, contentType);
        }
    }


    private void bindScoredText(TextView tvContent, SubmitEnglishWorkQuestionTextResultInfo item, int contentType) {
        String sentenceResults = item.getMJson();

        String mValue = item.getAnswerText();

        // Cleared first because the non-CHIVOX path appends, and a recycled row would otherwise
        // keep its old text.
        tvContent.setText("");
        if (!StringUtils.isBlank(sentenceResults)) {
            try {
                SpeechScoreResult scoreResult = JSON.parseObject(sentenceResults, SpeechScoreResult.class);
                if (scoreResult != null) {
                    List<WordScore> list = scoreResult.getItems();
                    // Counts space-separated words after trimming: "good morning" gives 2, "hello"
                    // gives 1.
                    if (mValue.trim().split(" ").length > 1) {
                        //当前内容有两个单词或以上
                        if (list != null && list.size() > 0) {
                            // For CHIVOX results, each word's begin and end index are used as
                            // character offsets into the answer text itself.
                            if (scoreResult.getEngineType() == EngineType.CHIVOX.getType()) {
                                SpannableStringBuilder styleS = new SpannableStringBuilder(mValue);//创建可设置格式的文本对象
                                ForegroundColorSpan fground;
                                WordScore wordScore;
                                for (int i = 0; i < list.size(); i++) {
                                    wordScore = list.get(i);
                                    fground = new ForegroundColorSpan(getScoreColor(context, wordScore.getOverall()));
                                    styleS.setSpan(fground, wordScore.getBeginindex(), (wordScore.getEndindex() + 2 > mValue.length() - 1) ? (mValue.length() - 1) : wordScore.getEndindex() + 2,
                                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                tvContent.setText(styleS);//将改变文字样式后的文本放到textView上
                            } else {
                                // Other engines rebuild the text from the scored words, each
                                // followed by a space, colouring only the word itself.
                                for (int i = 0; i < list.size(); i++) {
                                    WordScore wordScore = list.get(i);
                                    SpannableStringBuilder styleS = new SpannableStringBuilder(wordScore.getWord() + " ");//创建可设置格式的文本对象
                                    ForegroundColorSpan fground = new ForegroundColorSpan(getScoreColor(context, wordScore.getOverall()));
                                    styleS.setSpan(fground, 0, wordScore.getWord().length(),
                                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                                    tvContent.append(styleS);
                                }
                            }
                        } else {
                            // With no word scores, the whole text takes the overall score's
                            // colour.
                            setScoreText(tvContent, mValue, scoreResult.getOverall());
                        }
                    } else {
                        //当前内容只有一个单词或其它类型
                        setScoreText(tvContent, mValue, scoreResult.getOverall());
                    }
                } else {
                    // Score 1 falls in the red band of getScoreColor.
                    setScoreText(tvContent, mValue, 1);
                }
            } catch (Exception ex) {
                Log.d(TAG, Log.getStackTraceString(ex));
                setScoreText(tvContent, mValue, 1);
            }

        } else {
            setScoreText(tvContent, mValue, 1);
        }
    }

    private void setScoreText(TextView tv, String mValue, float mScore) {
        if (tv != null) {
            tv.setText(mValue);
            tv.setTextColor(getScoreColor(context, mScore));
        }
    }

    /**
     * Bands: 0 to 59 red, 60 to 69 orange, and the rest black. A fractional value such as 59.5
     * takes the band below the next whole bound; values outside 0 to 100 stay black.
     */
    private static int getScoreColor(Context context, float overall) {
        int color = ResourceUtils.getColor(context, R.color.black);
        if (overall >= 0 && overall < 60) {
            color = ResourceUtils.getColor(context, R.color.homework_score_red);
        } else if (overall >= 60 && overall < 70) {
            color = ResourceUtils.getColor(context, R.color.homework_score_orange);
        } else if (overall >= 70 && overall < 85) {
            color = ResourceUtils.getColor(context, R.color.black);
        } else if (overall >= 85 && overall <= 100) {
            color = ResourceUtils.getColor(context, R.color.black);
        }

        return color;
    }
}
