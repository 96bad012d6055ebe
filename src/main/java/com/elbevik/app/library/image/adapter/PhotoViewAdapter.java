/*
 * Supplies the pages of a ViewPager, one image per entry of a list of remote URLs or local paths.
 * For each page, instantiateItem derives a preview URL and a full URL with the size tag removed,
 * then calls loadImage. loadImage picks one of three paths: download the file and show it in a
 * SubsamplingScaleImageView, show a local file in that view directly, or load through ImageLoader
 * into a PhotoView, rotating the bitmap on a background task. needsSubsampling picks the
 * large-view path from a size encoded in the URL or from the file's bounds, and as a side effect
 * it writes the shared maxScale field. Rotation angles live in the rotations array, indexed by
 * page position. Clicks are forwarded to an optional listener.
 */
package com.elbevik.app.library.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.RequestOptionsPresets;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoViewAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 1.0 and is only overwritten by needsSubsampling when it sees an extreme ratio. It
     * is one field for all pages, so it holds the value from the latest such image checked.
     */
    private float maxScale = 1.0F;
    private int screenWidth, screenHeight;
    private OnPhotoEventListener listener;
    /**
     * Holds the current rotation in degrees for each page, indexed by position. Its length is
     * fixed in the constructor from the list size, so the list must not grow afterwards.
     */
    private int[] rotations;
    /**
     * The mode constants only select a branch in rewriteUrl.
     */
    private static final int MODE_PREVIEW = 1;//预览
    private static final int MODE_SMALL = 2;//小图
    private static final int MODE_STRIP_SIZE = 3;//原图(无尺寸标识)

    /**
     * The adapter calls these from its click handlers and load callbacks. Click and long-click
     * pass the size-stripped full URL, while cover click passes the list entry before rewriting.
     */
    public interface OnPhotoEventListener {
        void onPhotoClick(int position, String url);

        void onLoadFailed(String url);

        void onImageReady(String url, ImageView imageView);

        void onPhotoLongClick(int position, String url);

        void onCoverClick(int position, String coverUrl);
    }

    /**
     * One executor is shared by every page and runs the bitmap rotation work from the PhotoView
     * path.
     */
    private TaskExecutor taskRunner;

    /**
     * Reads the screen size once here. The custom Glide target later reports it as the requested
     * size.
     */
    public PhotoViewAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        rotations = new int[this.imageUrls.size()];
        Point screenSize = AppUtil.getScreenSize(context);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        taskRunner = new TaskExecutor();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.pager_item_image_view, container, false);
        assert imageLayout != null;

        // Each page inflates both a subsampling view and a PhotoView. loadImage shows one of them
        // and hides the other.
        final SubsamplingScaleImageView largeImage = (SubsamplingScaleImageView) imageLayout.findViewById(R.id.large_image);

        final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

        final PhotoViewAttacher mAttacher = imageView.getAttacher();
        mAttacher.setMaximumScale(10.0F);

        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        final RelativeLayout layoutBottom = (RelativeLayout) imageLayout.findViewById(R.id.layout_bottom_oper);
        // The rotate bar stays hidden until a load path succeeds and makes it visible.
        layoutBottom.setVisibility(View.GONE);

        ImageView imgLeft = (ImageView) imageLayout.findViewById(R.id.photosedit_left_rotate);
        ImageView imgRight = (ImageView) imageLayout.findViewById(R.id.photosedit_right_rotate);
        TextView cover = (TextView) imageLayout.findViewById(R.id.photosedit_cover);
        cover.setVisibility(View.GONE);

        // A null list entry becomes an empty string, so the null check on the next line never
        // returns.
        final String imageUrl = imageUrls.get(position) == null ? "" : imageUrls.get(position);
        if (imageUrl == null) return null;

        final String url;
        if (StringUtils.isValidFormat(imageUrl)) {
            url = imageUrl;
        } else {
            url = "file://" + imageUrl;
        }

        final String place;
        if (StringUtils.isValidFormat(url)) {
            place = rewriteUrl(url, MODE_PREVIEW);
        } else {
            place = url;
        }
        final String bigUrl;
        if (StringUtils.isValidFormat(url)) {
            bigUrl = rewriteUrl(url, MODE_STRIP_SIZE);
        } else {
            bigUrl = url;
        }

        // The first load always uses angle 0. Rotated loads happen only from the rotate buttons
        // below.
        loadImage(spinner, layoutBottom, bigUrl, place, imageView, largeImage, mAttacher,
                0);
        // Long-click is wired on the subsampling view and, through the attacher, on the PhotoView.
        // Only one of them is visible at a time.
        largeImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onPhotoLongClick(position, bigUrl);
                }
                return true;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position, bigUrl);
                }
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onPhotoLongClick(position, bigUrl);
                }
                return true;
            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickUtils.isFastClick returns true the tap is ignored, so no reload starts
                // for it.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Rotating left from 0 gives -90, which is normalised to 270. Further taps give
                // 180, 90, then 0.
                rotations[position] = rotations[position] - 90;
                if (rotations[position] < 0) {
                    rotations[position] += 360;
                }
                loadImage(spinner, layoutBottom, bigUrl, place, imageView, largeImage, mAttacher,
                        rotations[position]);
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Rotating right from 270 gives 360. That is not above 360, so it is kept, and
                // loadImage reduces it with % 360 to 0. The next tap gives 450, which becomes 90.
                rotations[position] = rotations[position] + 90;
                if (rotations[position] < 0) {
                    rotations[position] += 360;
                }
                if (rotations[position] > 360) {
                    rotations[position] -= 360;
                }
                loadImage(spinner, layoutBottom, bigUrl, place, imageView, largeImage, mAttacher,
                        rotations[position]);
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCoverClick(position, imageUrl);
                }
            }
        });
        // Puts the attacher on the page view's tag, so code holding the page view can reach it
        // through getTag.
        imageLayout.setTag(mAttacher);
        container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the angle so a page created again at this position starts unrotated.
        rotations[position] = 0;
    }

    /**
     * The flag parameter is the rotation angle in degrees. Only flag % 360 is used.
     */
    private void loadImage(final ProgressBar spinner, final RelativeLayout layoutBottom, final
    String imageUrl, final String placeUrl, final PhotoView imageView, final
    SubsamplingScaleImageView largeImage, final PhotoViewAttacher
                                   mAttacher, final int flag) {
        spinner.setVisibility(View.VISIBLE);
        // The size check uses placeUrl because the preview rewrite keeps the size tag, while
        // imageUrl has had it stripped. Only remote images whose tagged size counts as an extreme
        // ratio take this download path.
        if (StringUtils.isValidFormat(imageUrl) && needsSubsampling(placeUrl)) {
            // Shows the preview in the PhotoView first, so something is on screen while the full
            // file downloads.
            ImageLoader.loadImage(context, placeUrl, imageView,
                    RequestOptionsPresets.defaultOptions());

            // The download goes into the "caches/" pictures directory under a name derived from
            // the full URL. onSuccess rebuilds the same File from these two values.
            final String fileName = DirUtils.getFileName(imageUrl);
            final String dir = StoragePaths.getPicturesDir(context, "caches/").getPath();
            ApiManager.getInstance().download("PhotoViewAdapter", imageUrl, dir,
                    fileName, null, new ApiCallback() {
                        @Override
                        public void onProgress(long count, long current) {
                        }

                        @Override
                        public void onError(int code, String msg, String data) {
                            spinner.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onLoadFailed(imageUrl);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // Uses the maxScale that the needsSubsampling call in the condition
                            // has just set for this image.
                            largeImage.setMaxScale(maxScale);
                            File file = new File(dir, fileName);
                            int flagReal = flag % 360;
                            // At angle 0 the downloaded file is loaded with scale 1, center (0,0)
                            // and orientation 0. Other angles only change the orientation of
                            // whatever image the view already holds.
                            if (flagReal == 0) {
                                largeImage.setImage(ImageSource.uri("file://" + file.getAbsolutePath()),
                                        new ImageViewState(1.0F, new PointF(0.0F, 0.0F), 0));
                            } else {
                                largeImage.setOrientation(flagReal);
                            }
                            largeImage.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            layoutBottom.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.GONE);
                        }
                    });
        } else
        if (imageUrl.startsWith("file://") && needsSubsampling(imageUrl)) {
            largeImage.setMaxScale(maxScale);
            largeImage.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // At 0 the file is set again with a reset view state. Other angles reuse the loaded
            // image and only change its orientation.
            int flagReal = flag % 360;
            if (flagReal == 0) {
                largeImage.setImage(ImageSource.uri(imageUrl), new ImageViewState(1.0F, new
                        PointF(0.0F, 0.0F), 0));
            } else {
                largeImage.setOrientation(flagReal);
            }
            layoutBottom.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        } else {
            // The second URL handed to ImageLoader is placeUrl only for a rotated reload, and
            // blank when the angle reduces to 0.
            String url = placeUrl;
            if (flag % 360 == 0) {
                url = "";
            }
            largeImage.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(
                    context,
                    imageUrl,
                    url,
                    RequestOptionsPresets.defaultOptions(),
                    new Target<BitmapDrawable>() {

                        @Override
                        public void getSize(@NonNull SizeReadyCallback cb) {
                            // Reports the screen size right away, so the decoded bitmap is sized
                            // for the full screen and not for the view's layout size.
                            cb.onSizeReady(screenWidth, screenHeight);
                        }

                        @Override
                        public void removeCallback(@NonNull SizeReadyCallback cb) {
                        }

                        @Override
                        public void onResourceReady(@NonNull final BitmapDrawable resource,
                                                    Transition<? super BitmapDrawable>
                                                            transition) {
                            imageView.setVisibility(View.VISIBLE);
                            largeImage.setVisibility(View.GONE);
                            // Rotating a full-screen bitmap can be slow, so it runs on the
                            // TaskExecutor. The result is applied in onPostExecute.
                            taskRunner.execute(new TaskExecutor.Task() {
                                @Override
                                protected Object doInBackground2() {
                                    return rotatedBitmap();
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    showBitmap((Bitmap) result);
                                }

                                protected Bitmap rotatedBitmap() {
                                    int flagReal = flag % 360;
                                    // At angle 0 the bitmap from Glide's drawable is used as is.
                                    // Otherwise ImageUtils.rotateBitmap is given the reduced
                                    // angle, for example 450 becomes 90.
                                    return flagReal != 0 ?
                                            ImageUtils.rotateBitmap(resource.getBitmap(), flagReal) :
                                            resource.getBitmap();
                                }

                                protected void showBitmap(Bitmap bitmap) {
                                    imageView.setImageBitmap(bitmap);
                                    // After the drawable changes, the attacher must update so its
                                    // zoom matrix matches the new bitmap's size.
                                    mAttacher.update();
                                }
                            });
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onDestroy() {
                        }

                        @Override
                        public void setRequest(@Nullable Request request) {
                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            // This target keeps no Request, so setRequest discards it and this
                            // always returns null.
                            return null;
                        }
                    },
                    new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object
                                model, Target target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onLoadFailed(imageUrl);
                            }
                            // Returning false lets Glide go on to call the target's own
                            // onLoadFailed, which is empty here.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model,
                                                       Target target, DataSource
                                                               dataSource, boolean isFirstResource) {
                            // Shows the rotate bar and hides the spinner as soon as the resource
                            // arrives, before the background rotation finishes.
                            layoutBottom.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.GONE);
                            return false;
                        }
                    }
            );
        }
    }

    private boolean needsSubsampling(String imageUrl) {
        // Blank input returns false without touching maxScale.
        if (StringUtils.isBlank(imageUrl)) return false;
        int[] imgSize = null;
        // URL-style inputs take their size only from the size tag. Without a tag, width and height
        // stay 0 when passed to ImageUtils.isExtremeRatio.
        if (StringUtils.isValidFormat(imageUrl)) {
            imgSize = parseSize(imageUrl);
        }
        int imgWidth = 0;
        int imgHeight = 0;
        if (imgSize != null && imgSize.length == 2) {
            imgWidth = imgSize[0];
            imgHeight = imgSize[1];
        } else if (!StringUtils.isValidFormat(imageUrl)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageUrl.replace("file://", ""), options);
            imgWidth = options.outWidth;
            imgHeight = options.outHeight;
        }

        boolean extremeRatio = ImageUtils.isExtremeRatio(imgWidth, imgHeight);
        if (extremeRatio) {
            // Changes maxScale only for extreme ratios, so a normal image leaves the value from an
            // earlier extreme one in place.
            maxScale = ImageUtils.getScaleRatio(imgWidth, imgHeight, context);
        }
        return extremeRatio;
    }

    /**
     * Finds the first "-W_H-" run of digits, for example "-800_600-" in "a-800_600-p.jpg", and
     * returns {800, 600}. With no match it returns null.
     */
    private int[] parseSize(String imageUrl) {
        int[] size = null;
        try {
            String regex = "-\\d+_\\d+-";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(imageUrl);
            if (matcher.find()) {
                String group = matcher.group(0);
                String[] split = group.replaceAll("-", "").split("_");
                // The array exists before parsing, so if a number overflows int, the exception is
                // caught. The array is then returned with 0 in the slots not yet filled.
                size = new int[2];
                size[0] = Integer.parseInt(split[0]);
                size[1] = Integer.parseInt(split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Blank input returns "". An unknown mode returns the URL unchanged.
     */
    private String rewriteUrl(String imageUrl, int mode) {
        if (StringUtils.isBlank(imageUrl)) return "";
        String url = imageUrl;
        switch (mode) {
            case MODE_PREVIEW:
                // Swaps the first "-p." or "-s." for "-p.", so "a-800_600-s.jpg" becomes
                // "a-800_600-p.jpg".
                url = url.replaceFirst("-[p|s]\\.", "-p.");
                break;
            case MODE_SMALL:
                url = url.replaceFirst("-[p|s]\\.", "-s.");
                break;
            case MODE_STRIP_SIZE:
                // Removes the size tag together with the suffix letter, so "a-800_600-p.jpg"
                // becomes "a.jpg".
                url = url.replaceFirst("-\\d+_\\d+-[p|s]", "");
                break;
        }
        return url;
    }

    /**
     * Until this is called, listener is null and every callback site skips notification.
     */
    public void setListener(OnPhotoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged.
        // Pages are then destroyed and recreated, which also resets their rotations.
        return PagerAdapter.POSITION_NONE;
    }
}
