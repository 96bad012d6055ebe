/*
 * Bundles a ChiVoxResultInfo with the AnswerSourceInfo list it belongs to, plus an index that the
 * constructor does not set.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class ReadOriginalRxBusEvent implements Serializable {
    private ChiVoxResultInfo chiVoxResultInfo;
    private List<AnswerSourceInfo> content;
    /**
     * Stays 0 until setIndex is called, since the only constructor leaves it out.
     */
    private int index;

    /**
     * The sole constructor, so both values must be passed; it stores them as given, without
     * checks.
     */
    public ReadOriginalRxBusEvent(ChiVoxResultInfo chiVoxResultInfo, List<AnswerSourceInfo> content) {
        this.chiVoxResultInfo = chiVoxResultInfo;
        this.content = content;
    }

    public ChiVoxResultInfo getChiVoxResultInfo() {
        return chiVoxResultInfo;
    }

    public void setChiVoxResultInfo(ChiVoxResultInfo chiVoxResultInfo) {
        this.chiVoxResultInfo = chiVoxResultInfo;
    }

    public List<AnswerSourceInfo> getContent() {
        return content;
    }

    public void setContent(List<AnswerSourceInfo> content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
