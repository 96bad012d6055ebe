/*
 * Shows a full-screen, swipeable preview of a list of ImageItem objects, where the user can mark
 * images as selected up to a limit and optionally tick an "original" option before returning the
 * selection to the caller. initVariables reads the list from the launching Intent or, failing
 * that, from SelectionHolder, copies it into previewList and seeds selectedList from each item's
 * selected flag. The page listener and the select checkbox keep currentIndex, the item flags,
 * selectedList and the done-button count in step. Each page chooses between a tiled large-image
 * view and a PhotoView through loadImage. Every exit goes through finishWithResult.
 */
package com.elbevik.app.library.image.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.SelectionHolder;
import com.elbevik.app.library.support.util.image.RequestOptionsPresets;
import com.elbevik.app.library.support.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 大图预览Activity
 *
 */
public class ImageSelectorPreviewAct extends BaseActivity {
    /**
     * Keys of the Intent extras this screen reads on start and writes into its result; callers
     * must use the same constants.
     */
    public static final String EXTRA_PREVIEW_LIST = "image_preview_list"; // 数据列表
    public static final String EXTRA_ORIGINAL = "image_original"; // 是否发送原图
    public static final String EXTRA_SHOW_ORIGINAL = "image_show_original"; // 是否显示原图
    public static final String EXTRA_ACTION_DONE = "image_action_done"; // 按钮事件
    public static final String EXTRA_RESULT_LIST = "image_result_list"; // 返回选择结果
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count"; // 最大选择图片数
    // 当前显示的图片索引
    public static final String EXTRA_CURRENT_INDEX = "current_index";
    private TextView titleView; // 默认标题栏
    private TextView btnOk; // 右侧完成按钮
    private View layoutHead;
    private ImageView backView; // 返回按钮
    private CheckBox selectCheckBox; // 多选框
    private LayoutInflater inflater;
    private PreviewPagerAdapter adapter;
    private int currentIndex; // 当前位置
    private CheckBox originalCheckBox;
    private HackyViewPager viewPager;
    private boolean showOriginal; // 是否需要显示原图
    private int maxSelectCount; // 最大选择图片数
    private boolean original;
    /**
     * previewList holds every page in display order and is also the adapter's backing list;
     * selectedList holds only the items whose selected flag is set.
     */
    private ArrayList<ImageItem> previewList = new ArrayList<>();
    private ArrayList<ImageItem> selectedList = new ArrayList<>();
    /**
     * 图片适配比例
     */
    private  float scale = 1;

    private int screenWidth;
    private int screenHeight;

