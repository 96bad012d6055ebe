/*
 * Shows a list of image paths in a swipeable pager with a "position/total" title. A long press on
 * a photo opens a bottom dialog whose save button asks for storage permission. On grant, the image
 * at the current page is downloaded through ApiManager into a pictures folder, then announced to
 * the media scanner. start builds the launching Intent with the same extra keys that initVariables
 * reads.
 */
package com.elbevik.app.library.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.adapter.PhotoViewAdapter;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.api.ApiManager;
import com.elbevik.app.library.support.StoragePaths;
import com.elbevik.app.library.support.base.BaseActivity;
import com.elbevik.app.library.support.util.ActivityUtils;
import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.widget.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewAct extends BaseActivity {

    public static final String EXTRA_IMG_PATHS = "extra.imgPaths";
    public static final String EXTRA_CURRENT_INDEX = "extra.currentIndex";
    /**
     * Tags the storage request so the permission callbacks only react to this screen's save flow.
     */
    static final int PERMISSION_REQUEST_CODE = 0x01;
    ImageView backView;
    TextView btnOk;
    TextView titleView;
    HackyViewPager viewPager;
    private PhotoViewAdapter adapter;
    private ArrayList<String> imgPaths;
    private int currentIndex;
    private AlertDialog saveDialog;

    private String saveDirPath;
    private String fileName;

    @Override
    protected int getLayoutId() {
        return R.layout.act_photo_view;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        imgPaths = new ArrayList<>();
        ActivityUtils.setTranslucentStatus(this);
        ActivityUtils.fitStatusBar(this);

        backView = (ImageView) findViewById(R.id.back_view);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);

        // This replaces the empty list created above; updateTitle and the adapter both need a
        // non-null list here, so callers should always pass EXTRA_IMG_PATHS, which start does.
        imgPaths = getIntent().getStringArrayListExtra(EXTRA_IMG_PATHS);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);

        btnOk.setVisibility(View.GONE);
        updateTitle();
        adapter = new PhotoViewAdapter(this, imgPaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps currentIndex on the visible page, because the permission callback saves whichever
        // image is current when permission is granted.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.setListener(new PhotoViewAdapter.OnPhotoEventListener() {
            @Override
            public void onPhotoClick(int position, String path) {

            }

            @Override
            public void onPhotoLongClick(int position, String path) {
              showSaveDialog();
            }

            @Override
            public void onLoadFailed(String path) {
                showToast("图片加载失败,请稍后再试");
            }

            @Override
            public void onImageReady(String path, ImageView imageView) {

            }

            @Override
            public void onCoverClick(int position, String path) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
        }
    }

    private void updateTitle() {
        // Positions are shown 1-based, e.g. index 0 of 4 paths gives "图片预览1/4".
        String title = "图片预览" + (currentIndex + 1) + "/" + imgPaths.size();
        titleView.setText(title);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The save runs only when every requested storage permission was granted: if the array
        // held two and only one was granted, the sizes differ and nothing is saved.
        if(requestCode == PERMISSION_REQUEST_CODE && StoragePaths.STORAGE_PERMISSIONS.length == perms.size()) {
                String url = imgPaths.get(currentIndex);
                saveDirPath = StoragePaths.getPicturesDir(context, "DemoGallery").getPath();
                fileName = DirUtils.getFileName(url);
                saveImage(url, saveDirPath, fileName);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A denial does not ask again; the user can start the save from the dialog once more.
            showToast("未获得存储权限,无法保存图片");
        }
    }

    private void requestStoragePermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_storage), PERMISSION_REQUEST_CODE, StoragePaths.STORAGE_PERMISSIONS);
    }


    /**
     * The dialog is built once on first use and reused afterwards. The title feature is removed
     * before the first show, and the window is anchored to the bottom of the screen.
     */
    private void showSaveDialog() {
        if (saveDialog == null) {
            AlertDialog.Builder builder = new  AlertDialog.Builder(this);
            builder.setCancelable(true);

            View view = View.inflate(this, R.layout.dialog_save_photo_bottom, null);
            TextView btnSave = (TextView) view.findViewById(R.id.tv_save_photo);
            TextView btnCancel = (TextView) view.findViewById(R.id.tv_save_cancel);

            // The save button only starts the permission request and closes the dialog; the
            // download begins in onPermissionsGranted.
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                    // The field is read at click time, when builder.create has already assigned
                    // it.
                    saveDialog.dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveDialog.dismiss();
                }
            });

            builder.setView(view);
            saveDialog = builder.create();
          
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = saveDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }

        saveDialog.show();
    }


    /**
     * dirPath and fileName are final so the callback can rebuild the saved file's location on
     * success.
     */
    private void saveImage(String url, final String dirPath, final String fileName) {
        ApiManager.getInstance().download(className, url, dirPath, fileName, null, new ApiCallback() {
            @Override
            public void onError(int code, String errorMessage, String showErrorMessage) {
                showToast("图片保存失败！");
            }

            @Override
            public void onProgress(long max, long value) {

            }

            @Override
            public void onSuccess() {
                // The scan broadcast tells the media scanner about the new file so gallery apps
                // can list it.
                File file = new File(dirPath, fileName);
                PhotoViewAct.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                        + file.getAbsolutePath())));
                showToast("图片已保存到："+saveDirPath+fileName);
            }
        });
    }

    /**
     * Launches this screen from an Activity with the paths to show and the starting page index.
     */
    public static void start(Activity activity,ArrayList<String> imgPaths, int currentIndex){
        Intent intent = new Intent(activity, PhotoViewAct.class);
        intent.putExtra(PhotoViewAct.EXTRA_IMG_PATHS,imgPaths);
        intent.putExtra(PhotoViewAct.EXTRA_CURRENT_INDEX,currentIndex);
        activity.startActivity(intent);
    }
}
