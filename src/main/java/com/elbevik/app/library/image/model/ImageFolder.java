/*
 * Describes an image folder for the selector, identified by its path alone. equals and hashCode
 * both use only path, so two folders with the same path match whatever their name, cover or
 * images. The cover starts as an empty ImageItem and images stays null until setImages is called.
 */
package com.elbevik.app.library.image.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    private String name;
    private String path;
    private ImageItem cover = new ImageItem();
    private ArrayList<ImageItem> images;
    private boolean isSelected;

    @Override
    public boolean equals(Object o) {
        // A non-ImageFolder argument makes the cast fail; the exception is printed and the check
        // falls back to identity equality. TextUtils.equals counts two null paths as equal.
        try {
            ImageFolder f = (ImageFolder) o;
            return TextUtils.equals(f.path, this.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which keeps it consistent with equals treating two null paths
        // as equal.
        return path == null ? 0 : path.hashCode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
