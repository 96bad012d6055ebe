/*
 * Plain fastjson-mapped holder for one evaluation result: overall, integrity and fluency scores, a
 * list of WordScore entries, and the ids and timing of the call. resultCode, resultMsg and
 * postJson carry @JSONField(serialize = false, deserialize = false), so fastjson neither writes
 * nor fills them. They hold only what code sets through their setters. No method here validates or
 * copies anything.
 */
package com.elbevik.app.zjxt.homework.util.speech;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 单词评测结果的DTO对象
 */
public class SpeechScoreResult implements Serializable {
    /**
     * <code>-100</code> result json parse error
     */
    public static final int RESULTCODE_JSON_PARSE_ERRROR = -100;

    /**
     * <code>1</code> result ok
     */
    public static final int RESULTCODE_OK = 1;

    /**
     * 结果代码
     */
    @JSONField(serialize = false, deserialize = false)
    private int resultCode;
    /**
     * 结果描述
     */
    @JSONField(serialize = false, deserialize = false)
    private String resultMsg;
    /**
     * 算法
     */
    private int engineType;
    /**
     * 终端
     */
    private int deviceType;
    /**
     * 令牌ID
     */
    private String tokenId;
    /**
     * 记录
     */
    private String recordId;
    /**
     * 总分
     */
    private int overall;
    /**
     * 音频时长
     */
    private String duration;
    /**
     * 完整度
     */
    private int integrity;
    /**
     * 流利度
     */
    private int fluency;
    /**
     * 评测核心类型
     */
    private int coreType;
    /**
     * 单词列表
     */
    private List<WordScore> items;
    /**
     * 上传参数
     */
    @JSONField(serialize = false, deserialize = false)
    private String postJson;
    /**
     * 耗时
     */
    private long costTime;

    /**
     * Starts at 0 until setResultCode is called, and 0 is neither RESULTCODE_OK (1) nor
     * RESULTCODE_JSON_PARSE_ERRROR (-100).
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * overall, integrity and fluency are whole numbers; a field missing from the parsed JSON
     * leaves 0 here.
     */
    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    /**
     * duration is kept as a string, in whatever form it was given, not as a number.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public int getCoreType() {
        return coreType;
    }

    public void setCoreType(int coreType) {
        this.coreType = coreType;
    }

    /**
     * Returns the stored list itself, so changes to it change this object; null if never set.
     */
    public List<WordScore> getItems() {
        return items;
    }

    public void setItems(List<WordScore> items) {
        this.items = items;
    }

    /**
     * Left out of fastjson output and input, so a serialized copy of this result drops the upload
     * parameters.
     */
    public String getPostJson() {
        return postJson;
    }

    public void setPostJson(String postJson) {
        this.postJson = postJson;
    }

    /**
     * costTime is a long and, unlike resultCode, is read and written by fastjson.
     */
    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
