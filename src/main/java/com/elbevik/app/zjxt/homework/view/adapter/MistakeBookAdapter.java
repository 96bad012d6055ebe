/*
 * Renders a list of wrong-answer records: a title with class and game name, a mistake count, and
 * the question as text, image and sound. It then shows the correct answer and the user's answer,
 * each as an image, audio clip or text depending on its content. A delete mode swaps each row's
 * star icon for a checkbox. The checked rows live in selectedItems, keyed by layout position and
 * filled by outside code through getSelectedItems. Clicks on the star and checkbox icons are
 * exposed as child clicks for the host to handle. Neither setDeleteMode nor deleteSelected redraws
 * rows, so the caller must notify the adapter afterwards.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.TempFileUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.CollectFocusType;
import com.elbevik.app.zjxt.homework.model.MistakeBookAtom;
import com.elbevik.app.zjxt.homework.widget.AudioPlaerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is built on BaseQuickAdapter, which calls convert for every row it binds from the
 * data list.
 */
public class MistakeBookAdapter extends BaseQuickAdapter<MistakeBookAtom,BaseViewHolder> {

    private Context context;
    /**
     * Maps a layout position to the record selected at that position. getSelectedItems returns
     * this live map, so the host adds and removes entries directly.
     */
    private Map<Integer,MistakeBookAtom> selectedItems = new HashMap<>();
    /**
     * This is the same list that getData returns, so removals made here change the adapter's own
     * data.
     */
    private List<MistakeBookAtom> mistakeItems;
    private boolean deleteMode;

    public MistakeBookAdapter(Context context, @Nullable List<MistakeBookAtom> data) {
        super(R.layout.homework_reccyler_item_mistake_book, data);
        this.context = context;
        this.mistakeItems = getData();
    }

    /**
     * The map itself is returned, not a copy; changes to it affect how rows render in delete mode.
     */
    public Map<Integer,MistakeBookAtom> getSelectedItems() {
        return selectedItems;
    }


    /**
     * Joins the selected ids with commas, with no trailing comma. For example, ids 7 and 9 give
     * "7,9" or "9,7", because the order follows HashMap iteration rather than list order. An empty
     * selection gives "".
     */
    public String getSelectedIds() {
        StringBuilder selectedIds = new StringBuilder();
        List<MistakeBookAtom> list = new ArrayList<>(selectedItems.values());
        for (int i = 0; i < list.size(); i++) {
            selectedIds.append(list.get(i).get_id());
            if (i != list.size() - 1) {
                selectedIds.append(",");
            }
        }
        return selectedIds.toString();
    }