    /**
     * 应用偏好设置中保存的主题
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored theme id greater than 0 is applied before super.onCreate, so views created
        // afterwards use it; 0, the default when nothing is stored, keeps the manifest theme.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        int theme = preferences.getInt("theme.style", 0);

        if(theme > 0){
            setTheme(theme);
        }

        super.onCreate(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.fitStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_selector_view;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        // 自定义标题栏样式
        layoutHead = findViewById(R.id.layout_head);
        backView = (ImageView) findViewById(R.id.back_view);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        btnOk.setText("完成");

        inflater = LayoutInflater.from(context);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        selectCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
        originalCheckBox = (CheckBox) findViewById(R.id.checkbox_original);

        // Defaults when extras are absent: first page, at most 9 selections, original option
        // hidden and unchecked.
        ArrayList<ImageItem> tempList = (ArrayList<ImageItem>) getIntent()
                .getSerializableExtra(EXTRA_PREVIEW_LIST);
        // 当前显示图片的索引
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        showOriginal = getIntent().getBooleanExtra(EXTRA_SHOW_ORIGINAL, false);
        original = getIntent().getBooleanExtra(EXTRA_ORIGINAL, false);

        btnOk.setVisibility(View.VISIBLE);

        // A null or empty list extra falls back to the list held in SelectionHolder under the same
        // key that onDestroy removes.
        if (tempList == null || tempList.size() <= 0) {
            // 获取上一个页面传递过来的池化数据
            tempList = SelectionHolder.getInstance().getList(99999);
        }
        if (tempList != null && tempList.size() > 0) {
            previewList.addAll(tempList);
            for (ImageItem imageItem : tempList) {
                if (imageItem != null && imageItem.isSelected()) {
                    selectedList.add(imageItem);
                }
            }
        }

        // The pager must have its adapter before setCurrentItem, and updatePageInfo runs after it
        // so the title and checkboxes match the starting page.
        adapter = new PreviewPagerAdapter(previewList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        updatePageInfo();

        int selectSize = selectedList.size();
        // With nothing selected the button keeps its plain label; for example 2 of 5 items
        // pre-selected with the default limit gives "完成(2/9)".
        if (selectSize > 0) {
            btnOk.setText("完成" + "(" + selectSize + "/" + maxSelectCount + ")");
        }
        Point point = AppUtil.getScreenSize(context);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectCount = selectedList.size();
                // Done is refused with nothing selected or with more than the limit, which can
                // happen when more pre-selected items arrive than maxSelectCount allows.
                if (selectCount <= 0) {
                    showToast("请先选择图片");
                    return;
                }

                if (selectCount > maxSelectCount) {
                    showToast("最多只能选择" + maxSelectCount + "张图片");
                    return;
                }

                finishWithResult(true);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Log.d(className, "onPageSelected---arg0:" + arg0);
                currentIndex = arg0;
                updatePageInfo();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Toggles the current item: a selected item is removed, an unselected one is added only
        // while under the limit. A CheckBox has already flipped its own state by the time onClick
        // runs, so setChecked re-syncs it with the item flag, which unchecks it again when the
        // limit blocked the add.
        selectCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentIndex < previewList.size()) {
                    ImageItem currentItem = previewList.get(currentIndex);
                    if (currentItem != null) {
                        if (selectedList.contains(currentItem)) {
                            currentItem.setSelected(false);
                            selectedList.remove(currentItem);
                        } else {
                            if (selectedList.size() < maxSelectCount) {
                                currentItem.setSelected(true);
                                if (!selectedList.contains(currentItem)) {
                                    selectedList.add(currentItem);
                                }
                            } else {
                                showToast("最多只能选择" + maxSelectCount + "张图片");
                            }
                        }
                        selectCheckBox.setChecked(currentItem.isSelected());
                    }
                    // The count label is refreshed after every click, including the blocked case,
                    // where it stays unchanged.
                    btnOk.setText("完成" + "(" + selectedList.size() + "/" + maxSelectCount + ")");
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the pooled list that initVariables may have read under this key.
        SelectionHolder.getInstance().removeList(99999);
        super.onDestroy();
    }

    /**
     * Builds the title from a 1-based position, e.g. index 2 of 5 items gives "图片预览3/5"; the
     * "/total" part is added only when the index lies inside the list. Each call registers a new
     * listener on the original checkbox, which replaces the earlier one.
     */
    private void updatePageInfo() {
        String title = "图片预览" + (currentIndex + 1);
        boolean currentChecked = false;
        if (previewList.size() > 0 && currentIndex < previewList.size()) {
            title += "/" + previewList.size();
            ImageItem item = previewList.get(currentIndex);
            currentChecked = item.isSelected();
        } else {
            currentChecked = false;
        }
        titleView.setText(title);
        selectCheckBox.setChecked(currentChecked);
        originalCheckBox.setVisibility(showOriginal ? View.VISIBLE
                : View.INVISIBLE);
        originalCheckBox.setChecked(original);
        originalCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        original = isChecked;
                    }
                });
    }

    /**
     * The result code is always RESULT_OK; callers tell a Done press from a back or close by the
     * EXTRA_ACTION_DONE flag. The original flag is read from the checkbox, not from the field.
     */
    private void finishWithResult(boolean actionDone) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_LIST, selectedList);
        intent.putExtra(EXTRA_ORIGINAL, originalCheckBox.isChecked());
        intent.putExtra(EXTRA_ACTION_DONE, actionDone);
        setResult(RESULT_OK, intent);
        finish();
    }


    private boolean isImageSizeValid(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //不需要加载真实数据.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.replace("file://", ""), options);
        //获取图片尺寸和缩放比例.
        scale = ImageUtils.getScaleRatio(options.outWidth, options.outHeight, context);
        return ImageUtils.isExtremeRatio(options.outWidth, options.outHeight);
    }

    private void loadImage(final ProgressBar pb, String realUrl, final PhotoView img, SubsamplingScaleImageView largeImg,
                           final TextView tv) {
        pb.setVisibility(View.VISIBLE);
        // Only local files with an extreme ratio go to SubsamplingScaleImageView, starting at the
        // computed scale, top-left corner and no rotation; remote URLs and ordinary local images
        // load into the PhotoView at screen size.
        if (realUrl.startsWith("file://") && isImageSizeValid(realUrl)) {
            largeImg.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            largeImg.setImage(ImageSource.uri(realUrl), new ImageViewState(scale, new PointF(0, 0), 0));
            pb.setVisibility(View.GONE);
        } else {
            largeImg.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            com.elbevik.app.library.support.util.image.ImageLoader.loadImage(context, realUrl, img, RequestOptionsPresets.sizedOptions(screenWidth, screenHeight),
                    new RequestListener(){

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            pb.setVisibility(View.GONE);
                            showToast("图片加载失败,请稍后再试");
                            tv.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            pb.setVisibility(View.GONE);
                            tv.setVisibility(View.GONE);
                            return false;
                        }
                    });
        }
    }


    /**
     * Pager adapter that inflates one page per item and uses the page View itself as the key
     * object, which is why isViewFromObject compares the view with that key directly.
     */
    class PreviewPagerAdapter extends PagerAdapter {

        /**
         * The same list object as previewList, so getCount and the previewList lookups in
         * instantiateItem always agree.
         */
        private List<ImageItem> previewItems;

        public PreviewPagerAdapter(List<ImageItem> medias) {
            this.previewItems = medias;
        }

        @Override
        public int getCount() {
            return previewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = inflater.inflate(R.layout.pager_item_image_selector_review, container,
                    false);
            assert view != null;
            final SubsamplingScaleImageView largeImageView = (SubsamplingScaleImageView) view.findViewById(R.id.large_photo_view);
            final PhotoView photoView = (PhotoView) view
                    .findViewById(R.id.image);
            photoView.setMaximumScale(10);
            final ProgressBar progressBar = (ProgressBar) view
                    .findViewById(R.id.loading);
            final TextView textView = (TextView) view.findViewById(R.id.textview);

            ImageItem item = previewList.get(position);
            if (item == null) {
                return view;
            }

            final String realUrl;
            String tempUrl = item.getPath();
            if (tempUrl.startsWith("http://") || tempUrl.startsWith("https://")) {
                realUrl = tempUrl;
            } else {
                realUrl = "file://" + tempUrl;
            }


            loadImage(progressBar, realUrl, photoView, largeImageView, textView);

            // realUrl and the page's views are captured here so a tap on the failure text retries
            // the same page.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(progressBar, realUrl, photoView, largeImageView, textView);
                }
            });


            container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing
         * existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

}
