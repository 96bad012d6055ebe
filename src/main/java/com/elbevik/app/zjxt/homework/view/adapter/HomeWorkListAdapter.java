/*
 * Shows HomeWorkListInfo entries in swipeable rows, each built from one common layout. A ViewStub
 * in that layout is filled with an image, audio or video block chosen by the entry's item view
 * type: 1 for images, 2 for audio, 3 for video, and anything else for none.
 * createHomeWorkViewHolder inflates the stub once per holder. bindHomeWorkItem then fills the
 * shared fields through bindBaseInfo, then the matching media block, then the click handlers.
 * listType, fixed in the constructor, decides how the score icon and the do-work label appear.
 * Swipe state goes through itemManager, and row, media and menu taps reach an optional
 * HomeWorkItemListener.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.emoji.FaceTextHelper;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.widget.MultiImageView;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkListAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter implements com.daimajia.swipe.interfaces.SwipeAdapterInterface {
    /**
     * Built with this adapter. Each bind registers its row with it, and the menu click uses it to
     * close open rows.
     */
    protected com.daimajia.swipe.implments.SwipeItemMangerImpl itemManager = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);
    private List<HomeWorkListInfo> homeWorkList;
    private HomeWorkItemListener listener;
    private Context context;
    /**
     * bindStatusIcon handles the values 0, 1 and 3. For any other value, scoreView and doWorkView
     * are left exactly as the layout or a previous bind left them.
     */
    private int listType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHomeWorkItem((HomeWorkViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHomeWorkViewHolder(parent, viewType);
    }

    public HomeWorkListAdapter(Context context, List<HomeWorkListInfo> homeWorkList, int listType) {
        super();
        this.context = context;
        this.homeWorkList = homeWorkList;
        this.listType = listType;
    }

    @Override
    public int getItemCount() {
        return (homeWorkList == null) ? 0 : homeWorkList.size();
    }

    /**
     * The view type comes from the data so that each holder's inflated media block matches the
     * entry bound to it. When the list is null, getItemCount is 0, so this is not reached.
     */
    @Override
    public int getItemViewType(int position) {
        if (homeWorkList.size() > 0) {
            HomeWorkListInfo info = homeWorkList.get(position);
            return info.getItemViewType();
        } else {
            return 0;
        }
    }

    /**
     * A ViewStub can be inflated only once, so the media block is chosen here when the holder is
     * created. Each holder then keeps it for life. Type 0, and any value outside 1 to 3, leaves
     * the stub uninflated, and all media fields of the holder stay null.
     */
    public HomeWorkViewHolder createHomeWorkViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_recycler_item_homework_list, parent, false);
        HomeWorkViewHolder holder = new HomeWorkViewHolder(v, viewType);

        View contentView;
        switch (viewType) {
            case 0:
                break;
            case 1:
                holder.viewStub.setLayoutResource(R.layout.homework_list_item_trends_image);
                contentView = holder.viewStub.inflate();
                holder.imageContainer = contentView.findViewById(R.id.ll_trends_image_root);
                holder.imagesView = (MultiImageView) contentView.findViewById(R.id.miv_trends_pic);
                break;
            case 2:
                holder.viewStub.setLayoutResource(R.layout.homework_list_item_trends_audio);
                contentView = holder.viewStub.inflate();
                holder.audioContainer = contentView.findViewById(R.id.ll_trends_audio_root);
                holder.audioButton = (ImageButton) contentView.findViewById(R.id.ib_trends_audio_src);
                holder.audioLengthView = (TextView) contentView.findViewById(R.id.tv_trends_audio_length);
                break;
            case 3:
                holder.viewStub.setLayoutResource(R.layout.homework_list_item_trends_video);
                contentView = holder.viewStub.inflate();
                holder.videoContainer = contentView.findViewById(R.id.fl_trends_video_root);
                holder.videoView = (VideoPlayerAware) contentView.findViewById(R.id.videoplayer);
                break;
        }

        return holder;
    }

    /**
     * Order of work: swipe setup, shared fields, the media block picked by the entry's type, click
     * handlers, and finally registration with itemManager.
     */
    public void bindHomeWorkItem(final HomeWorkViewHolder holder, final int position) {
        final HomeWorkListInfo info = homeWorkList.get(position);

        // Swiping is switched off, so a row can only be opened or closed through the adapter and
        // itemManager, never by a user drag.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        //关闭界面点击事件
        holder.swipeLayout.setClickToClose(true);
        holder.swipeLayout.setSwipeEnabled(false);

        bindBaseInfo(holder, info, position);

        // Each media binder reads holder fields that exist only when the holder was created for
        // the same type. That holds while the entry's type is unchanged between getItemViewType
        // and binding.
        switch (info.getItemViewType()) {
            case 1:
                bindImages(holder, info, position);
                break;
            case 2:
                bindAudio(holder, info, position);
                break;
            case 3:
                bindVideo(holder, info, position);
                break;
        }

        // The position captured here is the one at bind time. It is what the listener receives
        // even if the list later shifts.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick2(info, position);
                }
            }
        });
        // Open swipe rows are closed before the listener is told, and only when a listener is set;
        // with no listener the tap does nothing.
        holder.swipeMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    itemManager.removeShownLayouts(holder.swipeLayout);
                    itemManager.closeAllItems();
                    listener.onItemMenuClick(info, position);
                }
            }
        });
        // Registers the row with itemManager under its position. itemManager finds the row's
        // SwipeLayout through the id returned by getSwipeLayoutResourceId.
        itemManager.bind(holder.itemView, position);
    }

    // Id of the swipe layout inside each item.
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * The first row always shows its date. Later rows show it when isSameDate, which is true when
     * the day part differs, compares them with the row above. For create dates "d1 09:00" then "d1
     * 14:30", both day parts are "d1", so the second row's date is hidden.
     */
    private void bindBaseInfo(HomeWorkViewHolder holder, HomeWorkListInfo info, int position) {
        if (position == 0) {
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(isSameDate(info, homeWorkList.get(position - 1)) ? View.VISIBLE : View.GONE);
        }
        holder.dateView.setText(info.getDate());
        holder.typeView.setBackgroundResource(info.getTypeSrc());
        holder.typeView.setText(info.getTypeStr());
        holder.timeView.setText(info.getStateTime(context));
        // The concatenation always passes a non-null String. When the description is null or
        // empty, the next line hides the view.
        FaceTextHelper.setFaceText(holder.descriptionView, "" + info.getDescription());
        holder.descriptionView.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);

        bindSubmitCount(info, holder);
        bindStatusIcon(info, holder);
    }

    /**
     * Visibility is set in both branches so that recycled holders do not keep an earlier row's
     * images. Tapping any image triggers the same onItemClick2 as tapping the row.
     */
    private void bindImages(HomeWorkViewHolder holder, final HomeWorkListInfo info, final int position) {
        if (info.hasImages()) {
            ArrayList<String> list = info.getImageList();
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imagesView.setList(list, list.size());
            holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (listener != null) {
                        listener.onItemClick2(info, position);
                    }
                }
            });
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }
    }

    private void bindVideo(final HomeWorkViewHolder holder, final HomeWorkListInfo info, int position) {
        if (info.hasVideo()) {
            holder.videoContainer.setVisibility(View.VISIBLE);
            // The thumbnail is loaded from the video URL itself, with the small placeholder
            // options.
            ImageLoader.loadImage(context, info.getVideoUrl(), holder.videoView.thumbImageView, ImageOptions.getSmallPlaceholderOptions());
            holder.videoView.setUp(info.getVideoUrl(), "", 1);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
        }
    }

    private void bindAudio(HomeWorkViewHolder holder, final HomeWorkListInfo info, final int position) {
        // The audio block is hidden when the entry has no audio and also for read-type homework.
        // The length label is hidden separately when the length text is empty.
        if (!info.hasAudio() || info.isReadHomeWork()) {
            holder.audioContainer.setVisibility(View.GONE);
        } else {
            holder.audioContainer.setVisibility(View.VISIBLE);
            holder.audioLengthView.setVisibility(TextUtils.isEmpty(info.getAudioLen()) ? View.GONE : View.VISIBLE);
            holder.audioLengthView.setText(info.getAudioLen());
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick2(info, position);
                    }
                }
            });
        }
    }

    /**
     * Builds the submitted-over-joined label and colors only the submitted count. The prefix
     * before the number is three characters long, so the count starts at index 3. For example, 12
     * submitted of 40 spans indexes 3 to 5, which covers "12". extraView is hidden on every bind.
     */
    private void bindSubmitCount(HomeWorkListInfo info, HomeWorkViewHolder holder) {
        String text = "已交 " + info.getSubmitCount() + "/" + info.getJoinUserCount();
        int startIndex = 3;
        int endIndex = startIndex + String.valueOf(info.getSubmitCount()).length();
        holder.extraView.setVisibility(View.GONE);
        MediaFileHelper.setTextColorSpan(text, startIndex, endIndex, "#42D297", holder.submitCountView);
        MediaFileHelper.setTextColorSpan(text, startIndex, endIndex, "#42D297", holder.submitCountView);
    }

    /**
     * listType 0 hides both status views. listType 1 shows a score icon only for read,
     * spoken-English or KeHou work. listType 3 shows the do-work label for student work states 0
     * and 3, and otherwise shows a score icon unless the work is electronic.
     */
    private void bindStatusIcon(HomeWorkListInfo info, HomeWorkViewHolder holder) {
        switch (listType) {
            case 0: {
                holder.scoreView.setVisibility(View.GONE);
                holder.doWorkView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                if (info.isReadHomeWork() || info.isSpokenEnglish() || info.isKeHouWork()) {
                    holder.scoreView.setImageResource(getScoreIcon(info));
                    holder.scoreView.setVisibility(View.VISIBLE);
                    holder.doWorkView.setVisibility(View.GONE);
                } else {
                    holder.scoreView.setVisibility(View.GONE);
                    holder.doWorkView.setVisibility(View.GONE);
                }
                break;
            }
            case 3: {
                // Student work states 0 and 3 show the do-work label instead of a score.
                if (info.getStudentWorkState() == 0 || info.getStudentWorkState() == 3) {
                    holder.scoreView.setVisibility(View.GONE);
                    holder.doWorkView.setVisibility(View.VISIBLE);
                    holder.doWorkView.setText("去补做");
                } else {
                    if (!info.isElectronicWork()) {
                        holder.scoreView.setImageResource(getScoreIcon(info));
                        holder.scoreView.setVisibility(View.VISIBLE);
                        holder.doWorkView.setVisibility(View.GONE);
                    } else {
                        holder.scoreView.setVisibility(View.GONE);
                        holder.doWorkView.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }


    /**
     * Compares the text before the first space of each create date and returns true when those
     * parts differ. Each create date must contain a space; otherwise indexOf gives -1 and
     * substring throws StringIndexOutOfBoundsException.
     */
    private boolean isSameDate(HomeWorkListInfo info, HomeWorkListInfo preInfo) {
        return !(info.getCreateDate().substring(0, info.getCreateDate().indexOf(" ")).equals(preInfo.getCreateDate().substring(0, preInfo.getCreateDate().indexOf(" "))));
    }

    /**
     * Maps a score to one of four grade icons using inclusive bands. For example, 72 falls in 70
     * to 84 and gets the lh icon. Scores below 0 or above 100 keep the default jy icon.
     */
    private int getScoreIcon(HomeWorkListInfo info) {
        int scoreIcon = R.drawable.homework_cj_jy;
        int score = info.getScore();
        //不及格 [0,59]
        if (score >= 0 && score <= 59) {
            scoreIcon = R.drawable.homework_cj_jy;
        }
        //合格 [60,69]
        else if (score >= 60 && score <= 69) {
            scoreIcon = R.drawable.homework_cj_hg;
        }
        //良好 [70,84]
        else if (score >= 70 && score <= 84) {
            scoreIcon = R.drawable.homework_cj_lh;
        }
        //优秀 [85,100]
        else if (score >= 85 && score <= 100) {
            scoreIcon = R.drawable.homework_cj_yx;
        }
        return scoreIcon;
    }

    public void setListener(HomeWorkItemListener listener) {
        this.listener = listener;
    }

    public interface HomeWorkItemListener {
        void onItemClick2(HomeWorkListInfo info, int position);

        void onItemMenuClick(HomeWorkListInfo info, int position);
    }

    /**
     * The media fields are filled only by createHomeWorkViewHolder and only for the matching view
     * type, so the rest stay null. swipeMenuLayout and swipeMenuButton look up the same
     * layout_swipe_menu view.
     */
    public static class HomeWorkViewHolder extends BaseRecyclerAdapter.ViewHolder {
        View rootLayout;
        SwipeLayout swipeLayout;
        View swipeMenuLayout;
        View swipeMenuButton;

        TextView dateView;
        TextView typeView;
        TextView submitCountView;
        TextView timeView;
        TextView descriptionView;
        TextView extraView;
        ViewStub viewStub;

        ImageView scoreView;
        TextView doWorkView;

        View imageContainer;
        MultiImageView imagesView;

        View videoContainer;
        VideoPlayerAware videoView;

        View audioContainer;
        ImageButton audioButton;
        TextView audioLengthView;

        public HomeWorkViewHolder(View itemView, int viewType) {
            super(itemView);

            swipeMenuLayout = itemView.findViewById(R.id.layout_swipe_menu);
            rootLayout = itemView.findViewById(R.id.layout_root);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            extraView = (TextView) itemView.findViewById(R.id.tv_extra);
            submitCountView = (TextView) itemView.findViewById(R.id.tv_submit_count);
            scoreView = (ImageView) itemView.findViewById(R.id.iv_score);
            doWorkView = (TextView) itemView.findViewById(R.id.tv_do_work);
            viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            swipeMenuButton = itemView.findViewById(R.id.layout_swipe_menu);
        }

    }

}
