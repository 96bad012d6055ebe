/*
 * Lets the user pick one or several JPEG or PNG pictures from device storage, or take a new one
 * with the camera, and returns them to the caller as an ArrayList of ImageItem under
 * EXTRA_SELECT_RESULT. Intent extras set the mode and limits. Once the storage permission is
 * granted, a CursorLoader queries MediaStore and fills the grid, and on the first load it also
 * groups the images into folders for the folder list. Taps toggle selectedImages in multi mode or
 * finish at once in single mode, and the preview and edit screens report their changes through
 * onActivityResult. Finishing runs optional compression, then an AsyncTask copies the files into
 * the app data directory before the result is set.
 */
package com.elbevik.app.library.image.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.FolderListAdapter;
import com.elbevik.app.library.image.adapter.ImageGridAdapter;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageFolder;
import com.elbevik.app.library.image.model.ImageItem;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Request codes passed to startActivityForResult are literals: 33 for the camera, 35 for the edit
 * screen and 36 for the preview screen, each handled in onActivityResult.
 */
public class ImageSelectorAct extends BaseActivity {

    /**
     * 判定单选还是多选参数
     */
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";

    /**
     * 多选下，最大可选择图片数量参数
     */
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";

    /**
     * 是否显示照相
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * 返回结果
     */
    public static final String EXTRA_SELECT_RESULT = "select_result2";

    /**
     * Read only in multi mode: a Serializable ArrayList<ImageItem> that becomes the starting
     * selection, so the preview and done buttons show its count from the start.
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list2";

    /**
     * 是否进入图片编辑页面
     */
    public static final String EXTRA_EDIT_IMAGE = "edit_image";

    /**
     * 存放路径
     */
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";

    /**
     * Passed on to the edit screen and, resolved through StoragePaths.getAppDataPath, to the
     * compressor as its output folder.
     */
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";

    /**
     * When true, compression uses quality 97 whatever the user chose, and the preview screen gets
     * it as image_show_original; the finished result carries the user's original flag under this
     * same key.
     */
    public static final String EXTRA_SELECT_SHOW_ORIGINAL = "select_show_original";

    /**
     * Bundle key that keeps the camera output file across activity recreation, so a photo taken
     * while this screen was destroyed can still be added.
     */
    private static final String TEMP_FILE_KEY = "key_temp_file";

    /**
     * When false, processSelectedImages skips the compressor and goes straight to copying the
     * files; the default is true.
     */
    public static final String EXTRA_ENABLE_COMPRESS = "extra_enable_compress";

    /**
     * These four extras only matter when EXTRA_EDIT_IMAGE is true; they are passed unchanged to
     * ImageSelectorEditAct.start, and the crop values default to 0.
     */
    public static final String EXTRA_EDIT_SHOW_CLIP = "edit_show_clip";
    public static final String EXTRA_EDIT_CLIP_CROP_X = "extra_edit_clip_crop_x";
    public static final String EXTRA_EDIT_CLIP_CROP_Y = "extra_edit_clip_crop_y";
    public static final String EXTRA_FREE_STYLE_CROP = "extra_free_style_crop";

    /**
     * Values of EXTRA_SELECT_COUNT_MODE; any other value leaves grid taps without effect and hides
     * the done and preview buttons.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;

    /**
     * Passed to requestPermissionsForMode and returned as the requestCode in onPermissionsGranted,
     * which uses them to tell the two permission requests apart.
     */
    static final int REQUEST_CAMERA_PERMISSION = 1;
    static final int REQUEST_STORAGE_PERMISSION = 2;

    private ImageGridAdapter imageAdapter;
    private FolderListAdapter folderAdapter;

    private ListView folderListView;
    private GridView imageGridView;
    private TextView categoryBtn;
    private Button previewBtn;

