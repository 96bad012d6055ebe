/*
 * Binds each completed-mission entry to one recycler row: poster avatar, name and time, then the
 * attached media, a recommended badge, comments, likes and the praise button. The bindMission
 * method fans out to one helper per section, and each helper either fills its views or hides them,
 * so a recycled row never keeps the previous entry's content. Clicks are not handled here. They
 * are forwarded through the MissionActionListener set by setListener, and every handler checks it
 * for null, so taps before a listener is set do nothing. The row's views are looked up once in
 * MissionViewHolder and reused on every bind.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.common.model.Praise;
import com.elbevik.app.zjxt.common.widget.MultiImageView;
import com.elbevik.app.zjxt.common.widget.favortview.FavortListAdapter;
import com.elbevik.app.zjxt.common.widget.favortview.FavortListView;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.MissionCompleted;

import java.util.List;

/**
 * The base adapter holds the list passed to the constructor, and bindItem casts each element to
 * MissionCompleted, so the list must contain only that type.
 */
public class MissionCompletedAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    /**
     * Stays null until setListener is called; all click callbacks read this field when tapped, not
     * when bound, so a listener set later still receives clicks on rows already shown.
     */
    private MissionActionListener listener;

    public MissionCompletedAdapter(Activity act, List<MissionCompleted> mdatas) {
        super(mdatas);
        this.activity = act;
    }

    @Override
    protected void bindItem(ViewHolder holder, Object item) {
        bindMission((MissionViewHolder) holder, (MissionCompleted) item);
    }

    protected void bindMission(final MissionViewHolder holder, final MissionCompleted item) {
        // The position comes from indexOf on the adapter's list, so it is the first index whose
        // element equals this item, or -1 if it is absent. It is captured at bind time and reaches
        // onPraiseClick unchanged even if the list shifts before the tap.
        final int position = items.indexOf(item);
        // 设置头像，发布人，时间
        ImageLoader.loadImage(activity, item.getAvater(), holder.avatarView, ImageOptions.getCircleHeadSimpleOptions());
        holder.titleView.setText(item.getTrueName());
        holder.typeView.setText(activity.getString(R.string.homework_my_work));
        holder.timeView.setText(DateUtils.formatTime(item.getCreateDate()));

        // Each media helper shows or hides its own section independently, so an entry with images,
        // sound and video shows all three, and one with none hides all three.
        bindImages(holder, item);
        bindSound(holder, item);
        bindVideo(holder, item);

        final boolean isRecommend = item.isIsRecommend();
        holder.recommendView.setVisibility(isRecommend ? View.VISIBLE : View.GONE);

        bindComments(holder, item);
        bindPraise(holder, item, position, isRecommend);
    }

    /**
     * Picks one of three layouts from the image count: none hides both image views, one shows the
     * single large picture, and two or more show the grid. Both click paths pass the whole list
     * plus the tapped index to onImagePreview.
     */
    private void bindImages(final MissionViewHolder holder, final MissionCompleted item) {
        // 设置图片
        final List<String> images = item.getImages();
        // getImages() is dereferenced directly, so the model must return an empty list rather than
        // null when there are no images.
        if (images.size() == 0) {
            holder.sharePictureLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            final String imageUrl = images.get(0);
            ImageLoader.loadImage(activity, imageUrl, holder.singlePictureView, ImageOptions
                    .getBigPlaceholderOptions());
            holder.sharePictureLayout.setVisibility(View.VISIBLE);
            holder.multiImageView.setVisibility(View.GONE);
            holder.singlePictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The single picture always previews from index 0 of a one-element list.
                        listener.onImagePreview(images, 0);
                    }
                }
            });
        } else {
            holder.sharePictureLayout.setVisibility(View.GONE);
            holder.multiImageView.setVisibility(View.VISIBLE);
            holder.multiImageView.setList(images, images.size());
            // The grid width is the screen width minus the pixel size of 70 dp. For example, on a
            // 1080 px wide screen where dip2px gives 210 for 70 dp, the grid is 870 px wide and
            // its height wraps its content.
            int width = AppUtil.getScreenWidth(activity) - AppUtil.dip2px(activity, 70.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            holder.multiImageView.setLayoutParams(params);
            holder.multiImageView.setOnItemClickListener(new
                                                                 MultiImageView.OnItemClickListener() {
                                                                     @Override
                                                                     public void onItemClick(View
                                                                                                     view, int pos) {
                                                                         if (listener != null) {
                                                                             listener
                                                                                     .onImagePreview(images, pos);
                                                                         }
                                                                     }
                                                                 });
        }
    }

    private void bindSound(final MissionViewHolder holder, final MissionCompleted item) {
        final String soundUrl = item.getSoundUrl();
        // 设置音频
        if (!StringUtils.isBlank(soundUrl)) {
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.musicShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSoundPlay(soundUrl, holder.musicPlayView);
                    }

                }
            });
        } else {
            holder.musicLayout.setVisibility(View.GONE);
        }
    }

    private void bindVideo(final MissionViewHolder holder, final MissionCompleted item) {
        // 设置视频，封面地址由视频地址替换后缀得到
        final String videoUrl = item.getVideoUrl();
        if (!StringUtils.isBlank(videoUrl)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            // String.replace swaps every ".mp4" occurrence. For example, "v/a.mp4" gives the cover
            // "v/a.jpg". A URL without ".mp4" is used unchanged as its own cover address.
            final String coverUrl = videoUrl.replace(".mp4", ".jpg");
            ImageLoader.loadImage(activity, coverUrl, holder
                    .videoShareView, ImageOptions.getPlaceholderOptions());
            holder.videoPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The video title is always passed as an empty string.
                        listener.onVideoPlay(videoUrl, coverUrl, "");
                    }
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
    }

    private void bindComments(final MissionViewHolder holder, final MissionCompleted item) {
        List<Praise> zanList = item.getZanList();
        // The likes and comments lists may be null; null and empty are treated alike and hide
        // their section.
        boolean hasLikes = zanList != null && zanList.size() > 0;
        List<Comment> commentList = item.getCommentList();
        boolean hasComments = commentList != null && commentList.size() > 0;
        if (hasComments) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.commentListView.setVisibility(View.VISIBLE);
            // A fresh CommentAdapter is created on every bind, so the comment list always reflects
            // the current item. Only long presses are forwarded, with the comment's index inside
            // this item's list.
            CommentAdapter commentAdapter = new CommentAdapter(activity, commentList);
            holder.commentListView.setAdapter(commentAdapter);
            commentAdapter.setClickListener(new CommentAdapter.CommentClickListener() {
                @Override
                public void onItemLongClick(int position, Comment rd) {
                    if (listener != null) {
                        listener.onCommentClick(position, rd);
                    }
                }

                @Override
                public void onItemClick(int position, Comment rd) {

                }
            });
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.commentListView.setVisibility(View.GONE);
        }
        if (hasLikes) {
            holder.praiseLayout.setVisibility(View.VISIBLE);
            // The holder's single FavortListAdapter is refilled with this item's likes and then
            // notified, because the same adapter instance stays attached across rebinds.
            holder.favortAdapter.setDatas(zanList, zanList.size());
            holder.favortAdapter.notifyDataSetChanged();
        } else {
            holder.praiseLayout.setVisibility(View.GONE);
        }
        // The divider between likes and comments shows only when both sections are visible.
        if (hasComments && hasLikes) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
    }

    private void bindPraise(final MissionViewHolder holder, final MissionCompleted item, final int position,
                            boolean isRecommend) {
        // The praise label is forced visible on every bind, in case a recycled row had it hidden.
        holder.praiseTextView.setVisibility(View.VISIBLE);
        final String isZan = item.getIsZan();
        // Only the exact string "1" shows the already-praised icon and text. Any other value,
        // including null, shows the default state.
        if ("1".equals(isZan)) {
            holder.popView.setBackgroundResource(R.drawable.homework_icon_details_like);
            holder.praiseTextView.setText(activity.getString(R.string.common_praise_already_text));
        } else {
            holder.popView.setBackgroundResource(R.drawable.homework_btn_like_detail_def_small);
            holder.praiseTextView.setText(activity.getString(R.string.common_praise_text));
        }

        holder.popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reaches onPraiseClick only when isZan was exactly "0" at bind time. An
                // already-praised row, or one with a null flag, ignores taps until the row is
                // rebound with new data.
                if ("0".equals(isZan) && listener != null) {
                    listener.onPraiseClick(position, item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMissionViewHolder(parent, viewType);
    }

    public MissionViewHolder createMissionViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against the parent without attaching it, so it gets the
        // RecyclerView's layout params while the RecyclerView itself adds the view.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.homework_recycler_item_mission_complete, parent, false);
        return new MissionViewHolder(itemView);
    }

    public void setListener(MissionActionListener listener) {
        this.listener = listener;
    }

    /**
     * The field initializers run after super(itemView) returns, so each getView call can rely on
     * whatever the base holder stored. The cast types must match the views in
     * homework_recycler_item_mission_complete, or construction fails with a ClassCastException.
     */
    public static class MissionViewHolder extends BaseRecyclerAdapter.ViewHolder {
        CircleImageView avatarView = (CircleImageView) getView(R.id.iv_trends_usericon);
        TextView titleView = (TextView) getView(R.id.tv_share_title);
        TextView typeView = (TextView) getView(R.id.tv_share_type);
        TextView timeView = (TextView) getView(R.id.tv_share_time);
        FavortListView likeListView = (FavortListView) getView(R.id.flv_trends_like);
        TextView praiseTextView = (TextView) getView(R.id.tv_praise_text);

        ImageView recommendView = (ImageView) getView(R.id.iv_recommend);
        ImageView singlePictureView = (ImageView) getView(R.id.gv_shcare_single_picture);
        ImageView musicShareView = (ImageView) getView(R.id.iv_share_music);
        ImageView musicPlayView = (ImageView) getView(R.id.iv_music_play);
        ImageView videoShareView = (ImageView) getView(R.id.iv_share_video);
        ImageView videoPlayView = (ImageView) getView(R.id.iv_video_play);

        ImageView popView = (ImageView) getView(R.id.iv_share_pop);
        ImageView arrowView = (ImageView) getView(R.id.iv_arrow);
        CustomListView commentListView = (CustomListView) getView(R.id.lv_comment);
        MultiImageView multiImageView = (MultiImageView) getView(R.id.gv_share_picture);

        View praiseCommentLayout = getView(R.id.ll_praisecomment);
        View praiseLayout = getView(R.id.layout_parise);
        View sharePictureLayout = getView(R.id.ll_share_picture);
        View musicLayout = getView(R.id.rl_music);
        View videoLayout = getView(R.id.rl_video);

        View lineView = getView(R.id.line);
        /**
         * Created once per holder in the constructor and reused, as bindComments only swaps its
         * data.
         */
        FavortListAdapter favortAdapter;

        public MissionViewHolder(View itemView) {
            super(itemView);
            // 初始化点赞FavortListAdapter
            favortAdapter = new FavortListAdapter(itemView.getContext(), 0);
            likeListView.setAdapter(favortAdapter);
        }
    }

    /**
     * Implemented by the screen hosting the list. Each method is called from a click handler only
     * when this listener is non-null.
     */
    public interface MissionActionListener {
        void onPraiseClick(int position, MissionCompleted item);

        void onCommentClick(int position, Comment comment);

        void onSoundPlay(String soundUrl, ImageView playView);

        void onVideoPlay(String videoUrl, String coverUrl, String videoTitle);

        void onImagePreview(List<String> images, int index);
    }
}
