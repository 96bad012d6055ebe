/*
 * Lets the user rotate and crop one image and sends the edited copy back to the calling activity.
 * A caller opens it through start with a path and an ImageConfig. initData reads both, sets up the
 * crop overlay and asks for storage permission, and only a full grant leads on to loadImage.
 * loadImage compresses the source into the output directory and sets resultPath, which every later
 * step shares: the crop view reads from it when the file exists and writes its output to it.
 * Saving crops into resultPath, or re-encodes that file on a TaskExecutor when the crop fails, and
 * returnResult then replies with an ImageItem and RESULT_OK.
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
import com.elbevik.app.library.image.model.ImageConfig;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.DateUtils;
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

public class ImageGroupSelectorEditAct extends BaseActivity {

    public static final String EXTRA_PATH = "extra.path";
    public static final String EXTRA_RESULT = "extra.result";

    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";

    public static final String EXTRA_ENABLE_CLIP = "extra.enable.clip";
    public static final String EXTRA_ENABLE_DRAG = "extra.enable.drag";
    public static final String EXTRA_ASPECT_X = "extra.aspect.x";
    public static final String EXTRA_ASPECT_Y = "extra.aspect.y";

    /**
     * Kept private, so the config can only be put in by start, and readIntentExtras casts this
     * extra without a null check.
     */
    private static final String EXTRA_CONFIG = "extra.config";

    /**
     * Default compress quality
     */
    public static final int COMPRESS_QUALITY = 100;

    /**
     * Max size of the cropped result image
     */
    public static final int MAX_RESULT_WIDTH = 1440;
    /**
     * Passed to setMaxResultImageSizeX and setMaxResultImageSizeY in configureCropView, so a crop
     * result larger than 1440 by 1920 pixels is scaled down to fit these bounds.
     */
    public static final int MAX_RESULT_HEIGHT = 1920;

    /**
     * The caller's original file; this class writes only to resultPath and never to this path.
     */
    private String sourcePath;
    /**
     * The compress directory from the config, or the image root directory when that is empty; both
     * are resolved through StoragePaths.getAppDataPath.
     */
    private String outputDir;
    /**
     * Set by one of the compressor callbacks before loadCropImage runs; it names the crop output
     * and the file returnResult reports.
     */
    private String resultPath;
    private ImageConfig config;

    private ImageView backView;

    private TextView okButton;

    private TextView titleView;

    private ProgressBar progressBar;

    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;

    private TextView leftRotateView;
    private TextView rightRotateView;

    /**
     * A full-size clickable view over the photo area that swallows touches while it is clickable,
     * that is, until the image has loaded and again while a save runs.
     */
    private View blockView;

    /**
     * Created in initData and used only for the background re-save in saveImageToFile.
     */
    private TaskExecutor worker;
    static final int PERMISSION_REQUEST_CODE = 0X002;

    /**
     * The only place EXTRA_CONFIG is set, so launching this activity without start leaves config
     * null for readIntentExtras.
     */
    public static void start(Activity context, ImageConfig config, String path, int reqCode) {
        Intent intent = new Intent(context, ImageGroupSelectorEditAct.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_CONFIG, config);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because setTheme has to come before the layout is inflated; a
        // stored value of 0 keeps the manifest theme.
        int theme = StoragePaths.getPrefs(this).getInt("theme.style", 0);
        if (theme > 0)
            setTheme(theme);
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
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton.setText(getString(R.string.common_use));

        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);


        leftRotateView = (TextView) findViewById(R.id.photosedit_left_rotate);
        rightRotateView = (TextView) findViewById(R.id.photosedit_right_rotate);

        cropView = (UCropView) findViewById(R.id.ucrop);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.image_edit_title));

        findViewById(R.id.ucrop_frame).setBackgroundColor(ContextCompat.getColor(this, com.yalantis.ucrop.R.color.ucrop_color_crop_background));

        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        // The rotate gesture is turned off, so rotation happens only in 90-degree steps through
        // the two rotate buttons.
        cropImageView.setRotateEnabled(false);

        cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        cropImageView.setTransformImageListener(transformListener);

        // Runs after the views are looked up, because layout_photobox must already exist to
        // receive the block view.
        initBlockView();
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button ignores clicks that ClickUtils reports as too quick, so a double tap
                // cannot finish twice or rotate twice.
                if(ClickUtils.isFastClick()) return;
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()) return;
                onSaveClicked();
            }
        });
        leftRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()) return;
                rotateImage(-90);
            }
        });
        rightRotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isFastClick()) return;
                rotateImage(90);
            }
        });
    }

    @Override
    protected void initData() {
        worker = new TaskExecutor();

        // A false result means the config has no root directory; the screen closes before any crop
        // setup or permission request.
        boolean success = readIntentExtras(getIntent());
        if(!success) {
            finish();
            return;
        }

        // Needs both cropImageView and overlayView from initVariables and config from
        // readIntentExtras, so it must run after them.
        configureCropView();

        requestPermission(PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops uCrop's running animations so they do not keep driving the view while the screen
        // is hidden.
        if (cropImageView != null)
            cropImageView.cancelAllAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling these views is what the null checks in loadCropImage and doSave detect after the
        // activity is gone.
        cropView = null;
        cropImageView = null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The image loads only when every entry of STORAGE_PERMISSIONS was granted; a partial
        // grant leaves the screen without an image.
        if (requestCode == PERMISSION_REQUEST_CODE && perms.size() == StoragePaths.STORAGE_PERMISSIONS.length) {
            loadImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial closes the screen without a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * @param intent 启动Act的Intent
     * @return true | false 是否解析参数成功
     */
    private boolean readIntentExtras(Intent intent) {
        sourcePath = intent.getStringExtra(EXTRA_PATH);

        config = (ImageConfig) intent.getSerializableExtra(EXTRA_CONFIG);

        // An empty root directory is rejected because outputDir would fall back to it.
        if (TextUtils.isEmpty(config.getImageRootDir())) {
            showToast("参数[imageRootDir]错误");
            return false;
        }

        if (TextUtils.isEmpty(config.getImageCompressDir())) {
            outputDir = config.getImageRootDir(); // 如果为空，则用imageRootDir
        } else {
            outputDir = config.getImageCompressDir();
        }

        return true;
    }

    /**
     * 动态请求权限
     */
    private void requestPermission(int requestCode) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            checkAndRequestPermissions("应用将要访问你存储设备上的照片", requestCode, StoragePaths.STORAGE_PERMISSIONS);
        }
    }

    private void loadImage() {

        // The compressor takes a list, so the single source path is wrapped in one.
        ArrayList<String> temps = new ArrayList<>();
        temps.add(sourcePath);

        // The source is run through the compressor first, and the crop view loads the compressed
        // copy; only when that fails does it read the original, which it never writes.
        ImageCompressor.with(context, StoragePaths.getAppDataPath(context, outputDir)).load(temps).launch(new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(List<File> files) {
                // Checked because the compressor calls back asynchronously.
                if (progressBar == null)
                    return;

                // 确保只返回一个
                if (files != null && files.size() > 0) {
                    // Only the first file is used; an empty or null list leaves resultPath unset
                    // and loads nothing.
                    resultPath = files.get(0).getPath();

                    progressBar.setVisibility(View.GONE);
                    loadCropImage();
                }
            }

            @Override
            public void onError(Throwable e) {
                // When compression fails, the crop reads the source file directly and saves to a
                // new file in the output directory, leaving the source untouched.
                fallbackToSource();

                loadCropImage();
            }
        });
    }

    /**
     * 压缩失败时，回落回原始Uri
     */
    private void fallbackToSource() {
        if (progressBar == null)
            return;

        dismissLoading();
        // A fresh name such as edit_ followed by the current millis, in the same directory the
        // compressor writes to.
        File outFile = new File(StoragePaths.getAppDataPath(context, outputDir), "edit_" + System.currentTimeMillis() + ".jpg");
        // The parent directory is created so the crop can later write there. The file itself does
        // not exist yet, so loadCropImage falls back to reading sourcePath.
        outFile.getParentFile().mkdirs();
        resultPath = outFile.getPath();

        progressBar.setVisibility(View.GONE);
    }

    private void loadCropImage() {
        Uri uri = null;
        Uri inputUri = null;
        try {
            uri = Uri.fromFile(new File(resultPath));
            // After a successful compression the compressed file exists and serves as both input
            // and output, so the crop overwrites that copy. After a fallback the new file is
            // missing, so the source is read instead.
            inputUri = new File(resultPath).exists() ? uri : Uri.fromFile(new File(sourcePath));
        } catch (Exception e) {
            Log.d(className, Log.getStackTraceString(e));
        }

        // A null uri means building it from resultPath threw, and a null cropImageView means the
        // activity was destroyed; both end the screen with an error.
        if (uri != null && cropImageView != null) {
            try {
                // The crop result is written to resultPath, never to the source file.
                cropImageView.setImageUri(inputUri, uri); // 第二个uri为输出uri
            } catch (Exception e) {
                handleError(e);
                finish();
            }
        } else {
            handleError(new NullPointerException(getString(com.yalantis.ucrop.R.string.ucrop_error_input_data_is_absent)));
            finish();
        }
    }

    private void onSaveClicked() {
        // Disabled so a second tap cannot start another crop. It is re-enabled only in
        // onSaveComplete, just before the screen finishes.
        okButton.setEnabled(false);

        showLoading(getString(R.string.image_saving), false);
        cropAndSave();
    }

    protected void cropAndSave() {
        // Blocks touches on the crop area while uCrop reads the current crop rectangle and writes
        // the file.
        blockView.setClickable(true);

        // The crop is written to the output uri set in loadCropImage, so resultPath ends up
        // holding the edited image.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, new BitmapCropCallback() {

            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {

                dismissLoading();
                returnResult();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {

                dismissLoading();
                handleError(t);

                // 裁剪失败时重新保存位图
                saveImageToFile();
            }
        });
    }

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onLoadComplete() {
            // Fades the crop view in once the bitmap is ready and releases the block view so the
            // user can start editing.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            blockView.setClickable(false);
        }

        @Override
        public void onRotate(float currentAngle) {
            // do nothing
        }

        @Override
        public void onScale(float currentScale) {
            // do nothing
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A bitmap that cannot be loaded closes the screen without a result.
            handleError(e);
            finish();
        }
    };

    /**
     * 将编辑过的类保存并覆盖之前保存的位图
     */
    private void saveImageToFile() {

        worker.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground2() {
                return doSave();
            }

            @Override
            protected void onPostExecute(Object result) {
                onSaveComplete((Boolean) result);
            }

            protected synchronized Boolean doSave() {
                // Returns false when the activity was destroyed while the task was queued.
                if (null == cropView)
                    return false;

                try {
                    // Decodes resultPath if that file exists, otherwise the source, and writes it
                    // back to resultPath as JPEG at COMPRESS_QUALITY.
                    ImageUtils.saveBitmapToFile(resultPath, ImageUtils.decodeFile(new File(resultPath).exists() ? resultPath : sourcePath), COMPRESS_QUALITY);
                } catch (Exception e) {
                    handleError(e);
                    return false;
                }
                return true;
            }

            protected void onSaveComplete(Boolean success) {
                // Asks the media scanner to index resultPath so the saved file shows up in
                // galleries. onSaveComplete then returns the result for either value of success.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultPath)));

                okButton.setEnabled(true);
                dismissLoading();
                returnResult();
            }
        });
    }

    private void returnResult() {
        // Both path fields carry the original source; the name comes from the file name of
        // resultPath and the time from DateUtils.
        ImageItem imageItem = new ImageItem(sourcePath, sourcePath, DirUtils.getFileName(resultPath), DateUtils.currentTimeMillis());
        imageItem.setCompressPath(resultPath);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, imageItem);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 出错时解除遮挡并打印日志
     * @param t
     */
    private void handleError(Throwable t) {
        // Releases the block view so the screen stays usable, then logs the full stack trace under
        // className.
        blockView.setClickable(false);
        Log.d(className, Log.getStackTraceString(t));
    }

    /**
     * Applies the image config to the crop views.
     */
    private void configureCropView() {
        // With scaling off and the rotate gesture off, the user can only pan and use the rotate
        // buttons.
        cropImageView.setScaleEnabled(false);// 不允许放大和缩小

        overlayView.setFreestyleCropEnabled(config.isEnableDrag()); // 是否可拖动
        // Without clipping, the area outside the crop frame is not dimmed, and the frame and grid
        // below are hidden.
        overlayView.setDimmedColor(config.isEnableClip() ? ContextCompat.getColor(context, R.color.ucrop_color_default_dimmed) : Color.TRANSPARENT);
        overlayView.setCircleDimmedLayer(false);

        overlayView.setShowCropFrame(config.isEnableClip()); // 显示方框
        overlayView.setCropFrameColor(ContextCompat.getColor(context, R.color.ucrop_color_default_crop_frame));

        overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        overlayView.setShowCropGrid(config.isEnableClip()); // 是否显示网格线
        // A grid of 2 rows and 2 columns splits the crop frame into four equal cells.
        overlayView.setCropGridRowCount(2);
        overlayView.setCropGridColumnCount(2);

        overlayView.setCropGridColor(ContextCompat.getColor(context, R.color.ucrop_color_default_crop_grid));
        overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));

        float aspectRatioX = config.getAspectRatioX();
        float aspectRatioY = config.getAspectRatioY();

        // For example, X=4 and Y=3 give a target ratio of 1.333. If either value is zero or
        // negative, uCrop receives 0f, which makes it use the image's own aspect ratio.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else {
            cropImageView.setTargetAspectRatio(0f);
        }
        cropImageView.setMaxResultImageSizeX(MAX_RESULT_WIDTH);
        cropImageView.setMaxResultImageSizeY(MAX_RESULT_HEIGHT);
    }

    /**
     * Rotates by the given angle, then moves and scales the image so that it covers the crop
     * bounds again after the turn.
     */
    private void rotateImage(int angle) {
        cropImageView.postRotate(angle);
        cropImageView.setImageToWrapCropBounds();

    }

    private void initBlockView() {
        // Creates the view only once, but it is added to the layout on every call; here it is
        // called once, from initVariables.
        if (blockView == null) {
            blockView = new View(this);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placed below bar_layout so the back and OK buttons in the head bar stay clickable
            // while the block is active.
            params.addRule(RelativeLayout.BELOW, R.id.bar_layout);
            blockView.setLayoutParams(params);
            blockView.setClickable(true);
        }

        ((RelativeLayout) findViewById(R.id.layout_photobox)).addView(blockView);
    }
}
