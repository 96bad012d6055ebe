/*
 * Serializable English question text with title, analysis, images, audio, position and user
 * picture, plus the student's submitted result when there is one. Two fields are local state that
 * fastjson skips, and two derived checks report whether a result exists and whether the text is a
 * single word.
 */
package com.elbevik.app.zjxt.homework.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class EnglishWorkQuestionTextResultInfo implements Serializable {

    private String Title;

    private String Text;

    private String Analysis;

    private List<String> Imgs;

    private List<DetailParagraphAudio> AudioList;

    private String Position;

    private String UserPic;

    private SubmitEnglishWorkQuestionTextResultInfo TextResultInfo;

    /**
     * serialize and deserialize false make fastjson skip index and isSelect both ways, so they are
     * 0 and false after parsing. They are not transient, so Java serialization still keeps them.
     */
    @JSONField(serialize = false, deserialize = false)
    private int index;

    @JSONField(serialize = false, deserialize = false)
    private boolean isSelect;

    public SubmitEnglishWorkQuestionTextResultInfo getTextResultInfo() {
        return TextResultInfo;
    }

    public void setTextResultInfo(SubmitEnglishWorkQuestionTextResultInfo textResultInfo) {
        TextResultInfo = textResultInfo;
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

    public List<DetailParagraphAudio> getAudioList() {
        return AudioList;
    }

    public void setAudioList(List<DetailParagraphAudio> audioList) {
        AudioList = audioList;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * True whenever a result object is attached, whatever its contents; false while TextResultInfo
     * is null.
     */
    public boolean isSubmit() {
        return getTextResultInfo() != null;
    }

    /**
     * Trims the text, then splits it on single spaces. "apple" gives 1 piece and true, "good
     * morning" gives 2 and false, and "a  b" with two spaces gives 3. Tabs do not split, and ""
     * gives one empty piece, so it returns true. Text must be non-null.
     */
    public boolean isWordWork() {
        return getText().trim().split(" ").length == 1;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }
}