    /**
     * Built once from the first MediaStore load that has rows, then reused whenever a folder entry
     * is picked.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * The current selection, replaced by EXTRA_DEFAULT_LIST when one is given and handed by
     * reference to ImageFileTask; its order is the order of the returned result.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private int selectCountMode;
    private int maxSelectCount;
    private boolean showCamera = true;

    /**
     * 是否压缩
     */
    private boolean enableCompress = true;
    /**
     * Set after the first load that has rows, so later reloads of the all-images view don't add
     * the same images to the folders again.
     */
    private boolean foldersLoaded = false;
    private boolean showOriginal;
    /**
     * The user's own original-image choice, read back from the preview screen each time it returns
     * RESULT_OK.
     */
    private boolean original;
    private String imageRootDir;
    private String compressDir;

    /**
     * 编辑图片相关
     */
    private boolean editImage;
    private boolean editShowClip;
    private boolean freeStyleCrop;
    private float cropX, cropY;

    /**
     * Camera output target created in openCamera; it is deleted and cleared if the camera returns
     * without RESULT_OK.
     */
    private File tempFile;
    /**
     * Passed as the first argument to SelectionHolder.put when the whole grid is handed to the
     * preview screen.
     */
    public static final int SELECT_ALL_LIMIT = 99999;

    public static final int ACTION_BACK = 0;
    public static final int ACTION_DONE = 1;
    protected View barLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_selector;
    }

    /**
     * Serves two loader ids: 0 lists all images, and 1 limits them to one folder path. Both keep
     * only JPEG and PNG rows of at least 20 KB, newest first by DATE_ADDED.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        private final String[] columns = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID };

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            if (i == 0) {
                // SQLite evaluates 1024*20 inside the selection, so the size floor is 20480 bytes;
                // a 15000-byte photo is left out.
                String filter = columns[4] + " >= 1024*20 AND " +
                        "( " + columns[3] + "=?" +
                        " OR " + columns[3] + "=?" +
                        " OR " + columns[3] + "=?" + " )";
                // Both image/jpeg and image/jpg are listed, so rows stored under either MIME
                // string match.
                String[] args = new String[] { "image/jpeg", "image/jpg",
                        "image/png" };
                CursorLoader cursorLoader = new CursorLoader(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, filter, args, columns[2] + " DESC");
                return cursorLoader;
            }
            if (i == 1) {
                // the folder path is passed as a selection argument
                String filter = columns[4] + " >= 1024*20 AND " +
                        "( " + columns[3] + "=?" +
                        " OR " + columns[3] + "=?" +
                        " OR " + columns[3] + "=?" + " )" +
                        " AND " + columns[0] + " LIKE ?";
                // Wrapping the path in % makes LIKE match it anywhere in DATA, so /a/b also
                // matches files under /a/bc. The bundle must be non-null and hold a path string
                // for this id.
                String[] args = new String[] { "image/jpeg", "image/jpg",
                        "image/png", "%" + bundle.getString("path") + "%" };
                CursorLoader cursorLoader = new CursorLoader(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, filter, args, columns[2] + " DESC");
                return cursorLoader;
            }
            // Any other loader id yields no loader.
            return null;
        }

        private boolean fileExists(String path) {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the grid unchanged and only refreshes the folder list.
            if (data != null && data.getCount() > 0) {
                ArrayList<ImageItem> images = new ArrayList<>();
                // moveToFirst is needed before the do-while, because the body reads the current
                // row before moveToNext is ever called.
                data.moveToFirst();
                do {
                    String path = data.getString(data
                            .getColumnIndexOrThrow(columns[0]));
                    String name = data.getString(data
                            .getColumnIndexOrThrow(columns[1]));
                    long dateTime = data.getLong(data
                            .getColumnIndexOrThrow(columns[2]));

                    ImageItem imageItem = null;
                    // Rows whose file no longer exists, or that ImageUtils.isImageFile rejects,
                    // are left out of both the grid and the folders.
                    if (fileExists(path)) {
                        if (ImageUtils.isImageFile(path)) {
                            imageItem = new ImageItem(path, path, name, dateTime);
                            images.add(imageItem);
                        }
                    }
                    // Folders are grouped only on the first load; otherwise each restart of loader
                    // 0 would append duplicates to every folder's list.
                    if (!foldersLoaded && imageItem != null) {
                        File parentFile = new File(path).getParentFile();
                        if (parentFile == null || !parentFile.exists()) {
                            // Inside a do-while, continue jumps to the moveToNext check, so only
                            // the folder grouping is skipped; the image is already in images.
                            continue;
                        }
                        String fileName = parentFile.getAbsolutePath();
                        // A folder is keyed by the parent's absolute path, and its first image
                        // becomes its cover; because of the DESC order, that is its newest image.
                        ImageFolder imageFolder = findFolderByPath(fileName);
                        if (imageFolder == null) {
                            imageFolder = new ImageFolder();
                            imageFolder.setName(parentFile.getName());
                            imageFolder.setPath(fileName);
                            imageFolder.setCover(imageItem);

                            ArrayList<ImageItem> imageList = new ArrayList<>();
                            imageList.add(imageItem);
                            imageFolder.setImages(imageList);
                            folders.add(imageFolder);
                        } else {
                            imageFolder.getImages().add(imageItem);
                        }
                    }
                } while (data.moveToNext());

                // Each reload builds new ImageItem objects from the cursor, so the current
                // selection is marked on them again.
                imageAdapter.setItems(images);
                if (selectedImages != null && selectedImages.size() > 0) {
                    imageAdapter.markSelected(selectedImages);
                }
                if (!foldersLoaded) {
                    folderAdapter.setFolders(folders);
                    foldersLoaded = true;
                }
            } else {
                folderAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    };

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.fitStatusBar(this);

        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        okButton = (TextView) findViewById(R.id.btn_ok);
        categoryBtn = (TextView) findViewById(R.id.category_btn);
        categoryBtn.setText(R.string.folder_all);
        arrowLayout = findViewById(R.id.layout_arrow);
        folderListView = (ListView) findViewById(R.id.ablum_arrow);
        previewBtn = (Button) findViewById(R.id.preview);
        imageGridView = (GridView) findViewById(R.id.grid);

        // Extras must be read before the adapter is built, because showCamera and selectCountMode
        // configure it.
        readIntentExtras();
        // Without a root directory there is nowhere to copy results, so the screen closes before
        // any adapter is created.
        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]错误");
            finish();
            return;
        }

        imageAdapter = new ImageGridAdapter(this, showCamera, 3);
        imageAdapter.setCheckable(selectCountMode == MODE_MULTI);
        imageGridView.setAdapter(imageAdapter);

        imageAdapter.setListener(new ImageGridAdapter.OnImageGridListener() {

            @Override
            public void onCameraClick(int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Only the first cell is the camera cell, and only when the adapter shows one; the
                // camera opens after the camera and storage permissions are granted.
                if (imageAdapter.isShowCamera()) {
                    if (position == 0) {
                        requestPermissionsForMode(REQUEST_CAMERA_PERMISSION);
                    }
                }
            }

            @Override
            public void onCheckClick(int position, ImageItem image) {
                // Position 0 is the camera cell when one is shown, so check clicks there are
                // ignored.
                if (imageAdapter.isShowCamera()) {
                    if (position != 0) {
                        handleImageSelection(image, selectCountMode);
                    }
                } else {
                    handleImageSelection(image, selectCountMode);
                }
            }

            @Override
            public void onImageClick(int position, ImageItem imageItem) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (selectCountMode == MODE_MULTI) {
                    // The whole current grid goes through SelectionHolder rather than the intent.
                    // currentIndex drops the camera cell, so position 5 with the camera shown
                    // opens item 4.
                    SelectionHolder.getInstance().put(SELECT_ALL_LIMIT, imageAdapter.getItems());
                    int currentIndex = showCamera ? position - 1 : position;
                    Intent intent = new Intent(context, ImageSelectorPreviewAct.class);
                    intent.putExtra("image_show_original", showOriginal);
                    intent.putExtra("image_original", original);
                    intent.putExtra("max_select_count", maxSelectCount);
                    intent.putExtra("current_index", currentIndex);
                    startActivityForResult(intent, 36);
                } else if (selectCountMode == MODE_SINGLE) {
                    selectImage(imageItem);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Done with an empty selection only shows a toast, so an empty result is never
                // returned from here.
                if (selectedImages != null && selectedImages.size() > 0) {
                    processSelectedImages();
                }else{
                    showToast("请先选择图片");
                }
            }
        });

        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                toggleFolderList();
            }
        });

        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (selectedImages != null && selectedImages.size() > 0) {
                    Intent intent = new Intent(context, ImageSelectorPreviewAct.class);
                    intent.putExtra("image_preview_list", selectedImages);
                    intent.putExtra("image_show_original", showOriginal);
                    intent.putExtra("image_original", original);
                    intent.putExtra("max_select_count", maxSelectCount);
                    // Only the selection is passed here, opened at its last item; with 3 images
                    // selected the index is 2.
                    intent.putExtra("current_index", selectedImages.size() - 1);
                    startActivityForResult(intent, 36);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A default list from the caller shows its count on the buttons at once; otherwise the
        // preview button stays disabled until something is selected.
        if (selectedImages != null && selectedImages.size() > 0) {
            updatePreviewButtons();
        } else {
            okButton.setText(R.string.action_done);
            previewBtn.setText(R.string.preview);
            previewBtn.setEnabled(false);
        }

        // In single mode okButton is INVISIBLE rather than GONE, so it keeps its space in the bar.
        okButton.setVisibility(selectCountMode == MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
        previewBtn.setVisibility(selectCountMode == MODE_MULTI ? View.VISIBLE : View.GONE);

        // Images load only after storage permission is granted, when onPermissionsGranted starts
        // loader 0.
        requestPermissionsForMode(REQUEST_STORAGE_PERMISSION);
        setupFolderList();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults: at most 9 images, multi mode and a camera cell; compression keeps its field
        // default of true.
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        selectCountMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        // A default list is ignored in single mode, where any pick finishes at once.
        if (selectCountMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra(EXTRA_DEFAULT_LIST);
        }
        editImage = intent.getBooleanExtra(EXTRA_EDIT_IMAGE, false);
        editShowClip = intent.getBooleanExtra(EXTRA_EDIT_SHOW_CLIP, false);
        freeStyleCrop = intent.getBooleanExtra(EXTRA_FREE_STYLE_CROP, false);
        enableCompress = intent.getBooleanExtra(EXTRA_ENABLE_COMPRESS, enableCompress);
        cropX = intent.getFloatExtra(EXTRA_EDIT_CLIP_CROP_X, 0);
        cropY = intent.getFloatExtra(EXTRA_EDIT_CLIP_CROP_Y, 0);
        showOriginal = intent.getBooleanExtra(EXTRA_SELECT_SHOW_ORIGINAL, false);
        imageRootDir = intent.getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        // Without a compress directory the compressed copies go to the root directory, as in ImageGroupSelectorEditAct.
        compressDir = TextUtils.isEmpty(intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR)) ? imageRootDir : intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
    }

    /**
     * Position 0 is treated as the all-images entry and reloads from MediaStore. Other entries
     * reuse the images cached in their ImageFolder, so files added after the first load don't
     * appear there.
     */
    private void setupFolderList() {
        if (folderAdapter == null) {
            folderAdapter = new FolderListAdapter(context);
            folderListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view,
                                    final int position, long id) {
                folderAdapter.setSelectedIndex(position);
                // The switch is deferred 100 ms with postDelayed, after setSelectedIndex has run,
                // so the list hides and the grid refills after the tap handler returns.
                folderListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFolderList();
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            categoryBtn.setText(R.string.folder_all);
                        } else {
                            ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (imageFolder != null) {
                                imageAdapter.setItems(imageFolder.getImages());
                                categoryBtn.setText(imageFolder.getName());
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    imageAdapter.markSelected(selectedImages);
                                }
                            }
                        }
                        imageGridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }

    protected void toggleFolderList() {
        // Only INVISIBLE counts as hidden, matching hideFolderList; any other state is treated as
        // shown.
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            showFolderList();
        } else {
            hideFolderList();
        }
    }

    protected View arrowLayout;

    private void showFolderList() {
        arrowLayout.setVisibility(View.VISIBLE);
        new AnimationHelper(this, R.anim.translate_up)
                .load()
                .start(arrowLayout);
    }

    private void hideFolderList() {
        // The panel is set INVISIBLE right after the animation starts, not when it ends.
        new AnimationHelper(this, R.anim.translate_down).load().start(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the camera target path survives recreation while the camera app
        // is in front.
        outState.putSerializable(TEMP_FILE_KEY, tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable(TEMP_FILE_KEY);
        }
    }

    private void updatePreviewButtons() {
        previewBtn.setText(getResources().getString(R.string.preview)
                + "(" + selectedImages.size() + ")");
        // With 3 of 9 chosen, the done label reads its string followed by (3/9).
        okButton.setText(String.format("%s(%d/%d)",
                getString(R.string.action_done), selectedImages.size(), maxSelectCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the photo is in the file passed as EXTRA_OUTPUT, so data is not read; on
        // a cancel, the temp file is deleted.
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                if (tempFile != null) {
                    addCapturedImage(tempFile);
                }
            } else {
                if (tempFile != null && tempFile.exists() && tempFile.delete()) {
                    tempFile = null;
                }
            }
        } else if (requestCode == 36) {
            if (resultCode == RESULT_OK && data != null) {
                // The preview screen returns the full selection; image_action_done tells whether
                // the user finished there or only went back.
                ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra("image_result_list");
                boolean done = data.getBooleanExtra("image_action_done", false);
                original = data.getBooleanExtra("image_original", false);
                if (done) {
                    if (resultList != null) {
                        selectedImages.clear();
                        selectedImages.addAll(resultList);
                        imageAdapter.notifyDataSetChanged();

                    }
                    // Finishing from preview runs even if no list came back, using the selection
                    // as it stood.
                    processSelectedImages();
                } else {
                    if (resultList != null) {
                        selectedImages.clear();
                        selectedImages.addAll(resultList);
                        imageAdapter.markSelected(selectedImages);
                    }
                    updatePreviewButtons();
                }
            }
        } else if (requestCode == 35) {
            if (data != null && resultCode == RESULT_OK) {
                // The edit screen hands back one edited item, which is added and processed at
                // once, like an unedited pick.
                ImageItem imageItem = (ImageItem) data.getSerializableExtra("extra.image");
                if (imageItem != null) {
                    selectedImages.add(imageItem);
                    imageAdapter.notifyDataSetChanged();
                    processSelectedImages();
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The folder panel is hidden first, so it is not left open across the configuration
        // change.
        hideFolderList();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * In edit mode the pick goes to ImageSelectorEditAct with request 35 and is added only when
     * that screen returns; otherwise it is added and processing starts at once.
     */
    public void selectImage(ImageItem imageItem) {
        if (editImage) {
            ImageSelectorEditAct.start(this, compressDir, imageItem, editShowClip, freeStyleCrop, cropX, cropY, 35);
        } else {
            selectedImages.add(imageItem);
            imageAdapter.notifyDataSetChanged();
            processSelectedImages();
        }
    }

    /**
     * Compression, when on, runs first and writes each output path into the matching item;
     * ImageFileTask then copies the files and finishes. A compress error only re-enables done, so
     * the user can try again.
     */
    private void processSelectedImages() {
        if (enableCompress) { //压缩图片
            okButton.setEnabled(false);
            showLoading("处理中...", false);
            ArrayList<String> inputList = new ArrayList<>();
            if (selectedImages != null && selectedImages.size() > 0) {
                for (ImageItem item : selectedImages) {
                    // A non-blank compressPath whose file exists is compressed again in place of
                    // the original; if that file is gone, the original path is used.
                    if (StringUtils.isBlank(item.getCompressPath())) {
                        inputList.add(item.getPath());
                    } else {
                        if (new File(item.getCompressPath()).exists()) {
                            inputList.add(item.getCompressPath());
                        } else {
                            inputList.add(item.getPath());
                        }
                    }
                }
            }
            ImageCompressor compressor = ImageCompressor.with(context, StoragePaths.getAppDataPath(context, compressDir))
                    .load(inputList);
            // Either the user's choice or the caller's flag raises the quality to 97; otherwise
            // the compressor's own default applies.
            if (original || showOriginal) { //选择原图
                compressor.setQuality(97);
            }
            compressor.launch(new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(List<File> files) {
                    // Files are matched to items by index, which lines up because inputList was
                    // built from selectedImages in the same order; a failure for one index is
                    // printed and skipped.
                    for (int i = 0; i < files.size(); i++) {
                        try {
                            File file = files.get(i);
                            selectedImages.get(i).setCompressPath(file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    okButton.setEnabled(true);
                    dismissLoading();
                    new ImageFileTask(ImageSelectorAct.this, selectedImages, StoragePaths.getAppDataPath(context, imageRootDir)).execute();
                }

                @Override
                public void onError(Throwable e) {
                    okButton.setEnabled(true);
                    dismissLoading();
                }
            });
        } else {
            new ImageFileTask(ImageSelectorAct.this, selectedImages, StoragePaths.getAppDataPath(context, imageRootDir)).execute();
        }
    }

    /**
     * dismissLoading closes the dialog that ImageFileTask opened in onPreExecute.
     */
    private void finishWithResult(ArrayList<ImageItem> resultList) {
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECT_RESULT, resultList);
        intent.putExtra(EXTRA_SELECT_SHOW_ORIGINAL,original);
        setResult(RESULT_OK, intent);
        finish();
    }

    //图片文件移动或拷贝任务
    private static class ImageFileTask extends
            AsyncTask<Void, Void, ArrayList<ImageItem>> {

        /**
         * A weak reference, so the task doesn't keep a destroyed activity alive; if the activity
         * is gone when the task ends, no result is set.
         */
        private WeakReference<ImageSelectorAct> activityRef;
        private ArrayList<ImageItem> images;
        private String targetDir;

        public ImageFileTask(ImageSelectorAct activity, ArrayList<ImageItem> images, String desPath) {
            super();
            this.activityRef = new WeakReference<>(activity);
            this.images = images;
            this.targetDir = desPath;
        }

        @Override
        protected void onPreExecute() {
            ImageSelectorAct activity = activityRef.get();
            if (activity != null)
                activity.showLoading("处理中...", false);
        }


        @Override
        protected ArrayList<ImageItem> doInBackground(Void... voids) {
            if (images != null && images.size() > 0) {
                for (ImageItem item : images) {
                    try {
                        // One timestamp name is computed per item and used for both the source
                        // copy and the compressed copy.
                        // The position keeps two items copied within one millisecond apart.
                        String fileName = System.currentTimeMillis() + "_" + images.indexOf(item) + "." + DirUtils.getFileExtension(item.getPath());
                        // Files whose path already contains targetDir are left in place, so items
                        // copied on an earlier pass aren't copied again. The new path is a plain
                        // concatenation, so targetDir needs a trailing separator to put the file
                        // inside it.
                        if (!TextUtils.isEmpty(item.getPath()) && !item.getPath().contains(targetDir)) {
                            String tempPath = targetDir + "IMG_" + fileName;
                            DirUtils.copyFile(item.getPath(), tempPath);
                            item.setPath(tempPath);
                        }
                        if (!TextUtils.isEmpty(item.getCompressPath()) && !item.getCompressPath().contains(targetDir)) {
                            String tempPath = targetDir + "IMG_C_" + fileName;
                            DirUtils.copyFile(item.getCompressPath(), tempPath);
                            item.setCompressPath(tempPath);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // The same list object is returned, now holding the copied paths.
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageItem> result) {
            ImageSelectorAct activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                activity.finishWithResult(result);
            }
        }
    }

    /**
     * After handleImageSelection this runs with the item already removed, so it mainly refreshes
     * the buttons; with none left, okButton goes back to the plain done label.
     */
    public void deselectImage(ImageItem imageItem) {
        if (selectedImages.contains(imageItem)) {
            selectedImages.remove(imageItem);
            imageAdapter.notifyDataSetChanged();
        }
        updatePreviewButtons();
        if (selectedImages.size() == 0) {
            okButton.setText(R.string.action_done);
        }
    }

    public void addCapturedImage(File cameraFile) {
        if (cameraFile != null) {
            // The scan broadcast asks the media scanner to index the new photo, so later
            // MediaStore queries list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
            ImageItem imageItem = new ImageItem(cameraFile.getPath(), cameraFile.getPath(), cameraFile.getName(), DateUtils.currentTimeMillis());
            // When the selection is already full, the photo is only added at the top of the grid,
            // not selected.
            if (selectedImages != null && selectedImages.size() >= maxSelectCount) {
                imageAdapter.prependItem(imageItem);
            } else {
                if (editImage) {
                    ImageSelectorEditAct.start(this, compressDir, imageItem, editShowClip, freeStyleCrop, cropX, cropY, 35);
                } else {
                    selectedImages.add(imageItem);
                    imageAdapter.notifyDataSetChanged();
                    processSelectedImages();
                }
            }
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null from resolveActivity means no app can handle the capture intent.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // tempFile is assigned before the camera starts, so onActivityResult and
            // onSaveInstanceState can find it.
            tempFile = TempFileUtils.createImageFile(context);
            if (tempFile == null || !tempFile.exists()) {
                showToast("图片错误");
                return;
            }
            Uri uri;
            // On N and later with a targetSdk of at least M, a FileProvider content Uri is used;
            // its authority, the package name plus .appfileprovider, must match a provider
            // declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".appfileprovider", tempFile);
            } else {
                uri = Uri.fromFile(tempFile);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, 33);
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    private void handleImageSelection(ImageItem image, int selectCountMode) {
        if (image == null) {
            return;
        }
        if (selectCountMode == MODE_MULTI) {
            if (selectedImages.contains(image)) {
                selectedImages.remove(image);
                image.setSelected(false);
                if (selectedImages.size() == 0) {
                    previewBtn.setEnabled(false);
                    previewBtn.setText(R.string.preview);
                } else {
                    previewBtn.setEnabled(true);
                }
                deselectImage(image);
            } else {
                // The limit check is an equality test, so with max 9 and 9 selected a tenth tap
                // shows the toast and changes nothing.
                if (maxSelectCount == selectedImages.size()) {//已达允许的选择上限，不作处理
                    showToast("最多只能选择" + maxSelectCount + "张图片");
                    return;
                }

                image.setSelected(true);
                selectedImages.add(image);
                previewBtn.setEnabled(true);
                updatePreviewButtons();
            }

            // The cell is redrawn after both selecting and deselecting.
            imageAdapter.updateItem(image);
        } else if (selectCountMode == MODE_SINGLE) {
            selectImage(image);
        }
    }

    /**
     * Linear search by exact path, run for every image during the first load.
     */
    private ImageFolder findFolderByPath(String path) {
        if (folders != null) {
            for (ImageFolder folder : folders) {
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
        if (requestCode == REQUEST_STORAGE_PERMISSION) {//成功获取内存卡权限
            // Loading starts only when every requested storage permission came back granted; a
            // partial grant leaves the grid empty.
            if (perms.size() == StoragePaths.STORAGE_PERMISSIONS.length) {
                getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {//成功获取相机相关的权限
            if (perms.size() == StoragePaths.CAMERA_STORAGE_PERMISSIONS.length) {
                // The image cache is cleared before the camera opens, and again in onDestroy.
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

    /**
     * Each mode pairs a rationale message with its permission set; unknown modes do nothing.
     */
    private void requestPermissionsForMode(int mode) {
        switch (mode) {
            case REQUEST_CAMERA_PERMISSION:
                checkAndRequestPermissions("拍照需要摄像头和文件存储的权限", mode, StoragePaths.CAMERA_STORAGE_PERMISSIONS);
                break;
            case REQUEST_STORAGE_PERMISSION:
                checkAndRequestPermissions("应用将要访问你存储设备上的照片", mode, StoragePaths.STORAGE_PERMISSIONS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ImageCacheHelper.clearCache(context);
        super.onDestroy();
    }
}
