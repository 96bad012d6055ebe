/*
 * Serializable bean for one word's evaluation result: its score, the word, and where it starts and
 * ends in the reference text. It has only plain getters and setters, so nothing checks that
 * beginindex is at most endindex or that either index lies inside the text. Unset ints stay 0.
 */
package com.elbevik.app.zjxt.homework.util.speech;

import java.io.Serializable;

/**
 * 逐词（逐字）评测得分；beginindex、endindex 为该词在参考文本中的首尾字符下标
 */
public class WordScore implements Serializable {
    /**
     * 得分
     */
    private int overall;
    /**
     * 单词
     */
    private String word;
    private int beginindex;
    private int endindex;

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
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
