/*
 * Names two kinds of uploaded file, each constant overriding both abstract getters to give a
 * lowercase string value and a short description.
 */
package com.elbevik.app.zjxt.common.enums;

/**
 * 文件类型
 */
public enum UploadFileType {
    FILE {
        @Override
        public String getValue() {
            return "file";
        }

        @Override
        public String getDesc() {
            return "普通的文件";
        }
    },

    AVATAR {
        @Override
        public String getValue() {
            return "avatar";
        }

        @Override
        public String getDesc() {
            return "头像文件";
        }
    };

    public abstract String getValue();

    public abstract String getDesc();
}
