/*
 * Describes textbook volumes (上册 = 1, 下册 = 2, 全部 = 3) and offers lookups by value plus a builder
 * for a selectable list. In that list the "all" option comes first.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

import com.elbevik.app.zjxt.homework.model.BookVolumesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上册，下册
 */
public enum VolumeType {
    FIRSTVOLUME {
        @Override
        public String getName() {
            return "上册";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    TWOVOLUME {
        @Override
        public String getName() {
            return "下册";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    ALLVOLUME {
        @Override
        public String getName() {
            return "全部";
        }

        @Override
        public int getValue() {
            return 3;
        }
    };

    public abstract String getName();
    public abstract int getValue();
    /**
     * Returns null for any value other than 1, 2 or 3.
     */
    public static VolumeType getItem(int value){
        for(VolumeType volume:values()){
            if(volume.getValue() == value){
                return volume;
            }
        }
        return null;
    }
    /**
     * Returns an empty string for any value other than 1, 2 or 3.
     */
    public static String getItemName(int value){
        for(VolumeType volume:values()){
            if(volume.getValue() == value){
                return volume.getName();
            }
        }
        return "";
    }

    /**
     * Creates a new BookVolumesInfo per constant, each time it is called, filling in the name and
     * value.
     */
    public static List<BookVolumesInfo> getVolumesLsit(){
        List<BookVolumesInfo> list = new ArrayList<>();
        for(VolumeType volume:values()){
            BookVolumesInfo info = new BookVolumesInfo();
            info.setName(volume.getName());
            info.setValue(volume.getValue());
            // Inserting ALLVOLUME at index 0 after the other two have been appended gives the
            // order [全部 (3), 上册 (1), 下册 (2)] rather than declaration order.
            if (volume == ALLVOLUME) {
                list.add(0, info);
            } else {
                list.add(info);
            }
        }
        return list;
    }
}
