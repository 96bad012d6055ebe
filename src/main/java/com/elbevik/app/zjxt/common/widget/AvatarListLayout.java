/*
 * Horizontal row of circular avatars built from a URL list, with size, placeholder image and
 * maximum count read from XML attributes in the constructor. Each setAvatarUrlList call clears the
 * row and adds one CircleImageView per shown avatar, loading the images through ImageLoader.
 */
package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.common.R;
import com.elbevik.app.zjxt.common.helper.ImageOptions;

import java.util.List;

/**
 * 展示头像列表
 */

public class AvatarListLayout extends LinearLayout {

	private LinearLayout.LayoutParams params;

	private int mDefaultDrawableId;

	private Context mContext;

	private float mWidth, mHeight;

	private int mAvatarCount;

	public AvatarListLayout(Context context) {
		this(context, null);
	}

	public AvatarListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AvatarListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CommonAvatarListLayout);
		mDefaultDrawableId = a.getResourceId(
				R.styleable.CommonAvatarListLayout_common_all_default_avatar,
				R.drawable.common_circle_head_student);

		// Width and height are read as plain floats and default to 20dp converted to pixels; the
		// same pixel values size every avatar.
		mWidth = a.getFloat(
				R.styleable.CommonAvatarListLayout_common_all_avatar_width,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						getResources().getDisplayMetrics()));

		mHeight = a.getFloat(
				R.styleable.CommonAvatarListLayout_common_all_avatar_height,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
						getResources().getDisplayMetrics()));

		mAvatarCount = a
				.getInt(R.styleable.CommonAvatarListLayout_common_all_avatar_count,
						5);

		setOrientation(LinearLayout.HORIZONTAL);

		// One LayoutParams instance is shared by every avatar child.
		params = new LinearLayout.LayoutParams((int) mWidth, (int) mHeight);

		a.recycle();
	}

	public void setAvatarUrlList(List<String> urls) {
		removeAllViews();

		if (urls == null || urls.size() == 0) {
			return;
		}

		boolean overDefaultCount = avatarCountOverDefaultCount(urls);

		// When the list reaches the maximum, the first mAvatarCount - 1 URLs are loaded and the
		// last slot shows the placeholder; e.g. with a maximum of 5 and 7 URLs, four load and the
		// fifth is the placeholder, and exactly 5 URLs gives the same result.
		if (overDefaultCount) {

			for (int i = 0; i < mAvatarCount; i++) {

				CircleImageView circleImage = new CircleImageView(mContext);
				circleImage.setLayoutParams(params);

				if (i == mAvatarCount - 1) {

					circleImage.setImageResource(mDefaultDrawableId);

					addView(circleImage);
					// Returns once the placeholder is added, since it fills the last slot.
					return;
				}

				ImageLoader.loadImage(mContext, urls.get(i), circleImage, ImageOptions.getCircleHeadOptions());

				addView(circleImage);
			}

		} else {

			// Below the maximum, every URL gets its own avatar and no placeholder is added.
			for (int i = 0; i < urls.size(); i++) {

				CircleImageView circleImage = new CircleImageView(mContext);
				circleImage.setLayoutParams(params);

				ImageLoader.loadImage(mContext, urls.get(i), circleImage, ImageOptions.getCircleHeadOptions());

				addView(circleImage);
			}

		}
	}

	private boolean avatarCountOverDefaultCount(List<String> urls) {

		// Uses >=, so a list exactly as long as the maximum already takes the placeholder branch.
		return urls.size() >= mAvatarCount;
	}
}
