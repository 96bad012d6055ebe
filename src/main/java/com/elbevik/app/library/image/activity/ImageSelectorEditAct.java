/*
 * Lets the user rotate and, optionally, crop one image before it is returned to the calling
 * screen. After the extras are read and the crop view is set up, storage permissions are
 * requested. Once they are granted, the original is compressed into the app data directory and
 * that copy is loaded into the uCrop view. Pressing OK crops into that same file and returns the
 * updated ImageItem with RESULT_OK. A full-screen blocking view, shared by the load, crop and
 * error paths, swallows touches on the crop area while an image is loading or being saved.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.ImageUtils;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图片
 */
public class ImageSelectorEditAct extends BaseActivity {

    /**
     * JPEG quality for the crop output and for the re-encode fallback; the compressor itself runs
     * at 97.
     */
    public static final int QUALITY = 100;
    /**
     * With the height limit below, this caps the size of the cropped result the crop view writes,
     * for example at most 1440 by 1920 pixels.
     */
    public static final int MAX_RESULT_WIDTH = 1440;
    public static final int MAX_RESULT_HEIGHT = 1920;

    /**
     * Used both when asking for storage permissions and to match the grant callback to that
     * request.
     */
    static final int PERMISSION_REQUEST_CODE = 2;

    public static final String EXTRA_IMAGE = "extra.image";
    public static final String EXTRA_PATH = "extra.path";
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";
    public static final String EXTRA_ENABLE_CLIP = "extra.enable.clip";
    public static final String EXTRA_ENABLE_DRAG = "extra.enable.drag";
    public static final String EXTRA_ASPECT_X = "extra.aspect.x"; // x与y的比例
    public static final String EXTRA_ASPECT_Y = "extra.aspect.y"; // x与y的比例


    /**
     * 启动
     *
     * @param act             启动Activity
     * @param compressDir     保存压缩文件目录
     * @param imageItem       原始图片信息
     * @param enableClip      是否启用裁剪
     * @param enableDrag      是否启用拖动
     * @param aspectX         宽的比例(不需要裁剪,enableClip=false可不传)
     * @param aspectY         高的比例(不需要裁剪,enableClip=false可不传)
     * @param requestCode     请求码
     */
    public static void start(Activity act, String compressDir, ImageItem imageItem, boolean enableClip, boolean enableDrag, float aspectX, float aspectY, int requestCode) {
        // The aspect values are always put, so with enableClip false the caller can pass 0 and the
        // crop view falls back to the image's own ratio.
        Intent starter = new Intent(act, ImageSelectorEditAct.class);
        starter.putExtra(EXTRA_IMAGE, imageItem);
        starter.putExtra(EXTRA_IMAGE_COMPRESS_DIR, compressDir);
        starter.putExtra(EXTRA_ENABLE_CLIP, enableClip);
        starter.putExtra(EXTRA_ENABLE_DRAG, enableDrag);
        starter.putExtra(EXTRA_ASPECT_X, aspectX);
        starter.putExtra(EXTRA_ASPECT_Y, aspectY);
        act.startActivityForResult(starter, requestCode);
    }

    /** 原始图片信息 */
    private ImageItem imageItem;
    /** 保存压缩文件目录 */
    private String compressDir;
    /** 压缩后的图片路径 */
    private String compressPath;
    /** 是否启用裁剪 */
    private boolean enableClip;
    /** 是否启用拖动 */
    private boolean enableDrag;
    /** 裁剪比例X */
    private float aspectX;
    /** 裁剪比例Y */
    private float aspectY;

    /** 背景任务 */
    private TaskExecutor backgroundTask;

    private ImageView backButton;
    private TextView titleView;
    private TextView okButton;
    private ProgressBar progressBar;
    private TextView leftRotateButton;
    private TextView rightRotateButton;
    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private View blockingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored value above 0 is used as a theme resource id; 0 or a missing key keeps the
        // theme the activity already has.
        int theme = StoragePaths.getPrefs(this).getInt("theme.style", 0);
        if (theme > 0) {
            // Applied before super.onCreate so the views created afterwards pick up the theme.
            setTheme(theme);
        }

        super.onCreate(savedInstanceState);
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.fitStatusBar(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_selector_edit;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);

