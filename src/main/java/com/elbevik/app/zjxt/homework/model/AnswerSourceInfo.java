/*
 * Carries one piece of answer source content: page text, body text, a list of image addresses and
 * a placement given by one of the three position constants.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;
import java.util.List;

public class AnswerSourceInfo implements Serializable {

    public static final int POSITION_LEFT = 0;
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_RIGHT = 2;

    /**
     * An unset value is 0, which equals POSITION_LEFT; the setter accepts any int, not only the
     * three constants.
     */
    private int Position;
    private String PageText;
    private String Text;
    private List<String> Imgs;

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

    public String getPageText() {
        return PageText;
    }

    public void setPageText(String pageText) {
        PageText = pageText;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}
