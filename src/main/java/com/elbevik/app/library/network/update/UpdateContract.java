/*
 * Groups the three callbacks of an update check: one parses the server reply, one reports an
 * UpdateError, and one hands over an UpdateManager when a newer version exists.
 */
package com.elbevik.app.library.network.update;

/**
 * 检查更新的解析器与结果监听
 */
public interface UpdateContract {

    /**
     * 把检查更新接口的应答解析为 UpdateInfo
     */
    interface Parser {
        /**
         * Gets the raw reply text, and may throw instead of returning a result.
         */
        UpdateInfo parse(String json) throws Exception;
    }

    /**
     * 检查失败，或手动检查时已是最新版本
     */
    interface OnErrorListener {
        void onError(UpdateError error);
    }

    /**
     * 有新版本：update.getUpdateInfo() 给出版本信息，update.startUpdate() 开始下载
     */
    interface OnUpdateListener {
        void onUpdate(UpdateManager update);
    }
}
