/*
 * Holds one speech evaluation result: the overall, integrity and fluency scores, the wave time, a
 * tip in info and per-character details, plus locally set fields for error, device, timing and
 * ids. The only logic is getUnReadWordCount, which counts the details scored 0 or below. The
 * nested classes are Serializable too, which Java serialization of the outer object needs for its
 * non-transient fields.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 语音评测结果（评测引擎返回的 result 对象），另带本地填写的出错信息与记录编号
 */
public class ChiVoxResultInfo implements Serializable {

    private float overall;
    private float integrity;
    private long wavetime;
    private Fluency fluency;
    private Info info;
    /**
     * Null when no per-character results were set; getUnReadWordCount treats that as zero unread.
     */
    private List<WordDetail> details;

    private String error;
    private int errorId;
    private int deviceType;
    private long costTime;
    /**
     * The ids are held as strings, so compare them with equals rather than ==.
     */
    private String tokenId;
    private String recordId;

    /**
     * 未读的字数：得分为 0 的字
     */
    public int getUnReadWordCount() {
        // Order does not matter, and null details give 0; scores of 80, 0, 55 and 0 give 2.
        int count = 0;
        if (details != null) {
            for (WordDetail detail : details) {
                if (detail.getScore() <= 0) {
                    count++;
                }
            }
        }
        return count;
    }

    public float getOverall() {
        return overall;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public float getIntegrity() {
        return integrity;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public long getWavetime() {
        return wavetime;
    }

    public void setWavetime(long wavetime) {
        this.wavetime = wavetime;
    }

    public Fluency getFluency() {
        return fluency;
    }

    public void setFluency(Fluency fluency) {
        this.fluency = fluency;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<WordDetail> getDetails() {
        return details;
    }

    public void setDetails(List<WordDetail> details) {
        this.details = details;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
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
     * 流利度
     */
    public static class Fluency implements Serializable {
        /**
         * This overall belongs to fluency and is separate from the outer overall score.
         */
        private float overall;

        public float getOverall() {
            return overall;
        }

        public void setOverall(float overall) {
            this.overall = overall;
        }
    }

    /**
     * 评测提示（如声音太小、录音不完整）
     */
    public static class Info implements Serializable {
        private int tipId;

        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }
    }

    /**
     * 单字得分，char 为该字，beginindex/endindex 为它在原文中的位置
     */
    public static class WordDetail implements Serializable {
        private String cnword;
        /**
         * A score of 0 or below marks the character as unread in getUnReadWordCount.
         */
        private float score;
        private int beginindex;
        private int endindex;

        public String getCnword() {
            return cnword;
        }

        public void setCnword(String cnword) {
            this.cnword = cnword;
        }

        /**
         * Writes the same field as setCnword, so a value set under either name lands in cnword;
         * getCnword is the only getter.
         */
        public void setChar(String word) {
            this.cnword = word;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getBeginindex() {
            return beginindex;
        }

        public void setBeginindex(int beginindex) {
            this.beginindex = beginindex;
        }

        public int getEndindex() {
            return endindex;
        }

        public void setEndindex(int endindex) {
            this.endindex = endindex;
        }
    }
}
