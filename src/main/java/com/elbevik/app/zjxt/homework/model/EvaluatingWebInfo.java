/*
 * Serializable settings for one recording and evaluation run: time bounds, the content to record
 * and the names of four completion callbacks, all as plain fields.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class EvaluatingWebInfo implements Serializable {

    /**
     * Plain ints with no unit fixed here. No setter checks that minTime stays at or below maxTime
     * or that either is positive.
     */
    private int maxTime;//最大录制时间
    private int minTime;//最小录制时间
    private String recordContent;//录制的内容
    /**
     * The four completion fields are only stored strings, and this class never calls them. Null or
     * empty values are kept as given, so whatever dispatches them must cope with an unset one.
     */
    private String evaluatingStartUpCompletion;//开始录制的回调函数
    private String maxTimeStopRecordCompletion;//录制达到最大时间的回调函数
    private String evaluatingResultCompletion;//评测结果的回调函数
    private String cannotRecordCompletion;//不能录制的回调函数

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public String getEvaluatingStartUpCompletion() {
        return evaluatingStartUpCompletion;
    }

    public void setEvaluatingStartUpCompletion(String evaluatingStartUpCompletion) {
        this.evaluatingStartUpCompletion = evaluatingStartUpCompletion;
    }

    public String getMaxTimeStopRecordCompletion() {
        return maxTimeStopRecordCompletion;
    }

    public void setMaxTimeStopRecordCompletion(String maxTimeStopRecordCompletion) {
        this.maxTimeStopRecordCompletion = maxTimeStopRecordCompletion;
    }

    public String getEvaluatingResultCompletion() {
        return evaluatingResultCompletion;
    }

    public void setEvaluatingResultCompletion(String evaluatingResultCompletion) {
        this.evaluatingResultCompletion = evaluatingResultCompletion;
    }

    public String getCannotRecordCompletion() {
        return cannotRecordCompletion;
    }

    public void setCannotRecordCompletion(String cannotRecordCompletion) {
        this.cannotRecordCompletion = cannotRecordCompletion;
    }
}
