/*
 * Renders an oral-practice dialogue as a list of speech bubbles, one per line of text. Each bubble
 * is styled by whether it is selected and whether it has been submitted. Submitted lines show a
 * score badge, a translation and the text coloured from the speech-scoring JSON. The hosting
 * screen drives the adapter through setMode, setCanPlayAudio and the OnItemActionListener
 * callbacks, then rebinds to apply changes. The base class calls the generic bindItem, which
 * forwards to the typed overload.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;
import com.elbevik.app.zjxt.homework.util.speech.EngineType;
import com.elbevik.app.zjxt.homework.util.speech.SpeechScoreResult;
import com.elbevik.app.zjxt.homework.util.speech.WordScore;

import java.util.List;

/**
 * <pre>
 *     desc   : 口语作业，对话模式
 * </pre>
 */
public class OralDialogueAdapter extends BaseRecyclerAdapter {

    /**
     * A value of 1 selects the first tip string for typeView, and any other value selects the
     * second. A value of 2 also keeps the tip visible even while audio can play.
     */
    private int mode;
    private Context mContext;
    private OnItemActionListener mListener;

    /**
     * When true, the selected bubble shows the running play animation and its type tip is hidden,
     * unless mode is 2.
     */
    private boolean canPlayAudio = false;

    @Override
    protected void bindItem(ViewHolder holder, Object item) {
        // A bridge from the base adapter's untyped binding. It assumes every item is an
        // EnglishWorkQuestionTextResultInfo and every holder was made by createOralViewHolder.
        bindItem((OralViewHolder) holder, (EnglishWorkQuestionTextResultInfo) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOralViewHolder(parent, viewType);
    }

    public OralDialogueAdapter(Context context, List<EnglishWorkQuestionTextResultInfo> list) {
        super(list);
        mContext = context;
    }

    protected void bindItem(final OralViewHolder holder, final EnglishWorkQuestionTextResultInfo item) {

        // The position is looked up with indexOf, so it relies on equals, and duplicates resolve
        // to the first match. The value is also captured by the click listeners below.
        final int position = items.indexOf(item);

        int titleColor = ResourceUtils.getColor(mContext, R.color.common_color_666666);
        int titleColor_gray = ResourceUtils.getColor(mContext, R.color.common_color_999999);
        int translateColor = ResourceUtils.getColor(mContext, R.color.common_color_cccccc);
        int textColor = ResourceUtils.getColor(mContext, R.color.common_color_000000);

        // 设置气泡背景
        holder.contentLayout.setBackground(item.isSelect() ? ResourceUtils.getDrawable(mContext, R.drawable.homework_oral_bg_white_dialogue) : ResourceUtils.getDrawable(mContext, R.drawable.homework_oral_bg_gray_dialogue));

        // The avatar shows the first character of the title, or nothing when the title is blank.
        holder.avatarView.setText(StringUtils.isBlank(item.getTitle()) ? "" : item.getTitle().substring(0, 1));
        holder.avatarView.setTextColor(item.isSelect() ? textColor : titleColor_gray);
        holder.avatarView.setBackground(item.isSelect() ? ResourceUtils.getDrawable(mContext, R.drawable.homework_oral_bg_white_avatar) : ResourceUtils.getDrawable(mContext, R.drawable.homework_oral_bg_gray_avatar));
        holder.nameView.setText(item.getTitle());
        holder.nameView.setTextColor(item.isSelect() ? textColor : titleColor_gray);
        // The tip shows only for a selected item that has not been submitted. It then needs mode 2
        // or disabled audio. For example, selected, unsubmitted, mode 1 and canPlayAudio true
        // gives GONE.
        holder.typeView.setVisibility(item.isSelect() && !item.isSubmit() ? (mode == 2 || !canPlayAudio ? View.VISIBLE : View.GONE) : View.GONE);
        holder.typeView.setText(mode == 1 ? mContext.getString(R.string.homework_oral_pager_gendu_tip) : mContext.getString(R.string.homework_oral_pager_read_tip));
        holder.translateView.setText(item.getAnalysis());

        holder.contentView.setText(item.getText());
        if (item.isSubmit()) {
            // The total score drives three things: the badge text from getScoreRemark, the badge
            // text colour, and a rounded background whose colours come from the same score.
            float Score = item.getTextResultInfo().getTotalScore();
            int color = ScoreUtils.getScoreColor(mContext, Score);
            GradientDrawable drawable = ClickUtils.createRoundRectDrawable(mContext,
                    3, AppUtil.dip2px(mContext, 15.0F), ScoreUtils.getScoreColorResId(Score), R.color.white);

            holder.scoreView.setText(ScoreUtils.getScoreRemark(Score));
            holder.scoreView.setTextColor(color);
            holder.scoreView.setBackground(drawable);

            // Submitted text is recoloured word by word from the scoring result. The translation
            // stays visible, dimmed when the item is not selected.
            setTextWithSpans(holder.contentView, item);
            holder.translateView.setTextColor(item.isSelect() ? titleColor : translateColor);
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.translateView.setVisibility(View.VISIBLE);
        } else {
            // Unsubmitted text keeps a single colour. The score and translation are hidden so that
            // recycled holders do not show stale values.
            holder.contentView.setTextColor(item.isSelect() ? textColor : titleColor_gray);
            holder.scoreView.setVisibility(View.GONE);
            holder.translateView.setVisibility(View.GONE);
        }

        Log.d("OralDialogueAdapter", "=========position = " + position + "     canPlayCurrentAudio = " + canPlayAudio + "     item.isSelect() = " + item.isSelect());

        // The animation is started from a pre-draw listener, so it begins once the view is about
        // to draw. The listener returns true so the frame is still drawn.
        if (item.isSelect() && canPlayAudio) {
            holder.animView.setBackgroundResource(R.drawable.homework_animation_english_audio_play);
            final AnimationDrawable animDrawable = (AnimationDrawable) holder.animView.getBackground();
            holder.animView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    animDrawable.start();
                    return true;
                }
            });
        } else {
            // Non-playing rows get the static first frame, which replaces any animation left on a
            // recycled holder.
            holder.animView.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.homework_task_gif_play1));
        }

        // 如果是最后一个视图，添加最下方空白
        if (position == items.size() - 1) {
            holder.lastItemLayout.setVisibility(View.VISIBLE);
        } else {
            holder.lastItemLayout.setVisibility(View.GONE);
        }

        holder.animView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio taps are ignored on unselected bubbles. Content taps, below, are reported
                // for any row.
                if (item.isSelect() && mListener != null)
                    mListener.onAudioClick(position);
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(position);
            }
        });
    }

    @NonNull
    public OralViewHolder createOralViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_recycler_dialogue_english_pager, parent,
                false);
        OralViewHolder holder = new OralViewHolder(view);
        return holder;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.mListener = listener;
    }

    public void setCanPlayAudio(boolean can) {
        this.canPlayAudio = can;
    }

    /**
     * Colours the submitted text from the JSON in getMJson. Blank, null-parsing or failing JSON
     * falls back to plain black text. Word-mode items and results without per-word scores colour
     * the whole text by the overall score. Results with word scores are handled in one of two ways
     * depending on the engine type.
     */
    private void setTextWithSpans(TextView textView, EnglishWorkQuestionTextResultInfo info) {
        String result = info.getTextResultInfo().getMJson();
        String text = info.getText();

        // The view is cleared first because the non-CHIVOX branch builds its text with append
        // calls.
        textView.setText("");
        String content = text;
        if (!StringUtils.isBlank(result)) {
            try {
                SpeechScoreResult scoreResult = JSON.parseObject(result, SpeechScoreResult.class);
                if (scoreResult != null) {
                    List<WordScore> wordScores = scoreResult.getItems();
                    if (!info.isWordWork()) {
                        if (wordScores != null && wordScores.size() > 0) {
                            // CHIVOX word scores carry character indices into the original text,
                            // so spans are set on that text. The end is getEndindex plus 2, capped
                            // at length minus 1. For example, with length 10, an end index of 5
                            // gives 7, and 8 gives 9.
                            if (scoreResult.getEngineType() == EngineType.CHIVOX.getType()) {
                                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                                for (WordScore ws : wordScores) {
                                    builder
                                            .setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(mContext, ws.getOverall())),
                                                    ws.getBeginindex(),
                                                    ws.getEndindex() + 2 > content.length() - 1 ? content.length() - 1 : ws.getEndindex() + 2,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                textView.setText(builder);
                            } else {
                                // Other engines rebuild the text from the scored words. Each word
                                // is coloured by its own score and followed by an uncoloured
                                // space, so the text shown is the joined words, not getText.
                                for (int i = 0; i < wordScores.size(); i++) {
                                    WordScore ws = wordScores.get(i);
                                    SpannableStringBuilder builder = new SpannableStringBuilder(ws.getWord() + " ");
                                    builder.setSpan(new ForegroundColorSpan(ScoreUtils.getScoreColor(mContext, ws.getOverall())),
                                            0,
                                            ws.getWord().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView.append(builder);
                                }
                            }
                        } else {
                            textView.setText(text);
                            textView.setTextColor(ScoreUtils.getScoreColor(mContext, scoreResult.getOverall()));
                        }
                    } else {
                        textView.setText(text);
                        textView.setTextColor(ScoreUtils.getScoreColor(mContext, scoreResult.getOverall()));
                    }
                } else {
                    setPlainText(textView, text);
                }
            } catch (Exception e) {
                setPlainText(textView, text);
            }
        } else {
            setPlainText(textView, text);
        }
    }

    private void setPlainText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(ResourceUtils.getColor(mContext, R.color.common_color_000000));
        }
    }

    /**
     * Both callbacks receive the position captured at bind time, not the holder's current adapter
     * position.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onAudioClick(int position);
    }

    /**
     * Looks up every child view once in the constructor, so that bindItem only sets values.
     */
    public class OralViewHolder extends ViewHolder {

        TextView avatarView, nameView, typeView, scoreView, contentView, translateView;
        ImageView animView;
        View contentLayout, lastItemLayout;

        public OralViewHolder(View view) {
            super(view);
            avatarView = (TextView) getView(R.id.tv_speaking_avatar);
            nameView = (TextView) getView(R.id.tv_speaking_name);
            typeView = (TextView) getView(R.id.tv_speaking_type);
            scoreView = (TextView) getView(R.id.tv_speaking_score);
            contentView = (TextView) getView(R.id.tv_speaking_content);
            translateView = (TextView) getView(R.id.tv_speaking_translate);

            animView = (ImageView) getView(R.id.iv_speaking_anim);
            contentLayout = getView(R.id.rl_speaking_content);
            lastItemLayout = getView(R.id.layout_last_item);
        }
    }

}
