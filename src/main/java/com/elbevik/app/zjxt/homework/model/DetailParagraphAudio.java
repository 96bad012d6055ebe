/*
 * Serializable audio clip reference with an id, a URL and an integer duration, plus a lookup that
 * prefers a local copy over the remote URL.
 */
package com.elbevik.app.zjxt.homework.model;

import android.content.Context;

import com.elbevik.app.library.support.util.DirUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.StoragePaths;

import java.io.File;
import java.io.Serializable;

public class DetailParagraphAudio implements Serializable {

    private int AudioId;

    private String AudioUrl;

    private int AudioTime;

    public String getAudioUrl() {
        return AudioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        AudioUrl = audioUrl;
    }

    public int getAudioId() {
        return AudioId;
    }

    public void setAudioId(int audioId) {
        AudioId = audioId;
    }

    public int getAudioTime() {
        return AudioTime;
    }

    public void setAudioTime(int audioTime) {
        AudioTime = audioTime;
    }

    /**
     * 判断本地是否已存在对应文件
     */
    public String getIfHasFilePath(Context ctx) {
        // A blank URL short-circuits to an empty string, so callers get "", a local absolute path
        // or the URL itself.
        if (StringUtils.isBlank(this.getAudioUrl())) {
            return "";
        } else {
            // Looks only under the app data path's medias/audio/ folder and names the file by
            // DirUtils.getFileName of the URL. Nothing here downloads or saves the file.
            File saveFile = new File(StoragePaths.getAppDataPath(ctx, "medias/audio/"),
                    DirUtils.getFileName(this.getAudioUrl()));
            if (saveFile.exists()) {
                return saveFile.getAbsolutePath();
            } else {
                return this.getAudioUrl();
            }
        }
    }
}
