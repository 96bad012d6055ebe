/*
 * Builds a date-grouped image picker on top of BaseSectionQuickAdapter. setItems turns a flat
 * ImageItem list into a sections list in which a header section starts each new "yyyy-MM-dd" day
 * and a camera section can follow the first header. The same sections list is handed to the base
 * adapter and mutated in place, so every change made here reaches the displayed data after a
 * refresh. Header rows bind through bindHeader and all other rows through bindImageItem, which
 * picks the camera or the image part of one shared row layout. Taps on headers, check marks,
 * images and the camera cell are forwarded to OnImageSelectListener.
 */
package com.elbevik.app.library.image.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.constant.SelectMode;
import com.elbevik.app.library.image.model.ImageConfig;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.model.ImageSection;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.RequestOptionsPresets;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageGroupAdapter extends BaseSectionQuickAdapter {

    /**
     * Flat list last given to setItems, held by reference rather than copied.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * The same list object is passed to super, so adds and removes here change what the base
     * adapter shows.
     */
    private ArrayList<ImageSection> sections;
    /**
     * Day keys that already have a header, in the order their headers were added.
     */
    private ArrayList<String> dateKeys = new ArrayList<>();
    private Context context;
    private ImageConfig config;
    private boolean showCamera = true;
    private boolean checkable = true;
    /**
     * One third of the screen width, fixed at construction.
     */
    int columnWidth;
    /**
     * Camera section created by setItems and remembered so that a later new day can move it.
     */
    private ImageSection cameraItem;


    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // The base adapter calls this for header sections and convert below for all others; both
        // cast to ImageSection.
        this.bindHeader(helper, (ImageSection) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindSection(helper, (ImageSection) item);
    }

    public ImageGroupAdapter(Context context, ImageConfig config, ArrayList<ImageSection> data) {
        super(R.layout.list_item_group_image, R.layout.item_image_selector_header, data);
        sections = data;
        this.context = context;
        this.config = config;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // Always three columns, so a 1080 px screen gives 360.
        columnWidth = width / 3;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
    }

    public void syncSelected(ArrayList<ImageItem> selectedItems) {
        if (selectedItems != null && sections != null && sections.size() > 0) {//选中的图片列表，当前图片列表
            for (ImageSection section : sections) {
                // Header and camera sections carry no real image and are skipped.
                if (section.isHeader || section.t.isShowCamera()) {
                    continue;
                }
                for (ImageItem item : selectedItems) {
                    // Matching here is by path only.
                    if (item != null && section.t.getPath().equals(item.getPath())) {
                        section.t.setSelected(true);
                        boolean isSame = section.t.getTimeStr("yyyy-MM-dd").equals(item.getTimeStr("yyyy-MM-dd"));
                        // When both carry the same day key, the section takes the selected item's
                        // own flag; otherwise it is checked unconditionally.
                        section.setChecked(isSame ? item.isSelected() : true);
                    }
                }
            }
            // The refresh runs only when there was something to match against.
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<ImageItem> items) {
        if (items != null && items.size() > 0) {
            // Sections and day keys are rebuilt from scratch for a non-empty list.
            sections.clear();
            dateKeys.clear();
            this.items = items;
            for (int i = 0; i < items.size(); i++) {
                ImageItem item = items.get(i);
                String date = item.getTimeStr("yyyy-MM-dd");
                // A header is added only at the first item of each day, so one day's items share a
                // single header only if they are contiguous in the input.
                if (!this.dateKeys.contains(date)) {
                    sections.add(new ImageSection(true, date, false));
                    this.dateKeys.add(date);
                }

                // The camera section goes after the first header and before the first image: with
                // the camera on, days A, A, B give header A, camera, image, image, header B,
                // image.
                if (i == 0 && isShowCamera()) {// 显示拍照所在index=0
                    ImageItem cameraItem = new ImageItem(true);
                    this.cameraItem = new ImageSection(cameraItem);
                    sections.add(this.cameraItem);
                }
                sections.add(new ImageSection(item));
            }
        } else {
            this.items.clear();
            sections.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getItems() {
        return this.items;
    }

    protected void bindSection(final BaseViewHolder helper, final ImageSection section) {
        bindImageItem(helper, section.t);
    }

    protected void bindHeader(final BaseViewHolder helper, final ImageSection header) {
        helper.setText(R.id.tv_group_date, header.getHeader());
        // The header's checked flag selects both the checkbox state and its drawable.
        if (header.isChecked()) {
            helper.setChecked(R.id.cb_select_all, true);
            helper.setBackgroundRes(R.id.cb_select_all, R.drawable.btn_pic_sel);
        } else {
            helper.setChecked(R.id.cb_select_all, false);
            helper.setBackgroundRes(R.id.cb_select_all, R.drawable.btn_pic_def);
        }

        // The select-all box is shown only in multi-select mode and hidden otherwise.
        if (isMultiMode()) {
            helper.setGone(R.id.cb_select_all, true);
        } else {
            helper.setGone(R.id.cb_select_all, false);
        }
        helper.getView(R.id.cb_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports the header's checked state at the moment of the tap, before any
                    // change the listener makes.
                    listener.onHeaderCheckClick(helper.getLayoutPosition(), header.isChecked(), header);
                }
            }
        });
    }

    private boolean isMultiMode() {
        return config.getSelectCountMode() == SelectMode.MODE_MULTI.getValue();
    }

    private void bindImageItem(final BaseViewHolder helper, final ImageItem item) {
        // Camera and image share one row layout, and this flag decides which of the two parts is
        // visible.
        if (item.isShowCamera()) {
            bindCamera(helper);
        } else {
            bindImage(helper, item);
        }
    }

    private void bindImage(final BaseViewHolder helper, final ImageItem item) {
        // Hides the camera part and shows the image part, because a recycled row may have shown
        // the camera.
        helper.setGone(R.id.list_item_camera, false);
        helper.setGone(R.id.img_layout, true);
        ImageView imageView = (ImageView) helper.getView(R.id.image);
        ImageView checkmark = (ImageView) helper.getView(R.id.checkmark);//选择按钮
        View mask = helper.getView(R.id.mask);//选中效果
        View checkLayout = helper.getView(R.id.ly_checkmark);//选择按钮布局

        if (checkable) {
            checkmark.setVisibility(View.VISIBLE);

            if (item.isSelected()) {//选中效果
                checkmark.setImageResource(R.drawable.btn_pic_sel);
                mask.setVisibility(View.VISIBLE);
            } else {
                checkmark.setImageResource(R.drawable.btn_pic_def);
                mask.setVisibility(View.GONE);
            }
        } else {
            checkmark.setVisibility(View.GONE);
        }

        File imgFile = new File(item.getPath());

        // Only an existing file is loaded, as a file URI at a columnWidth square; otherwise the
        // placeholder drawable is shown.
        if (imgFile.exists()) {
            String uri;
            if (imgFile.getPath().startsWith("http://")) {
                uri = imgFile.getPath();
            } else {
                uri = "file://" + imgFile.getPath();
            }

            ImageLoader.loadImage(context, uri, imageView, RequestOptionsPresets.sizedPlaceholderOptions(columnWidth, columnWidth));
        } else {
            imageView.setImageResource(R.drawable.imgscan_pictures_no);
        }

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The holder's adapter position at click time counts header and camera
                    // sections, so it is not an index into items.
                    listener.onCheckClick(helper.getAdapterPosition(), item);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(helper.getAdapterPosition(), item);
                }
            }
        });
    }

    private void bindCamera(final BaseViewHolder helper) {
        // The reverse of bindImage's visibility, so a recycled image row shows only the camera
        // part.
        helper.setGone(R.id.list_item_camera, true);
        helper.setGone(R.id.img_layout, false);
        View cameraLayout = helper.getView(R.id.list_item_camera);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        });
    }

    private OnImageSelectListener listener;

    public void addImage(ImageItem image) {
        // A new image is always filed under today's date key, whatever its own time.
        String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
        if (!this.dateKeys.contains(date)) {
            this.dateKeys.add(date);
            sections.add(new ImageSection(true, date, false));
            // Runs only when a new header is added, and moves the camera cell after it.
            updateCameraItem();
        }
        // Appended only to sections, so the items list is not changed; when a header was just
        // added, the image lands after the moved camera section.
        sections.add(new ImageSection(image));
        notifyDataSetChanged();
    }

    private void updateCameraItem() {
        if (!isShowCamera()) {
            return;
        }
        if (cameraItem != null) {
            sections.remove(cameraItem);
            sections.add(cameraItem);
        } else {
            // Without a remembered camera section, a fresh one is appended at the end.
            ImageItem item = new ImageItem(true);
            sections.add(new ImageSection(item));
        }
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }

    public interface OnImageSelectListener {
        void onCheckClick(int position, ImageItem item);

        void onImageClick(int position, ImageItem item);

        void onHeaderCheckClick(int position, boolean isCheck, ImageSection item);//图形列表选择全部

        void onCameraClick();//日期后面点拍照就回调
    }
}
