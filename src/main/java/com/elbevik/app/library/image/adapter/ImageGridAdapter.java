/*
 * Supplies an image picker grid in which an optional camera cell occupies position 0 and every
 * other position maps to an ImageItem in the adapter's own list. Cell size comes from the screen
 * width divided by the column count, computed once in the constructor. getView returns a freshly
 * inflated camera cell or a recycled image cell bound through ImageViewHolder. Taps flow back
 * through OnImageGridListener as check, image or camera clicks. Selection state lives on the
 * ImageItem objects themselves and is changed by markSelected and updateItem, each of which
 * refreshes the grid.
 */
package com.elbevik.app.library.image.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.image.RequestOptionsPresets;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi") public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean showCamera = true;
    private boolean checkable = true;
    private boolean dirty;
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Pixel width of one column, derived from the screen width at construction and never
     * recomputed.
     */
    final int columnWidth;

    @Override
    public Object getItem(int position) {
        return this.getImage(position);
    }

    public ImageGridAdapter(Context context, boolean showCamera,
            int column) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize exists from API 13; older devices fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // Integer division, so 1080 px over 4 columns gives 270; a column count of 0 throws
        // ArithmeticException.
        columnWidth = width / column;
    }

    public void setCheckable(boolean checkable) {
        // No refresh happens here; the new value applies at the next bind.
        this.checkable = checkable;
    }

    public void setShowCamera(boolean b) {
        if (showCamera == b) {
            return;
        }
        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void markSelected(ArrayList<ImageItem> items) {
        if (items != null && this.items != null && this.items.size() > 0) {
            for (ImageItem item : this.items) {
                for (ImageItem selectedItem : items) {
                    // An item is marked when either its path or its original path matches; marks
                    // are only added, never cleared, so items selected before stay selected.
                    if (item != null && selectedItem != null && (item.getPath().equals(selectedItem.getPath()) || item.getOriginalPath().equals(selectedItem.getOriginalPath()))) {
                        item.setSelected(true);
                    }
                }
            }
        }
        // Refreshes even when nothing was passed or matched.
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<ImageItem> items) {
        if (items != null && items.size() > 0) {
            // Copies the elements into the adapter's own list, so later changes to the argument
            // list do not reach the grid.
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getItems() {
        // Returns the live list; changes made through it show after the next refresh.
        return this.items;
    }

    public void updateItem(ImageItem item) {
        for (ImageItem mImage : items) {
            try {
                // Copies the selection flag to every item that matches by path or original path,
                // not only to the first match.
                if (mImage != null && (mImage.getPath().equals(item.getPath()) || item.getOriginalPath().equals(mImage.getOriginalPath()))) {
                    mImage.setSelected(item.isSelected());
                }
            } catch (Exception e) {
                // A failure on one element, such as a null path, is logged and the loop moves on
                // to the next element.
                Log.d("", Log.getStackTraceString(e));
            }
        }
        setDirty(true);
        notifyDataSetChanged();
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public int getItemViewType(int position) {
        if (showCamera) {
            // Only position 0 is the camera type, and only while the camera is shown.
            return position == 0 ? TYPE_CAMERA : TYPE_IMAGE;

        }
        return TYPE_IMAGE;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled image cells apart from the camera cell.
        return 2;
    }

    //如果启用了拍照，则第1个显示为拍照项，否则不添加拍照项
    @Override
    public int getCount() {
        // With the camera shown, 10 items give 11 positions.
        return showCamera ? items.size() + 1 : items.size();
    }

    public ImageItem getImage(int position) {
        if (showCamera) {
            // With the camera shown, position 3 reads items.get(2); a position beyond the list
            // throws IndexOutOfBoundsException.
            return position == 0 ? null : items.get(position - 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //加载拍照项布局
        if (isShowCamera() && position == 0) {
            // The camera cell is inflated on every call instead of reusing convertView.
            View cameraView = inflater.inflate(R.layout.list_item_camera, parent, false);
            // A square 5 px smaller than the column width, so 270 gives 265 by 265.
            cameraView.setLayoutParams(new AbsListView.LayoutParams(columnWidth - 5, columnWidth - 5));
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives camera clicks.
                    if (listener != null) {
                        listener.onCameraClick(position);
                    }
                }
            });
            return cameraView;
        }

        // 加载图片项布局
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_image, parent, false);
            holder = new ImageViewHolder(convertView);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        if (holder != null) {
            // The listener is handed over at bind time, so an image cell keeps the listener that
            // was current when it was last bound.
            holder.bind(context, position, getImage(position), checkable, dirty, columnWidth, listener);
        }
        return convertView;
    }

    public void prependItem(ImageItem item) {
        // Inserts at the front of the data; with the camera shown, the new item appears at
        // position 1, right after the camera cell.
        items.add(0, item);
        notifyDataSetChanged();
    }

    private OnImageGridListener listener;

    public void setListener(OnImageGridListener listener) {
        this.listener = listener;
    }

    public interface OnImageGridListener {
        void onCheckClick(int position, ImageItem item);

        void onImageClick(int position, ImageItem item);

        void onCameraClick(int position);
    }

    //ViewHolder
    static class ImageViewHolder {
        ImageView imageView;
        ImageView checkmarkView;
        View maskView;
        View checkLayout;

        ImageViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            checkmarkView = (ImageView) view.findViewById(R.id.checkmark);
            maskView = view.findViewById(R.id.mask);
            checkLayout = view.findViewById(R.id.ly_checkmark);
            view.setTag(this);
        }

        void bind(Context context, final int position, final ImageItem item,
                boolean isCheckable, boolean isThumbnailDirty, int columnWidth, final OnImageGridListener listener) {
            // A null item, which getImage returns for the camera position, leaves the cell
            // unbound.
            if (item == null) {
                return;
            }
            //是否启用可选
            if (isCheckable) {
                checkmarkView.setVisibility(View.VISIBLE);

                // Selected items show the checked drawable plus the overlay mask; unselected ones
                // hide the mask.
                if (item.isSelected())//是否选择
                {
                    checkmarkView.setImageResource(R.drawable.btn_pic_sel);
                    maskView.setVisibility(View.VISIBLE);
                } else//未选择,隐藏
                {
                    checkmarkView.setImageResource(R.drawable.btn_pic_def);
                    maskView.setVisibility(View.GONE);
                }
            } else {
                checkmarkView.setVisibility(View.GONE);
            }

            File imgFile = new  File(item.getPath());

            // Only an existing file is requested, as a file URI scaled to a columnWidth square;
            // anything else shows the placeholder drawable.
            if(imgFile.exists()){
                String uri ;
                if(imgFile.getPath().startsWith("http://")){
                    uri = imgFile.getPath();
                }else{
                    uri = "file://" + imgFile.getPath();
                }

                ImageLoader.loadImage(context, uri, imageView, RequestOptionsPresets.sizedPlaceholderOptions(columnWidth, columnWidth));

            }else {
                imageView.setImageResource(R.drawable.imgscan_pictures_no);
            }

            //选择按钮
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Position and item are captured from this bind, and listeners are
                        // replaced on every bind, so a recycled cell reports its current values.
                        listener.onCheckClick(position, item);
                    }
                }
            });
            //图像
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onImageClick(position, item);
                    }
                }
            });
        }
    }
}
