/*
 * Holds the result of one update check. It is a plain Serializable bag of public fields with no
 * logic, filled in by the parser.
 */
package com.elbevik.app.library.network.update;

import java.io.Serializable;

/**
 * 版本更新信息，由 UpdateContract.Parser 从检查更新接口的应答中得出
 */
public class UpdateInfo implements Serializable {

    /**
     * 服务器版本号是否高于已安装的版本
     */
    public boolean hasUpdate;

    /**
     * 更新说明
     */
    public String updateContent;

    /**
     * Used with the package name to name the downloaded file.
     */
    public int versionCode;

    /**
     * Shown as the title of the download notification.
     */
    public String versionName;

    /**
     * 安装包下载地址
     */
    public String url;

    /**
     * 是否强制更新
     */
    public boolean isForce;

    /**
     * 用户是否可以暂不更新
     */
    public boolean isIgnorable;
}