        backButton = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton.setText(getString(R.string.common_use));
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        leftRotateButton = (TextView) findViewById(R.id.photosedit_left_rotate);
        rightRotateButton = (TextView) findViewById(R.id.photosedit_right_rotate);
        cropView = (UCropView) findViewById(R.id.ucrop);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.image_edit_title));
        findViewById(R.id.ucrop_frame).setBackgroundColor(ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_crop_background));
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Rotation gestures are turned off, so the image turns only through the two buttons, in 90
        // degree steps.
        cropImageView.setRotateEnabled(false);

        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        // The listener fades the view in and removes the touch block once the image has loaded.
        cropImageView.setTransformImageListener(transformListener);

        // The blocking view starts clickable, so the crop area ignores touches until loading
        // finishes.
        addBlockingView();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check drops repeated taps, so one press gives one finish, save or
                // rotation.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                saveEdit();
            }
        });

        leftRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                // A negative angle turns the image left: -90 is a quarter turn counter-clockwise.
                rotateImage(-90);
            }
        });

        rightRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                rotateImage(90);
            }
        });
    }

    @Override
    protected void initData() {
        backgroundTask = new TaskExecutor();

        // An empty compress directory makes loadExtras fail, and the screen closes before any view
        // setup or permission request.
        if (!loadExtras(getIntent())) {
            finish();
            return;
        }

        configureCropView();

        // Compression and loading start only from the permission callback, not from here.
        requestPermission(PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cropImageView != null) {
            // Stops any running crop-view animations when the screen goes out of view.
            cropImageView.cancelAllAnimations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cropView = null;
        // Clearing cropView lets the background save notice that the screen has been destroyed and
        // stop early.
        cropImageView = null;
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) { // 权限申请成功
        super.onPermissionsGranted(requestCode, perms);
        // The request must match and every storage permission must be in the granted list; a
        // partial grant starts nothing.
        if (requestCode == PERMISSION_REQUEST_CODE && perms.size() == StoragePaths.STORAGE_PERMISSIONS.length) {
            compressImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial closes the screen without setting a result, so the caller receives
        // RESULT_CANCELED.
        finish(); // 权限申请失败
    }

    // 加载extras
    private boolean loadExtras(Intent intent) {
        // The image item is read without a null check, while the compress directory is checked
        // below.
        imageItem = (ImageItem) intent.getSerializableExtra(EXTRA_IMAGE);
        compressDir = intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
        if (TextUtils.isEmpty(compressDir)) {
            showToast("参数[imageCompressDir]错误");
            return false;
        }

        enableClip = intent.getBooleanExtra(EXTRA_ENABLE_CLIP, false);
        enableDrag = intent.getBooleanExtra(EXTRA_ENABLE_DRAG, false);
        // A missing aspect extra reads as 0, which configureCropView treats as "no fixed ratio".
        aspectX = intent.getFloatExtra(EXTRA_ASPECT_X, 0);
        aspectY = intent.getFloatExtra(EXTRA_ASPECT_Y, 0);

        return true;
    }

    private void requestPermission(int requestCode) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            String rationale = "应用将要访问你存储设备上的照片";
            checkAndRequestPermissions(rationale, requestCode, StoragePaths.STORAGE_PERMISSIONS);
        }
    }

    // 压缩图片
    private void compressImage() {
        ArrayList<String> list = new ArrayList<>();
        // Only the original path goes in, so a successful result holds one file at index 0.
        list.add(imageItem.getOriginalPath());
        // Output goes into the compressDir folder under the app data path.
        ImageCompressor compressor = ImageCompressor.with(context, StoragePaths.getAppDataPath(context, compressDir))
                .load(list);
        compressor.setQuality(97);
        compressor.launch(new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(List<File> files) {
                if (progressBar == null) {
                    return;
                }

                // A null or empty result list leaves the progress bar showing and loads nothing.
                if (files != null && files.size() > 0) {
                    compressPath = files.get(0).getPath();
                    progressBar.setVisibility(View.GONE);
                    loadImage();
                }
            }

            @Override
            public void onError(Throwable t) {
                // On a compression error the original is copied unchanged into the compress
                // directory and that copy is loaded instead.
                fallbackCompress();
                loadImage();
            }
        });
    }

    // 压缩失败时直接复制原图
    private void fallbackCompress() {
        if (progressBar == null) {
            return;
        }
        dismissLoading();
        String fileName = DirUtils.getFileName(imageItem.getOriginalPath());
        // The target path is the compress directory joined to the original file name, for example
        // the directory plus "a.jpg".
        compressPath = StoragePaths.getAppDataPath(context, compressDir) + fileName;
        DirUtils.copyFile(imageItem.getOriginalPath(), compressPath);
        progressBar.setVisibility(View.GONE);
    }

    // 加载图片
    private void loadImage() {
        Uri uri = null;
        try {
            // The item gets its compressed path at once, before cropping, so even an uncropped
            // result points at the copy.
            imageItem.setCompressPath(compressPath);
            // If compressPath is null, new File throws. The catch leaves uri null, and the branch
            // below logs the error and closes the screen.
            uri = Uri.fromFile(new File(compressPath));
        } catch (Exception e) {
            Log.d(className, Log.getStackTraceString(e));
        }

        if (uri != null && cropImageView != null) {
            try {
                // Input and output are the same URI, so a crop overwrites the compressed file in
                // place and the original stays untouched.
                cropImageView.setImageUri(uri, uri);
            } catch (Exception e) {
                handleError(e);
                finish();
            }
        } else {
            handleError(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    // 保存
    private void saveEdit() {
        // The OK button stays disabled until a save ends, which blocks a second save starting
        // while one is running.
        okButton.setEnabled(false);
        showLoading(getString(R.string.image_saving), false);
        cropAndSave();
    }

    // 裁剪图片
    protected void cropAndSave() {
        // Blocks touches on the crop area so the frame can't move while the bitmap is being cut.
        blockingView.setClickable(true);
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, QUALITY, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                // The cropped image is already in compressPath, because it was set as the output
                // URI.
                dismissLoading();
                finishWithResult();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                dismissLoading();
                handleError(t);
                // After a crop failure the uncropped compressed file is re-encoded in the
                // background and returned anyway.
                saveCroppedImage();
            }
        });
    }

    private void saveCroppedImage() {
        backgroundTask.execute(new TaskExecutor.Task<Boolean>() {
            @Override
            protected void onPostExecute(Boolean result) {
                onSaved(result);
            }

            @Override
            protected Boolean doInBackground2() {
                // This runs on the executor's worker thread, and onPostExecute is delivered back
                // to onSaved.
                return saveEditedImage();
            }

            // 保存图片
            protected synchronized Boolean saveEditedImage() {
                // A null cropView means onDestroy has run, so there is no point writing the file.
                if (cropView == null) {
                    return false;
                }

                try {
                    // Decodes the compressed file and writes it back to the same path at quality
                    // 100.
                    ImageUtils.saveBitmapToFile(compressPath, ImageUtils.decodeFile(compressPath), QUALITY);
                } catch (Exception ex) {
                    handleError(ex);
                    return false;
                }
                return true;
            }

            protected void onSaved(Boolean result) {
                // 刷新图库
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + compressPath)));

                okButton.setEnabled(true);
                dismissLoading();
                // The saved flag is not checked here: the screen finishes with RESULT_OK whether
                // or not the re-encode succeeded.
                finishWithResult();
            }
        });
    }

    // 设置结果
    private void finishWithResult() {
        // The caller reads the returned ImageItem from EXTRA_IMAGE and finds its compressed path
        // set to the edited file.
        imageItem.setCompressPath(compressPath);
        Intent result = new Intent();
        result.putExtra(EXTRA_IMAGE, imageItem);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    // region: 裁剪
    private void handleError(Throwable e) {
        // Makes the crop area touchable again after an error, since a failed load or crop could
        // otherwise leave it blocked.
        blockingView.setClickable(false);
        Log.d(className, Log.getStackTraceString(e));
    }

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onLoadComplete() {
            // This repeats the fade-in started in initVariables, now that the image is ready.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            blockingView.setClickable(false);
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            handleError(e);
            // A failed load closes the screen without setting a result, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
    };

    private void configureCropView() {
        // Pinch-zoom is off as well as rotation gestures, so the user can only move the image and
        // turn it by 90 degrees.
        cropImageView.setScaleEnabled(false);

        // Freestyle mode lets the user resize the crop frame itself; when it is off, the frame
        // keeps its ratio.
        overlayView.setFreestyleCropEnabled(enableDrag);
        // With clipping off, the dim layer is transparent and the frame and grid below are hidden,
        // so the whole view shows the image without a crop mask.
        overlayView.setDimmedColor(!enableClip ? Color.TRANSPARENT : ContextCompat.getColor(context, R.color.ucrop_color_default_dimmed));
        overlayView.setCircleDimmedLayer(false);
        overlayView.setShowCropFrame(enableClip);
        overlayView.setCropFrameColor(ContextCompat.getColor(context, R.color.ucrop_color_default_crop_frame));
        overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        overlayView.setShowCropGrid(enableClip);
        overlayView.setCropGridRowCount(2);
        overlayView.setCropGridColumnCount(2);
        overlayView.setCropGridColor(ContextCompat.getColor(context, R.color.ucrop_color_default_crop_grid));
        overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));

        if (aspectX > 0 && aspectY > 0) {
            // For example, aspectX 3 and aspectY 4 give 0.75, a portrait frame. If either value is
            // 0 or below, 0 is passed and uCrop uses the source image's own ratio.
            float targetAspectRatio = aspectX / aspectY;
            cropImageView.setTargetAspectRatio(targetAspectRatio);
        } else {
            cropImageView.setTargetAspectRatio(0);
        }

        cropImageView.setMaxResultImageSizeX(MAX_RESULT_WIDTH);
        cropImageView.setMaxResultImageSizeY(MAX_RESULT_HEIGHT);
    }


    // 旋转图片
    private void rotateImage(int degree) {
        cropImageView.postRotate(degree);
        // After rotation the image may no longer cover the crop frame; this moves and scales it
        // back so the frame stays filled.
        cropImageView.setImageToWrapCropBounds();
    }

    private void addBlockingView() {
        if (blockingView == null) {
            blockingView = new View(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The view is placed below the header bar, so back and OK stay usable while the crop
            // area is blocked.
            lp.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            blockingView.setLayoutParams(lp);
            // Clickable so it takes taps above the crop view, which it covers because it is added
            // last.
            blockingView.setClickable(true);
        }

        ((RelativeLayout) findViewById(R.id.layout_photobox)).addView(blockingView);
    }
    // endregion
}
