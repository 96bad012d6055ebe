/*
 * Serializable paragraph of work content: text, image list, title, analysis, an integer position
 * and attached audio clips, plus a local selection flag. Accessors only store and return values;
 * no list is copied or defaulted, so unset lists stay null.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class DetailParagraph implements Serializable {

    private String Text;

    private List<String> Imgs;

    private String Title;

    private String Analysis;

    /**
     * Position is an int here, while EnglishWorkQuestionTextResultInfo keeps its Position as a
     * String.
     */
    private int Position;

    private List<DetailParagraphAudio> AudioList;

    /**
     * Not transient, so Java serialization carries the selection along with the content.
     */
    private boolean isSelect = false;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public List<String> getImgs() {
        return Imgs;
    }

    public void setImgs(List<String> imgs) {
        Imgs = imgs;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public List<DetailParagraphAudio> getAudioList() {
        return AudioList;
    }

    public void setAudioList(List<DetailParagraphAudio> audioList) {
        AudioList = audioList;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public void setAnalysis(String analysis) {
        Analysis = analysis;
    }

}
