/*
 * Holds one textbook's subject, grade, volume, edition, edition code and cover image address. All
 * are strings with plain accessors and no checks.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

/**
 * It implements Serializable, and every field is a String, so Java serialization can write the
 * whole object.
 */
public class TextBookInfoAtom implements Serializable {

    /**
     * Grade and Volume are strings rather than numbers, so any text is accepted. Ordering them as
     * strings is lexical, which puts 10 before 2.
     */
    private String Subject;         //科目
    private String Grade;           //年级
    private String Volume;          //册
    private String Edition;         //版本
    private String BookEditionCode; //教材版本（编码）
    private String BookCoverImage; //教材封面图片

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getEdition() {
        return Edition;
    }

    public void setEdition(String edition) {
        Edition = edition;
    }

    public String getBookEditionCode() {
        return BookEditionCode;
    }

    public void setBookEditionCode(String bookEditionCode) {
        BookEditionCode = bookEditionCode;
    }

    public String getBookCoverImage() {
        return BookCoverImage;
    }

    public void setBookCoverImage(String bookCoverImage) {
        BookCoverImage = bookCoverImage;
    }
}
