/*
 * Holds the options for the image selector as values that can only be read from outside. The
 * constructor is private, so an instance comes only from Builder.build, which makes a fresh object
 * and has applyTo copy all thirteen builder fields onto it. The initial values on ImageConfig's
 * own fields are therefore always overwritten, and the builder's values are the real defaults: up
 * to 9 images, single mode, camera and edit on, clip, compress, drag and original button off, both
 * ratios 0, and the "medias/image/" directories. Being Serializable lets it be stored in an Intent
 * extra.
 */
package com.elbevik.app.library.image.model;

import com.elbevik.app.library.image.constant.SelectMode;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageConfig implements Serializable {

    /**
     * 最大选择张数
     */
    private int maxSelectount = 9;
    /**
     * 选择模式
     */
    private int mSelectCountMode = SelectMode.MODE_SINGLE.getValue();
    /**
     * 是否显示照相机
     */
    private boolean mIsShowCamera = true;
    /**
     * 是否显示预览和编辑
     */
    private boolean isEnableEdit = true;
    /**
     * 是否启用剪裁
     */
    private boolean isEnableClip = false;
    /**
     * 是否启用压缩
     */
    private boolean enableCompress = false;
    /**
     * X比例
     */
    private float aspectRatioX = 0;
    /**
     * Y比例
     */
    private float aspectRatioY = 0;
    /**
     * 是否启用拖动排序
     */
    private boolean isEnableDrag = false;

    /**
     * 是否显示原图按钮
     */
    private boolean showOriginalBtn = false;

    /**
     * 图片目录路径
     */
    private String imageRootDir;

    /**
     * 图片压缩目录
     */
    private String imageCompressDir;

    /**
     * 初始选中图片
     */
    private ArrayList<ImageItem> selectImageList = new ArrayList<>();

    /**
     * Private so callers cannot get an unconfigured instance; only Builder.build calls it.
     */
    private ImageConfig() {

    }


    /**
     * Returns whatever the builder was given, with no range check in this class, so 0 or a
     * negative count passes through unchanged.
     */
    public int getMaxSelectount() {
        return maxSelectount;
    }

    /**
     * Defaults to a SelectMode value, but setSelectCountMode accepts any int without checking it.
     */
    public int getSelectCountMode() {
        return mSelectCountMode;
    }

    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    public boolean isEnableEdit() {
        return isEnableEdit;
    }

    public String getImageRootDir() {
        return imageRootDir;
    }

    public String getImageCompressDir() {
        return imageCompressDir;
    }

    public boolean isEnableClip() {
        return isEnableClip;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public boolean isEnableDrag() {
        return isEnableDrag;
    }

    public boolean isShowOriginalBtn() {
        return showOriginalBtn;
    }

    /**
     * Returns the very list held here, which applyTo took by reference from the builder, so
     * changes made through it are seen by the builder and by every config built from it.
     */
    public ArrayList<ImageItem> getSelectImageList() {
        return selectImageList;
    }


    /**
     * Setters return the builder for chaining, except setSelectImageList, which returns void and
     * so must be called as a separate statement.
     */
    public static class Builder {

        /**
         * 最大选择张数
         */
        private int maxSelectCount = 9;
        /**
         * 选择模式
         */
        private int selectCountMode = SelectMode.MODE_SINGLE.getValue();
        /**
         * 是否显示照相机
         */
        private boolean showCamera = true;
        /**
         * 是否显示预览和编辑
         */
        private boolean enableEdit = true;
        /**
         * 是否启用剪裁
         */
        private boolean enableClip = false;
        /**
         * 是否启用压缩
         */
        private boolean enableCompress = false;
        /**
         * X比例
         */
        private float aspectRatioX = 0;
        /**
         * Y比例
         */
        private float aspectRatioY = 0;
        /**
         * 是否启用拖动排序
         */
        private boolean enableDrag = false;

        /**
         * 是否显示原图按钮
         */
        private boolean showOriginalBtn = false;

        /**
         * 图片目录路径
         */
        private String imageRootDir = "medias/image/";

        /**
         * 图片压缩目录
         */
        private String imageCompressDir = "medias/image/compress/";

        /**
         * 初始选中图片
         */
        private ArrayList<ImageItem> selectImageList = new ArrayList<>();

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setSelectCountMode(int selectCountMode) {
            this.selectCountMode = selectCountMode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        /**
         * Any string, null included, replaces the "medias/image/" default unchanged.
         */
        public Builder setImageRootDir(String imageRootDir) {
            this.imageRootDir = imageRootDir;
            return this;
        }

        public Builder setEnableClip(boolean enableClip) {
            this.enableClip = enableClip;
            return this;
        }

        public Builder setEnableCompress(boolean enableCompress) {
            this.enableCompress = enableCompress;
            return this;
        }

        public Builder setAspectRatioX(float aspectRatioX) {
            this.aspectRatioX = aspectRatioX;
            return this;
        }

        public Builder setAspectRatioY(float aspectRatioY) {
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public Builder setEnableDrag(boolean enableDrag) {
            this.enableDrag = enableDrag;
            return this;
        }

        public Builder setShowOriginalBtn(boolean showOriginalBtn) {
            this.showOriginalBtn = showOriginalBtn;
            return this;
        }

        public Builder setImageCompressDir(String imageCompressDir) {
            this.imageCompressDir = imageCompressDir;
            return this;
        }

        /**
         * Stores the caller's list by reference; passing null leaves the built config's list null
         * instead of the empty default.
         */
        public void setSelectImageList(ArrayList<ImageItem> selectImageList) {
            this.selectImageList = selectImageList;
        }

        /**
         * Copies field by field, so a new option needs a field in both classes and a line here, or
         * the config keeps its own initial value.
         */
        private void applyTo(ImageConfig imageConfig) {
            imageConfig.maxSelectount = maxSelectCount;
            imageConfig.mSelectCountMode = selectCountMode;
            imageConfig.mIsShowCamera = showCamera;
            imageConfig.isEnableEdit = enableEdit;
            imageConfig.imageRootDir = imageRootDir;
            imageConfig.isEnableClip = enableClip;
            imageConfig.enableCompress = enableCompress;
            imageConfig.aspectRatioX = aspectRatioX;
            imageConfig.aspectRatioY = aspectRatioY;
            imageConfig.isEnableDrag = enableDrag;
            imageConfig.showOriginalBtn = showOriginalBtn;
            imageConfig.imageCompressDir = imageCompressDir;
            imageConfig.selectImageList = selectImageList;
        }

        /**
         * Each call builds a separate config, but configs from the same builder share one
         * selectImageList object: build twice, add an item to the first config's list, and the
         * second config's list holds it too.
         */
        public ImageConfig build() {
            ImageConfig imageConfig = new ImageConfig();
            applyTo(imageConfig);
            return imageConfig;
        }

    }
}
