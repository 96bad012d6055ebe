/*
 * Serializable settings for a speech evaluation, set up for one of two engines. The CoreType
 * constructor fills only the chivox core type and recording duration. The String constructor fills
 * only the skegn core type and age group, leaving the other pair at null and 0.
 */
package com.elbevik.app.zjxt.homework.util.speech;

import com.chivox.core.CoreType;

import java.io.Serializable;

/**
 * 语音引擎配置类
 */
public class SpeechConfig implements Serializable {
    // 评测核心类型
    private CoreType chivoxCoreType;
    // 评测核心类型
    private String skegnCoreType;
    // 年龄段
    private int skegnAgeGroup;
    // 录音时长
    private long chivoxRecDuration;

    public SpeechConfig(CoreType chivoxCoreType, long chivoxRecDuration) {
        this.chivoxCoreType = chivoxCoreType;
        this.chivoxRecDuration = chivoxRecDuration;
    }

    public SpeechConfig(String skegnCoreType, int skegnAgeGroup) {
        this.skegnCoreType = skegnCoreType;
        this.skegnAgeGroup = skegnAgeGroup;
    }

    public CoreType getChivoxCoreType() {
        return chivoxCoreType;
    }

    /**
     * Setters let a caller fill the other engine's pair after construction; nothing here checks
     * which pair is in use.
     */
    public void setChivoxCoreType(CoreType chivoxCoreType) {
        this.chivoxCoreType = chivoxCoreType;
    }

    public String getSkegnCoreType() {
        return skegnCoreType;
    }

    public void setSkegnCoreType(String skegnCoreType) {
        this.skegnCoreType = skegnCoreType;
    }

    public int getSkegnAgeGroup() {
        return skegnAgeGroup;
    }

    public void setSkegnAgeGroup(int skegnAgeGroup) {
        this.skegnAgeGroup = skegnAgeGroup;
    }

    public long getChivoxRecDuration() {
        return chivoxRecDuration;
    }

    public void setChivoxRecDuration(long chivoxRecDuration) {
        this.chivoxRecDuration = chivoxRecDuration;
    }

}
