/*
 * Lets the user pick one or more images from the device's media store, shown in a three-column
 * grid of sections with per-section check boxes, or take a new photo with the camera, and returns
 * the picks to the caller as an activity result. An ImageConfig from the launching intent holds
 * the selection list that every click handler, the preview round-trip and the final submit read
 * and change. Once storage permission is granted, a CursorLoader queries the media store; its
 * first load also builds the folder list once, and later folder clicks swap the grid to a folder's
 * cached images. Camera capture, the preview screen and the edit screen all report back through
 * onActivityResult, and each path ends in submitSelection, which can compress the files before
 * returning them.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.FolderAdapter;
import com.elbevik.app.library.image.adapter.ImageGroupAdapter;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.constant.SelectMode;
import com.elbevik.app.library.image.model.ImageConfig;
import com.elbevik.app.library.image.model.ImageFolder;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.model.ImageSection;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.AnimationHelper;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.elbevik.app.library.support.util.SelectionHolder;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.TempFileUtils;
import com.elbevik.app.library.support.util.image.ImageCacheHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGroupSelectorAct extends BaseActivity {

    /**
     * Key under which the grid adapter's items are stored in SelectionHolder just before the
     * preview screen is opened from a grid check click.
     */
    public final static int EVENT_SHOW_SELECTED_IMAGES = 99999;
    /**
     * Result extra that carries the original flag next to the "select_result2" list in both
     * branches of submitSelection.
     */
    public final static String KEY_SELECT_SHOW_ORIGINAL = "select_show_original";
    public final static String EXTRA_CONFIG = "extra.config";
    public final static String KEY_FREE_STYLE_CROP = "extra_free_style_crop";
    public final static String KEY_COMPRESSION_QUALITY = "extra_compression_quality";
    public final static String KEY_CROP_HEIGHT = "crop_height";
    public final static String KEY_EDIT_CLIP_CROP_MODE = "edit_clip_cropMode";

    /**
     * Request codes routed by onActivityResult; each result branch there matches exactly one of
     * these three values.
     */
    private static final int REQUEST_CAMERA = 33;
    private static final int REQUEST_PREVIEW = 36;
    private static final int REQUEST_EDIT = 35;
    /**
     * Permission request codes routed by requestPermissionsFor and onPermissionsGranted to pick
     * the permission set and what to do once it is granted.
     */
    static final int REQUEST_CAMERA_PERMISSION = 1;
    static final int REQUEST_STORAGE_PERMISSION = 2;
    /**
     * Bundle key that keeps the camera output file across state save and restore.
     */
    private static final String KEY_TEMP_FILE = "key_temp_file";

    protected View barLayout, backView;
    protected TextView titleView, okButton;
    protected View albumArrowLayout;

    private ImageConfig config;
    private RecyclerView gridView;
    private ImageGroupAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListView folderListView;
    private TextView categoryButton;
    private Button previewButton;

    /**
     * File the camera writes into; set by openCamera, saved in the instance state, and read when
     * the REQUEST_CAMERA result arrives.
     */
    private File tempFile;

    /**
     * Loader ids handled by onCreateLoader: id 0 queries every matching image, and id 1 also
     * filters by a "path" argument.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;

    /**
     * Becomes true after the first non-empty load builds the folder list, so later reloads only
     * refresh the grid and do not add duplicate folders.
     */
    private boolean folderLoaded = false;
    /**
     * Original flag from the preview screen; it is sent back in the result and makes
     * submitSelection ask the compressor for quality 97.
     */
    private boolean original;

    /**
     * Backing list handed to ImageGroupAdapter at creation; the adapter holds the sections shown
     * in the grid.
     */
    ArrayList<ImageSection> items = new ArrayList<>();

    /**
     * Serializes config into EXTRA_CONFIG and starts this screen for a result; the third argument
     * is passed as the request code, so the caller's onActivityResult sees that value.
     */
    public static void start(Activity act, ImageConfig config, int resultCode) {
        Intent intent = new Intent(act, ImageGroupSelectorAct.class);
        intent.putExtra(EXTRA_CONFIG, config);
        act.startActivityForResult(intent, resultCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_group_selector;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        // Binds the views, reads config, and sets up the grid adapter and its callbacks; if the
        // image root directory is empty it shows a toast and finishes before any adapter is
        // created.
        super.initVariables(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.fitStatusBar(this);
        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        albumArrowLayout = findViewById(R.id.layout_arrow);
        folderListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);
        gridView = (RecyclerView) findViewById(R.id.grid);
        // Three columns per row.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        initConfig();
        if (TextUtils.isEmpty(config.getImageRootDir())) {
            showToast("参数[imageRootDir]错误");
            finish();
            return;
        }
        // 图片显示
        imageAdapter = new ImageGroupAdapter(this, config, items);
        // Check boxes on grid items are shown only in multi-select mode.
        imageAdapter.setCheckable(isMultiSelectMode());
        gridView.setAdapter(imageAdapter);
        imageAdapter.setOnImageSelectListener(new ImageGroupAdapter.OnImageSelectListener() {

            @Override
            public void onCameraClick() {
                if (ClickUtils.isFastClick()){
                    return;
                }

                // Asking for permission only starts the flow; the camera opens from
                // onPermissionsGranted once every camera and storage permission is granted.
                if (imageAdapter.isShowCamera()) {
                    requestPermissionsFor(REQUEST_CAMERA_PERMISSION);
                }
            }

            @Override
            public void onImageClick(int position,ImageItem item) {
                toggleImageSelection(item,position);
            }

            @Override
            public void onHeaderCheckClick(int pos, boolean checked, ImageSection section) {
                // Checking a header while the selection is already at its maximum does nothing;
                // unchecking is always allowed.
                if (!checked && isSelectionFull()) {
                    return;
                }
                // Flips the header, then walks the items after it (pos+1 skips the header) up to
                // the next header. Every already-selected item is first removed; if the header is
                // now checked, items are re-added while the list is under the maximum. Example:
                // max 9 with 7 selected and a section of 5 unselected items, so two are added and
                // the loop breaks on the third.
                section.setChecked(!checked);
                pos= pos+1;
                for (int i = pos;i<imageAdapter.getData().size(); i++) {
                    ImageSection obj = (ImageSection) imageAdapter.getData().get(i);
                    if(obj.isHeader){
                        break;
                    }
                    ImageItem item = obj.t;
                    // The camera entry is not an image and is never added to the selection.
                    if(!item.isShowCamera()){
                        if (config.getSelectImageList().contains(item)) {
                            config.getSelectImageList().remove(item);
                            item.setSelected(false);
                        }
                        if(section.isChecked()){
                            if(config.getSelectImageList().size()<config.getMaxSelectount()){
                                if(!item.isSelected()){
                                    item.setSelected(true);
                                    config.getSelectImageList().add(item);
                                }
                            }else {
                                break;
                            }
                        }
                    }
                }
                updateButtonText();
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCheckClick(int position,ImageItem item) {
                if (ClickUtils.isFastClick()){
                    return;
                }

                if (isMultiSelectMode()) {
                    // In multi-select mode the check opens the preview at the clicked image,
                    // passing the grid items through SelectionHolder because they are not put in
                    // the intent.
                    SelectionHolder.getInstance().put(EVENT_SHOW_SELECTED_IMAGES, imageAdapter.getItems());
                    // the camera entry occupies the first grid position
                    int index = config.isShowCamera() ? position - 1 : position;
                    Intent intent = new Intent(context, ImageSelectorPreviewAct.class);
                    intent.putExtra("image_show_original", config.isShowOriginalBtn());
                    intent.putExtra("image_original", original);
                    intent.putExtra("max_select_count", config.getMaxSelectount());
                    intent.putExtra("current_index", index);
                    intent.putExtra("current_image", item);
                    startActivityForResult(intent, REQUEST_PREVIEW);
                } else if (isSingleSelectMode()) {
                    // In single-select mode a check click picks the image at once and ends the
                    // screen, or opens the editor if editing is on.
                    addImagePath(item.getPath());
                }
            }
        });
    }

    private boolean isMultiSelectMode() {
        // The mode comes from config and compares against SelectMode values; a value that matches
        // neither mode makes both checks false, so clicks on images then do nothing.
        return (config.getSelectCountMode() == SelectMode.MODE_MULTI.getValue());
    }

    private boolean isSingleSelectMode(){
        return (config.getSelectCountMode() == SelectMode.MODE_SINGLE.getValue());
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Back returns RESULT_CANCELED with no data, so the caller gets no selection.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    return;
                }

                // Done with an empty selection only shows a toast and keeps the screen open.
                if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
                    submitSelection();
                } else {
                    showToast("请先选择图片");
                }
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    return;
                }

                toggleFolderList();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    return;
                }

                // Preview of the current selection opens at its last item (index size - 1),
                // passing the list itself in the intent instead of going through SelectionHolder.
                if (config.getSelectImageList() == null || config.getSelectImageList().size() <= 0) {
                    return;
                }
                Intent intent = new Intent(context, ImageSelectorPreviewAct.class);
                intent.putExtra("image_preview_list", config.getSelectImageList());
                intent.putExtra("image_show_original", config.isShowOriginalBtn());
                intent.putExtra("image_original", original);
                intent.putExtra("max_select_count", config.getMaxSelectount());
                intent.putExtra("current_index", config.getSelectImageList().size() - 1);
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        });
    }

    @Override
    protected void initData() {
        // With a preselected list the buttons show counts at once; otherwise they show plain
        // labels and preview stays disabled until something is picked.
        if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
            updateButtonText();
        } else {
            okButton.setText(R.string.action_done);
            previewButton.setText(R.string.preview);
            previewButton.setEnabled(false);
        }
        // The done button is made INVISIBLE, keeping its space in the bar, while preview is GONE
        // outside multi-select mode.
        okButton.setVisibility(isMultiSelectMode() ? View.VISIBLE : View.INVISIBLE);
        previewButton.setVisibility(isMultiSelectMode() ? View.VISIBLE : View.GONE);
        // The media loader is not started here; it starts in onPermissionsGranted once all storage
        // permissions are granted.
        requestPermissionsFor(REQUEST_STORAGE_PERMISSION);
        initFolderList();
    }

    private void initConfig() {
        // Reads the ImageConfig that start() put into the intent; every later method reads and
        // changes this object.
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
    }

    /**
     * 初始化图片文件夹目录列表
     */
    private void initFolderList() {
        // Creates the folder adapter on the first call; later calls only refresh it. Folders are
        // filled in by the first loader result.
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter(context);
            folderListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Marks the clicked row at once, then waits 100 ms before hiding the panel and
                // swapping the grid.
                folderAdapter.setSelectedIndex(position);

                folderListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideFolderList();
                        // Row 0 reloads every image through loader 0; any other row shows that
                        // folder's images, which were cached while the folder list was built, and
                        // re-applies the current selection marks.
                        if (position == 0) { // 全部图片
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            categoryButton.setText(R.string.folder_all);
                        } else {
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                imageAdapter.setItems(folder.getImages());
                                categoryButton.setText(folder.getName());
                                if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
                                    imageAdapter.syncSelected(config.getSelectImageList());
                                }
                            }

                        }
                        gridView.smoothScrollToPosition(0);
                    }
                }, 100);


            }
        });
    }

    protected void toggleFolderList() {
        // Visibility decides the toggle: INVISIBLE opens the panel, and any other state closes it.
        if (albumArrowLayout.getVisibility() == View.INVISIBLE) {
            showFolderList();
        } else {
            hideFolderList();
        }
    }

    private void showFolderList() {
        albumArrowLayout.setVisibility(View.VISIBLE);
        AnimationHelper animation = new AnimationHelper(this, R.anim.translate_up);
        animation.load().start(albumArrowLayout);
    }

    private void hideFolderList() {
        AnimationHelper animation = new AnimationHelper(this, R.anim.translate_down);
        animation.load().start(albumArrowLayout);
        albumArrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file path so a capture result that arrives after the activity is
        // recreated can still find its file.
        outState.putSerializable(KEY_TEMP_FILE, tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only tempFile is read back here.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
    }

    private void updateButtonText() {
        // Example: 2 picked with max 9 gives preview "(2)" and done "(2/9)" after their label
        // strings.
        previewButton.setText(getResources().getString(R.string.preview) + "(" + config.getSelectImageList().size() + ")");
        okButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), config.getSelectImageList().size(), config.getMaxSelectount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera OK with a known file goes to onImageCaptured; with no tempFile the result is
        // dropped.
        if (requestCode == REQUEST_CAMERA) {//拍照
            if (resultCode == Activity.RESULT_OK) {
                if (tempFile != null) {
                    onImageCaptured(tempFile);
                }
            }  else {
                // Tries once to delete the cancelled capture's file. tempFile is cleared
                // only after a delete that succeeds, so a later result cannot reuse a stale file.
                if (tempFile != null && tempFile.exists()) {
                    if (tempFile.delete()) {
                        tempFile = null;
                    }
                }
            }
        } else if (requestCode == REQUEST_PREVIEW) {//预览
            // The preview may change both the selection and the original flag; original is taken
            // from every OK result, even when no list comes back.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra("image_result_list");
                boolean isDone = data.getBooleanExtra("image_action_done", false);
                original = data.getBooleanExtra("image_original", false);
                // Done in the preview replaces the selection and submits at once; with no list the
                // existing selection is submitted unchanged.
                if (isDone) {
                    if (resultList != null) {
                        config.getSelectImageList().clear();
                        config.getSelectImageList().addAll(resultList);
                        imageAdapter.notifyDataSetChanged();
                    }
                    submitSelection();
                } else {
                    // Without done, the returned list replaces the selection and the grid marks
                    // are re-synced to it, and the screen stays open.
                    if (resultList != null) {
                        config.getSelectImageList().clear();
                        config.getSelectImageList().addAll(resultList);
                        imageAdapter.syncSelected(config.getSelectImageList());
                    }
                    updateButtonText();
                }
            }
        } else if (requestCode == REQUEST_EDIT){//裁剪
            // An OK edit result appends the edited item and submits, so the screen finishes with
            // it.
            if (data != null) {
                if (Activity.RESULT_OK == resultCode) {
                    ImageItem imageItem = (ImageItem) data.getSerializableExtra("extra.result");
                    if (imageItem != null) {
                        config.getSelectImageList().add(imageItem);
                        imageAdapter.notifyDataSetChanged();
                        submitSelection();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The folder panel is hidden on every configuration change that reaches this method.
        hideFolderList();
        super.onConfigurationChanged(newConfig);
    }

    public void addImagePath(final String path) {
        // With editing on, the path goes to the edit screen and comes back through REQUEST_EDIT;
        // otherwise a new ImageItem is appended and the screen submits at once.
        if (config.isEnableEdit()) {
            ImageGroupSelectorEditAct.start(this, config, path, REQUEST_EDIT);
        } else {
            ImageItem imageItem = new ImageItem(path, path, DirUtils.getFileName(path), DateUtils.currentTimeMillis());
            config.getSelectImageList().add(imageItem);
            imageAdapter.notifyDataSetChanged();
            submitSelection();
        }

    }

    private void submitSelection() {
        // With compression on, the done button is disabled and a non-cancelable loading dialog is
        // shown until the compressor reports back.
        if (config.isEnableCompress()) {
            okButton.setEnabled(false);//防止多次点击
            showLoading("请稍候...", false);
            ArrayList<String> pathList = new ArrayList<>();
            if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
                for (ImageItem item : config.getSelectImageList()) {
                    // For each selected item, the source is chosen in this order: an item with a
                    // blank compress path uses its original path; an existing compressed file is
                    // reused; a compressed file that is gone falls back to the original path.
                    if (StringUtils.isBlank(item.getCompressPath())) {
                        pathList.add(item.getPath());
                    } else {
                        if (new File(item.getCompressPath()).exists()){
                            pathList.add(item.getCompressPath());
                        } else {
                            pathList.add(item.getPath());
                        }
                    }

                }
            }

            // Output goes to the app data path named by config's compress directory.
            ImageCompressor imageCompressor = ImageCompressor.with(context, StoragePaths.getAppDataPath(context, config.getImageCompressDir())).load(pathList);
            if (original || config.isShowOriginalBtn()) {
                imageCompressor.setQuality(97);
            }
            imageCompressor.launch(new ImageCompressor.CompressCallback() {

                @Override
                public void onSuccess(List<File> files) {
                    // Each returned file is paired with the selection entry at the same index; an
                    // exception for an index with no entry is printed and skipped, and the loop
                    // moves on.
                    for (int i = 0; i < files.size(); i++) {
                        try {
                            File file = files.get(i);
                            config.getSelectImageList().get(i).setCompressPath(file.getAbsolutePath());
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                    okButton.setEnabled(true);
                    dismissLoading();

                    // The full selection list is returned under "select_result2" with RESULT_OK,
                    // and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("select_result2", config.getSelectImageList());
                    intent.putExtra(KEY_SELECT_SHOW_ORIGINAL, original);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the button and dialog are restored and the screen stays open, so
                    // the user can try again.
                    okButton.setEnabled(true);
                    dismissLoading();
                }
            });
        } else {
            // Without compression the selection is returned unchanged with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("select_result2", config.getSelectImageList());
            intent.putExtra(KEY_SELECT_SHOW_ORIGINAL, original);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void refreshOkButton() {
        updateButtonText();
        // With nothing selected, the counted "(0/max)" text from updateButtonText is replaced by
        // the plain label.
        if (config.getSelectImageList().size() == 0) {
            okButton.setText(R.string.action_done);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Columns read from the media store; the query text refers to them by index: 0 data path,
        // 2 date added, 3 mime type, 4 size.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Loader 0 keeps images of at least 20480 bytes (1024*20) with a jpeg, jpg or png mime
            // type, newest first by date added.
            if (id == 0) {
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + " >= 1024*20 AND ( " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? )",
                        new String[]{"image/jpeg", "image/jpg", "image/png"},
                        IMAGE_PROJECTION[2] + " DESC");
            }
            // Loader 1 adds a LIKE match on the data path, wrapping args "path" in % so any path
            // containing it matches; it reads args with no null check, so it needs a bundle.
            if (id == 1) {
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + " >= 1024*20 AND ( " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? OR " + IMAGE_PROJECTION[3] + "=? ) AND "
                                + IMAGE_PROJECTION[0] + " LIKE ?",
                        new String[]{"image/jpeg", "image/jpg", "image/png", "%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");
            }
            return null;
        }

        // An empty or null path counts as missing instead of building a File from it.
        private boolean fileExists(String path) {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Rows whose file is gone or is not an image file are skipped. On the first load each
            // kept image is also placed in a folder keyed by its parent's absolute path; the first
            // image seen for a folder becomes its cover.
            if (data != null && data.getCount() > 0) {
                ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                data.moveToFirst();
                do {
                    // 图片路径
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    // 图片名称
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    // 图片时间
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));

                    // 检查图片是否存在
                    ImageItem image = null;
                    if (fileExists(path) && ImageUtils.isImageFile(path)) {
                        image = new ImageItem(path, path, name, dateTime);
                        images.add(image);
                    }

                    if (!folderLoaded && image != null) {
                        // 初始化文件夹
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String fp = folderFile.getAbsolutePath();
                            ImageFolder f = findFolderByPath(fp);
                            if (f == null) {
                                ImageFolder folder = new ImageFolder();
                                folder.setName(folderFile.getName());
                                folder.setPath(fp);
                                folder.setCover(image);
                                ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
                                imageList.add(image);
                                folder.setImages(imageList);
                                folderAdapter.getFolders().add(folder);
                            } else {
                                f.getImages().add(image);
                            }
                        }
                    }
                } while (data.moveToNext());

                // The grid is replaced with the new list and the selection marks are re-applied,
                // because the new ImageItems are fresh objects.
                imageAdapter.setItems(images);
                if (config.getSelectImageList() != null && config.getSelectImageList().size() > 0) {
                    imageAdapter.syncSelected(config.getSelectImageList());
                }
                if (!folderLoaded) {
                    folderAdapter.notifyDataSetChanged();
                    folderLoaded = true;
                }

            } else {
                // An empty or null cursor leaves the grid as it was and only refreshes the folder
                // list.
                folderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    public void onImageCaptured(File tempFile) {
        if (tempFile != null) {
            //刷新图库
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
            // When the selection is already full, the photo is only added to the grid and not
            // selected; otherwise it is edited or appended and submitted at once.
            if (config.getSelectImageList() != null && config.getSelectImageList().size() >= config.getMaxSelectount()) {
                ImageItem image = new ImageItem(tempFile.getPath(), tempFile.getPath(), tempFile.getName(), DateUtils.currentTimeMillis());
                imageAdapter.addImage(image);
            } else {
                if (config.isEnableEdit()) {
                    ImageGroupSelectorEditAct.start(this, config, tempFile.getAbsolutePath(), REQUEST_EDIT);
                } else {
                    ImageItem imageItem = new ImageItem(tempFile.getPath(), tempFile.getPath(), tempFile.getName(), DateUtils.currentTimeMillis());
                    config.getSelectImageList().add(imageItem);
                    imageAdapter.notifyDataSetChanged();
                    submitSelection();
                }
            }
        }
    }

    private void openCamera() {
        Intent images = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new output file is made only if some app can handle the capture intent; a file that
        // fails to be created shows a toast.
        if (images.resolveActivity(getPackageManager()) != null) {
            tempFile = TempFileUtils.createImageFile(context);
            if (tempFile != null && tempFile.exists()) {
                Uri uri;
                // On API 24+ with a target SDK of 23 or higher, a FileProvider content URI with
                // authority package name plus ".appfileprovider" is passed instead of a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES
                        .M) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".appfileprovider", tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
                images.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(images, REQUEST_CAMERA);
            } else {
                showToast("图片错误");
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    private void toggleImageSelection(ImageItem imageItem,int position) {
        if(imageItem!=null){
            // Multi-select toggles the item and updates the buttons; single-select picks the image
            // at once through addImagePath.
            if(isMultiSelectMode()){
                if (config.getSelectImageList().contains(imageItem)) {
                    config.getSelectImageList().remove(imageItem);
                    imageItem.setSelected(false);
                    // Preview stays enabled while anything is still selected and is reset to its
                    // plain label once the list is empty.
                    if(config.getSelectImageList().size()!=0){
                        previewButton.setEnabled(true);
                    }else {
                        previewButton.setEnabled(false);
                        previewButton.setText(R.string.preview);
                    }
                    refreshOkButton();
                } else {
                    // A new pick beyond the maximum only shows the toast from isSelectionFull.
                    if (isSelectionFull()) {
                        return;
                    }
                    imageItem.setSelected(true);
                    config.getSelectImageList().add(imageItem);
                    previewButton.setEnabled(true);
                    updateButtonText();
                }
                // The item's section header check is recomputed before the item's grid cell is
                // redrawn.
                updateFolderChecked(imageItem,position);
                imageAdapter.notifyItemChanged(position);
            } else if(isSingleSelectMode()){
                addImagePath(imageItem.getPath());
            }
        }
    }

    private boolean isSelectionFull() {
        // Full means the count equals the maximum exactly; the method also shows the limit toast
        // as a side effect whenever it returns true.
        if (config.getMaxSelectount() == config.getSelectImageList().size()) {
            showToast("最多只能选择" + config.getMaxSelectount() + "张图片");
            return true;
        }
        return false;
    }

    private void updateFolderChecked(ImageItem imageItem, int pos) {
        List<ImageSection> list = imageAdapter.getData();
        ImageSection section = null;
        int pos1  = 0;
        boolean checked = true;
        // Walks back from pos to the section header, and any unselected non-camera item on the way
        // makes checked false. If still checked, it walks forward until the next header and any
        // unselected item clears it. The header found is then set and redrawn.
        for (int i = pos;i>-1;i--) {
            section = list.get(i);
            if(section.isHeader){
                pos1 = i;
                break;
            }
            ImageItem obj = section.t;
            if(!obj.isSelected()&&!obj.isShowCamera()){
                checked = false;
            }
        }
        if(checked){
            for (int i = pos;i<list.size(); i++) {
                ImageSection obj = list.get(i);
                if(obj.isHeader){
                    break;
                }
                ImageItem item = obj.t;
                if(!item.isSelected()){
                    checked = false;
                    break;
                }
            }
        }
        // section holds the last element visited by the backward walk, the header when one was
        // found.
        section.setChecked(checked);
        imageAdapter.notifyItemChanged(pos1);
    }

    private ImageFolder findFolderByPath(String path) {
        if (folderAdapter != null) {
            // Linear search by exact path with TextUtils.equals; null is returned when no folder
            // matches or the adapter is not created yet.
            for (ImageFolder folder : folderAdapter.getFolders()) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
       if(requestCode==REQUEST_STORAGE_PERMISSION){
           // The loader starts only when every storage permission in the set was granted;
           // initLoader reuses loader 0 if it already exists.
           if(perms.size()==StoragePaths.STORAGE_PERMISSIONS.length){
               getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
           }
       } else if (requestCode==REQUEST_CAMERA_PERMISSION) {
           // Only a full grant of the camera and storage set clears the image cache and opens the
           // camera.
           if(perms.size()==StoragePaths.CAMERA_STORAGE_PERMISSIONS.length){
               ImageCacheHelper.clearCache(context);
               openCamera();
           }
       }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is not asked again here; a permanent one offers the settings screen.
        super.onPermissionsDenied(requestCode, perms);
    }

    private void requestPermissionsFor(int request){
        // Codes other than the two permission codes are ignored.
        switch (request){
            case REQUEST_CAMERA_PERMISSION:
                checkAndRequestPermissions("拍照需要摄像头和文件存储的权限", request, StoragePaths.CAMERA_STORAGE_PERMISSIONS);
                break;
            case REQUEST_STORAGE_PERMISSION:
                checkAndRequestPermissions("应用将要访问你存储设备上的照片", request, StoragePaths.STORAGE_PERMISSIONS);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The image cache is cleared before the base class tears down the activity.
        ImageCacheHelper.clearCache(context);
        super.onDestroy();
    }

}
