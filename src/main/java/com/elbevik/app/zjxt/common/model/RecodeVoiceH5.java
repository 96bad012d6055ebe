package com.elbevik.app.zjxt.common.model;

import java.io.Serializable;

/**
 * 录音结果，转成 JSON 交给网页脚本：ret 1 成功 0 失败，time 录音秒数，filename 本地文件，
 * msg 提示信息，url 上传后的地址。Unset fields are left out of the JSON (null strings) or sent
 * as 0.
 */
public class RecodeVoiceH5 implements Serializable {

    private int ret;
    private int time;
    private String filename;
    private String msg;
    private String url;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