    /**
     * Each selected record is removed from the data list by object equality, and the selection is
     * then cleared. No notify call is made here.
     */
    public void deleteSelected() {
        for (MistakeBookAtom item : selectedItems.values()) {
            mistakeItems.remove(item);
        }
        selectedItems.clear();
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    /**
     * The flag is read only when rows are next bound.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MistakeBookAtom item) {

        // The title is formatted from class and game name, and the count line from getTotalCount,
        // using string resources with format arguments.
        helper.setText(R.id.tv_title, context.getString(R.string.homework_subject_desc,item.getClassName(),item.getGameName()))
                .setText(R.id.tv_mistake_count,context.getString(R.string.homework_mistake_count,item.getTotalCount()));

        // 设置题干
        if (StringUtils.isBlank(item.getQuestionWord())) {
            // With BaseViewHolder.setGone, passing true makes the view visible and false sets it
            // to GONE.
            helper.setGone(R.id.tv_question, false);
        } else {
            helper.setGone(R.id.tv_question, true);
            helper.setText(R.id.tv_question, item.getQuestionWord());
            final TextView tvQuestion = (TextView) helper.getView(R.id.tv_question);
            // Short question text is enlarged. For example, "3+4" has length 3, below 5, so it
            // gets 32 sp, while a sentence of 5 or more characters gets 16 sp.
            if (item.getQuestionWord().length() < 5) {
                tvQuestion.setTextSize(32);
            } else {
                tvQuestion.setTextSize(16);
            }
        }

        // 收藏
        if (deleteMode) {
            helper.setGone(R.id.img_delete, true);
            helper.setGone(R.id.img_shoucang, false);
            // A row shows as checked only if the map has an entry at this layout position and that
            // entry has the same id as the record being bound. If rows shift after a selection, a
            // stale entry at this position therefore shows as unchecked.
            if (selectedItems.get(helper.getLayoutPosition())!= null && item.get_id().equals(selectedItems.get(helper.getLayoutPosition()).get_id())){
                helper.setImageResource(R.id.img_delete, R.drawable.homework_checked);
            }else{
                helper.setImageResource(R.id.img_delete, R.drawable.homework_un_checked);
            }
        } else {
            helper.setGone(R.id.img_delete, false);
            helper.setGone(R.id.img_shoucang, true);
            // Records whose focus equals the COMMON_FOCUS value get the un_star icon; any other
            // value gets the filled star.
            if (CollectFocusType.COMMON_FOCUS.getValue() == item.getFocus()) {
                helper.setImageResource(R.id.img_shoucang, R.drawable.homework_un_star);
            } else {
                helper.setImageResource(R.id.img_shoucang, R.drawable.homework_star);
            }
        }
        // Both icons are registered for BaseQuickAdapter child clicks on every bind, even when
        // hidden. The host's child-click listener decides what to do with them.
        helper.addOnClickListener(R.id.img_delete);
        helper.addOnClickListener(R.id.img_shoucang);

        // 设置题干图片
        if (StringUtils.isBlank(item.getQuestionPic())) {
            helper.setGone(R.id.img_question, false);
            // The tag is cleared so that a load still running for this recycled view's previous
            // picture is ignored when it finishes.
            helper.getView(R.id.img_question).setTag(R.id.img_question, null);
        } else {
            helper.setGone(R.id.img_question, true);
            final ImageView questionImage = (ImageView) helper.getView(R.id.img_question);
            // The picture URL is stored as a tag on the view, letting the callback tell whether
            // the view still belongs to this record when the image arrives.
            questionImage.setTag(R.id.img_question, item.getQuestionPic());
            SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Glide delivers the result after a delay. If the row has been rebound to
                    // another picture or cleared in the meantime, this result is dropped.
                    if (!item.getQuestionPic().equals(questionImage.getTag(R.id.img_question))) {
                        return;
                    }
                    // The question image must fit inside the screen width minus 41 dp on each
                    // side, and 165 dp tall, keeping its aspect ratio.
                    int targetW = AppUtil.getScreenWidth(context) - AppUtil.dip2px(context, 41.0F) * 2;
                    int targetH = AppUtil.dip2px(context, 165.0F);
                    double scaleAnaly =  resource.getIntrinsicWidth() /(float)resource.getIntrinsicHeight();

                    int displayW = targetW;
                    int displayH = targetH;
                    ViewGroup.LayoutParams params = questionImage.getLayoutParams();
                    // If fitting to full width would be too tall, the height is pinned and the
                    // width shrinks; otherwise the width is pinned. For example, with a 1000×495
                    // px box and an 800×400 image (ratio 2), 1000/2 = 500 exceeds 495, so the
                    // display size becomes 990×495.
                    if ((targetW / scaleAnaly) > targetH) {
                        displayW = (int) (targetH * scaleAnaly);
                    } else {
                        displayH = (int) (targetW / scaleAnaly);
                    }
                    params.width  = displayW;
                    params.height = displayH;
                    questionImage.setLayoutParams(params);
                    // The image is set as the view's background, so the size written to the layout
                    // params controls how it is stretched.
                    questionImage.setBackground(resource);
                }
            };

            ImageLoader.loadImage(context, item.getQuestionPic(), item.getQuestionPic(), ImageOptions.getColorPlaceholderOptions(), simpleTarget, null);
        }

        if (StringUtils.isBlank(item.getQuestionSound())) {
            helper.setGone(R.id.apl_layout, false);
        } else {
            helper.setGone(R.id.apl_layout, true);
        }

        // The click listener is attached even when the layout is hidden. Tapping it plays the
        // question sound through the layout's own player.
        final AudioPlaerLayout aplLayout = (AudioPlaerLayout) helper.getView(R.id.apl_layout);
        aplLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplLayout.playAudio(item.getQuestionSound());
            }
        });

        ((LinearLayout) helper.getView(R.id.ll_correct_img)).setBackgroundResource(R.drawable.homework_solid_1a00cd86_radius_5);
        ((LinearLayout) helper.getView(R.id.ll_correct_audio)).setBackgroundResource(R.drawable.homework_solid_1a00cd86_radius_5);
        ((TextView) helper.getView(R.id.tv_correct)).setBackgroundResource(R.drawable.homework_solid_1a00cd86_radius_5);
        // The correct answer is classified in a fixed order: image file first, then audio, then
        // any non-blank text, else every answer view is hidden. A value matching several checks is
        // shown by the first one that matches.
        if (ImageUtils.isImageFile(item.getOkAnswer())) {
            helper.setGone(R.id.ll_correct_img, true);
            helper.setGone(R.id.ll_correct_audio, false);
            helper.setGone(R.id.tv_correct, false);
            final ImageView correctImage = (ImageView) helper.getView(R.id.img_correct);
            SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The answer image box is 160×90 dp. For example, at 480×270 px, a 300×600
                    // image (ratio 0.5) gives 480/0.5 = 960, above 270, so it is shown at 135×270.
                    int targetW = AppUtil.dip2px(context, 160.0F);
                    int targetH = AppUtil.dip2px(context, 90.0F);


                    double scaleAnaly =  resource.getIntrinsicWidth() /(float)resource.getIntrinsicHeight();

                    int displayW = targetW;
                    int displayH = targetH;
                    ViewGroup.LayoutParams params = correctImage.getLayoutParams();
                    if ((targetW / scaleAnaly) > targetH) {
                        displayW = (int) (targetH * scaleAnaly);
                    } else {
                        displayH = (int) (targetW / scaleAnaly);
                    }
                    params.width  = displayW;
                    params.height = displayH;
                    correctImage.setLayoutParams(params);
                    correctImage.setBackground(resource);
                    correctImage.setLayoutParams(params);
                    correctImage.setBackground(resource);
                }
            };
            ImageLoader.loadImage(context, item.getOkAnswer(), item.getOkAnswer(), ImageOptions.getColorPlaceholderOptions(), simpleTarget, null);
        } else if (TempFileUtils.isAudio(item.getOkAnswer())) {
            helper.setGone(R.id.ll_correct_img, false);
            helper.setGone(R.id.ll_correct_audio, true);
            helper.setGone(R.id.tv_correct, false);
            final AudioPlaerLayout correctAudioLayout = (AudioPlaerLayout) helper.getView(R.id.apl_correct_audio);
            // The audio layout plays the answer string itself, so the answer field holds the
            // clip's address.
            correctAudioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    correctAudioLayout.playAudio(item.getOkAnswer());
                }
            });
        } else if (!StringUtils.isBlank(item.getOkAnswer())) {
            helper.setGone(R.id.ll_correct_img, false);
            helper.setGone(R.id.ll_correct_audio, false);
            helper.setGone(R.id.tv_correct, true);
            helper.setText(R.id.tv_correct, item.getOkAnswer());
        } else {
            helper.setGone(R.id.ll_correct_img, false);
            helper.setGone(R.id.ll_correct_audio, false);
            helper.setGone(R.id.tv_correct, false);
        }

        ((LinearLayout) helper.getView(R.id.ll_wrong_img)).setBackgroundResource(R.drawable.homework_solid_1aff5e33_radius_5);
        ((LinearLayout) helper.getView(R.id.ll_wrong_audio)).setBackgroundResource(R.drawable.homework_solid_1aff5e33_radius_5);
        ((TextView) helper.getView(R.id.tv_wrong)).setBackgroundResource(R.drawable.homework_solid_1aff5e33_radius_5);
        // The user's answer uses the same image, audio, text, empty order as the correct answer.
        // Unlike the question image, the answer images have no tag check, so a late result can
        // land on a view that has been recycled.
        if (ImageUtils.isImageFile(item.getUserAnswer())) {
            helper.setGone(R.id.ll_wrong_img, true);
            helper.setGone(R.id.ll_wrong_audio, false);
            helper.setGone(R.id.tv_wrong, false);
            final ImageView wrongImage = (ImageView) helper.getView(R.id.img_wrong);
            SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    int targetW = AppUtil.dip2px(context, 160.0F);
                    int targetH = AppUtil.dip2px(context, 90.0F);

                    double scaleAnaly =  resource.getIntrinsicWidth() /(float)resource.getIntrinsicHeight();

                    int displayW = targetW;
                    int displayH = targetH;
                    ViewGroup.LayoutParams params = wrongImage.getLayoutParams();
                    if ((targetW / scaleAnaly) > targetH) {
                        displayW = (int) (targetH * scaleAnaly);
                    } else {
                        displayH = (int) (targetW / scaleAnaly);
                    }
                    params.width  = displayW;
                    params.height = displayH;
                    wrongImage.setLayoutParams(params);
                    wrongImage.setBackground(resource);
                }
            };
            ImageLoader.loadImage(context, item.getUserAnswer(), item.getUserAnswer(), ImageOptions.getColorPlaceholderOptions(), simpleTarget, null);
        } else if (TempFileUtils.isAudio(item.getUserAnswer())) {
            helper.setGone(R.id.ll_wrong_img, false);
            helper.setGone(R.id.ll_wrong_audio, true);
            helper.setGone(R.id.tv_wrong, false);
            final AudioPlaerLayout wrongAudioLayout = (AudioPlaerLayout) helper.getView(R.id.apl_wrong_audio);
            wrongAudioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrongAudioLayout.playAudio(item.getUserAnswer());
                }
            });
        } else if (!StringUtils.isBlank(item.getUserAnswer())) {
            // In the text case the answer is written into tv_wrong. A click listener is also set
            // on the audio layout, but that layout was just hidden.
            helper.setGone(R.id.ll_wrong_img, false);
            helper.setGone(R.id.ll_wrong_audio, false);
            helper.setGone(R.id.tv_wrong, true);
            final AudioPlaerLayout wrongAudioLayout = (AudioPlaerLayout) helper.getView(R.id.apl_wrong_audio);
            wrongAudioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrongAudioLayout.playAudio(item.getUserAnswer());
                }
            });
            helper.setText(R.id.tv_wrong, item.getUserAnswer());
        } else {
            // A blank or missing user answer hides all three answer views.
            helper.setGone(R.id.ll_wrong_img, false);
            helper.setGone(R.id.ll_wrong_audio, false);
            helper.setGone(R.id.tv_wrong, false);
        }

    }
}
