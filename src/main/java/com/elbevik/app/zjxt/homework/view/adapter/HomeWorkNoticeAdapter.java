/*
 * Shows a list of homework notices. Each row carries an author, a time, a description and view
 * counts, and may also carry images, audio or a video. A row's view type comes from the item's own
 * getItemViewType, and inflateViewHolder uses it to inflate the matching media layout into the
 * row's ViewStub. bindItem then fills the common fields and hands off to bindImages, bindAudio or
 * bindVideo by the same type code. Row taps and the swipe menu report through ActionListener.
 * swipeHelper tracks the swipe layouts, and each row is tied to it by the bind call at the end of
 * bindItem.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.common.emoji.FaceTextHelper;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.widget.MultiImageView;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkNoticeAdapter extends RecyclerSwipeAdapter implements SwipeAdapterInterface {

	/**
	 * Swipe state manager for this adapter. The menu click closes open items through it.
	 */
	protected com.daimajia.swipe.implments.SwipeItemMangerImpl swipeHelper = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);
	private Context context;
	private List<HomeWorkListInfo> homeWorkList;

	public HomeWorkNoticeAdapter(Context context, List<HomeWorkListInfo> homeWorkList) {
		this.context = context;
		this.homeWorkList = homeWorkList;

	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
		bindItem((HomeWorkViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		return homeWorkList == null ? 0 : homeWorkList.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Type codes 1, 2 and 3 select image, audio and video content. 0, which is also returned
		// for an empty list, means no media.
		if(homeWorkList.size() > 0){
			return homeWorkList.get(position).getItemViewType();
		}else{
			return 0;
		}
	}
	
	public HomeWorkViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_recycler_item_homework_notice, parent, false);
		HomeWorkViewHolder homeWorkViewHolder = new HomeWorkViewHolder(view, viewType);

		// A ViewStub can be inflated only once, so the media layout is chosen when the holder is
		// created. RecyclerView reuses a holder only for the same view type, so the media fields
		// set here match every later bind. Other types leave the stub uninflated and the media
		// fields null.
		switch (viewType) {
		case 1: // images
			homeWorkViewHolder.stubView.setLayoutResource(R.layout.homework_list_item_trends_image);
			View inflatedView = homeWorkViewHolder.stubView.inflate();
			homeWorkViewHolder.imageRootView = inflatedView.findViewById(R.id.ll_trends_image_root);
			homeWorkViewHolder.imagesView = (MultiImageView) inflatedView.findViewById(R.id.miv_trends_pic);
			break;
		case 2: // audio
			homeWorkViewHolder.stubView.setLayoutResource(R.layout.homework_list_item_trends_audio);
			inflatedView = homeWorkViewHolder.stubView.inflate();
			homeWorkViewHolder.audioRootView = inflatedView.findViewById(R.id.ll_trends_audio_root);
			homeWorkViewHolder.audioButton = (ImageButton) inflatedView.findViewById(R.id.ib_trends_audio_src);
			homeWorkViewHolder.audioLengthView = (TextView) inflatedView.findViewById(R.id.tv_trends_audio_length);
			break;
		case 3: // video
			homeWorkViewHolder.stubView.setLayoutResource(R.layout.homework_list_item_trends_video);
			inflatedView = homeWorkViewHolder.stubView.inflate();
			homeWorkViewHolder.videoRootView = inflatedView.findViewById(R.id.fl_trends_video_root);
			homeWorkViewHolder.videoPlayer = (VideoPlayerAware) inflatedView.findViewById(R.id.videoplayer);
			break;
		default:
			break;
		}
		
		return homeWorkViewHolder;
	}

	public void bindItem(final HomeWorkViewHolder holder, final int position) {
		final HomeWorkListInfo info = homeWorkList.get(position);
		
		// These swipe settings are reapplied on each bind because holders are recycled. Touch
		// swiping is turned off here.
		holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		holder.swipeLayout.setClickToClose(true); 
		holder.swipeLayout.setSwipeEnabled(false); 

		// The date label shows on the first row, and on any row whose create date falls on a
		// different day than the row above. This gives one date heading per day.
		if (position == 0) {
			holder.dateView.setVisibility(View.VISIBLE);
		} else {
			holder.dateView.setVisibility(isSameDay(info,homeWorkList.get(position - 1)) ? View.VISIBLE : View.GONE);
		}

		holder.dateView.setText(info.getDate());
		// Unread notices get the yellow rounded background. Read ones get the normal background.
		if (!info.isRead()) {
			holder.rootLayout.setBackgroundResource(R.drawable.homework_rect_corner_yellow);
		} else {
			holder.rootLayout.setBackgroundResource(R.drawable.homework_list_item_common_new_bg);
		}

		holder.nameView.setText(info.getTrueName());
		// Drops the first five characters and everything from the last colon on, so a value shaped
		// YYYY-MM-DD HH:MM:SS becomes MM-DD HH:MM. The value needs a colon after index 5, or
		// substring throws.
		String beginTime = info.getBeginDate().substring(5,info.getBeginDate().lastIndexOf(":"));
		// A notice not yet published reads as "will be published at" followed by the time.
		if(info.isToPublishWork()){
			beginTime = "将于"+beginTime+"发布";
		}
		holder.timeView.setText(beginTime);

		// Prefixing "" turns a null description into the text "null" rather than passing null. The
		// next line hides the view when the description is null or empty.
		FaceTextHelper.setFaceText(holder.descriptionView, "" + info.getDescription());
		holder.descriptionView.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);
		// Shows the browse count over the participant count, for example 12/30, followed by the
		// word for "viewed".
		holder.browseView.setText(info.getBrowseCount() + "/" + info.getJoinUserCount() + "已浏览");
		
		if(info.isToPublishWork()){
			holder.publishView.setVisibility(View.VISIBLE);
		}else{
			holder.publishView.setVisibility(View.GONE);
		}
		holder.publishView.setText("待发布");

		// The avatar is loaded only when a URL is present. Otherwise the image view is left as it
		// is.
		if (!TextUtils.isEmpty(info.getUserAvatar())) {
			ImageLoader.loadImage(context, info.getUserAvatar(), holder.avatarView, ImageOptions.getCircleHeadOptions());
		}

		// Dispatches on the same type code as getItemViewType, so each bind method finds the media
		// fields that its view type created.
		switch (info.getItemViewType()) {
		case 1:
			bindImages(holder, info, position);
			break;
		case 2:
			bindAudio(holder, info, position);
			break;
		case 3:
			bindVideo(holder, info);
			break;
		default:
			break;
		}
		
		
		
		// A tap on the row reports the notice and its position through onItemClick3.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick3(info, position);
			}
		});
		
		// Closes every open swipe item before reporting the menu tap. Nothing happens while no
		// listener is set.
		holder.swipeMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					swipeHelper.removeShownLayouts(holder.swipeLayout); 
					swipeHelper.closeAllItems(); 
					listener.onMenuClick(info, position);
				}
			}
		});
		
		// Registers this row's view and position with the swipe manager so it can track the row's
		// open state.
		swipeHelper.bind(holder.itemView, position);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Id of the SwipeLayout inside each row, the same id the holder looks up.
		return R.id.swipe; 
	}
	
	/**
	 * The image list and its size go to MultiImageView. A tap on any image reports the notice the
	 * same way a row tap does, whichever image was tapped.
	 */
	private void bindImages(HomeWorkViewHolder holder, final HomeWorkListInfo info, final int position) {
		if (info.hasImages()) {
			ArrayList<String> imageList = info.getImageList();
			holder.imageRootView.setVisibility(View.VISIBLE);
			holder.imagesView.setList(imageList, imageList.size());
			holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int imageindex) {
					if (listener != null) {
						listener.onItemClick3(info, position);
					}
				}
			});
		} else {
			holder.imageRootView.setVisibility(View.GONE);
		}
	}

	private void bindAudio(HomeWorkViewHolder holder, final HomeWorkListInfo info, final int position) {
		if (info.hasAudio()) {
			holder.audioRootView.setVisibility(View.VISIBLE);
			
			// The length label is hidden when the length text is empty, but its text is set either
			// way.
			holder.audioLengthView.setVisibility(TextUtils.isEmpty(info.getAudioLen()) ? View.GONE : View.VISIBLE);
			holder.audioLengthView.setText(info.getAudioLen());

			holder.audioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick3(info, position);
					}
				}
			});
		} else {
			holder.audioRootView.setVisibility(View.GONE);
		}
	}

	private void bindVideo(HomeWorkViewHolder holder, HomeWorkListInfo info) {
		if (info.hasVideo()) {
			// The video URL is also passed to ImageLoader as the source for the player's thumbnail
			// view.
			ImageLoader.loadImage(context, info.getVideoUrl(), holder.videoPlayer.thumbImageView, ImageOptions.getSmallPlaceholderOptions());
			holder.videoRootView.setVisibility(View.VISIBLE);
			holder.videoPlayer.setUp(info.getVideoUrl(), "", 1);
		} else {
			holder.videoRootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Compares the part of each create date before the first space and returns true when those
	 * parts differ, which is when bindItem shows the date. A date with no space makes indexOf
	 * return -1, and substring then throws.
	 */
	private boolean isSameDay(HomeWorkListInfo currentData, HomeWorkListInfo comparedData) {
		String currentCreateDate = currentData.getCreateDate();
		String comparedCreateDate = comparedData.getCreateDate();
		boolean notSameDay = !currentCreateDate.substring(0, currentCreateDate.indexOf(" ")).equals(comparedCreateDate.substring(0, comparedCreateDate.indexOf(" ")));
		return notSameDay ;
	}

	/**
	 * Holds the common row views, looked up by id. The media fields are filled by
	 * inflateViewHolder only for the matching view type.
	 */
	public static class HomeWorkViewHolder extends BaseRecyclerAdapter.ViewHolder {

		LinearLayout rootLayout;
		CircleImageView avatarView;
		View imageRootView;
		View audioRootView;
		View videoRootView;
		MultiImageView imagesView;
		ImageButton audioButton;
		TextView audioLengthView;
		TextView dateView;
		TextView nameView;
		TextView timeView;
		TextView descriptionView;
		TextView browseView;
		TextView publishView;
		ViewStub stubView;
		VideoPlayerAware videoPlayer;
		SwipeLayout swipeLayout;
		View swipeMenuView;
		
		public HomeWorkViewHolder(View itemView, int viewType) {
			super(itemView);

			rootLayout = (LinearLayout) getView(R.id.layout_root);
			avatarView = (CircleImageView) getView(R.id.iv_head);
			dateView = (TextView) getView(R.id.tv_date);
			nameView = (TextView) getView(R.id.tv_name);
			timeView = (TextView) getView(R.id.tv_time);
			descriptionView = (TextView) getView(R.id.tv_description);
			browseView = (TextView) getView(R.id.tv_browse);
			publishView = (TextView) getView(R.id.tv_to_publish);
			stubView = (ViewStub) getView(R.id.viewStub);
			swipeLayout = (SwipeLayout) getView(R.id.swipe);
			swipeMenuView = (View) getView(R.id.layout_swipe_menu);

		}
	}

	/**
	 * onItemClick3 fires for taps on the row, on an image and on the audio button. onMenuClick
	 * fires for the swipe menu.
	 */
	public interface ActionListener {
		public void onItemClick3(HomeWorkListInfo dynamic, int position);
		public void onMenuClick(HomeWorkListInfo homeWorkListInfo, int position);
	}

	private ActionListener listener;

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
}
