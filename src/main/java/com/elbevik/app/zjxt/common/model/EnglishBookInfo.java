/*
 * Holds five strings for one textbook: subject, grade, volume, edition and edition code.
 * UserExtionsInfoAtom keeps one in its EnglishBookInfo slot, and the setters store each value
 * as-is.
 */
package com.elbevik.app.zjxt.common.model;

/**
 * Matches ChineseBookInfo and MathBookInfo field for field but is its own type, so they are not
 * interchangeable.
 */
public class EnglishBookInfo {
	private String Subject;
	private String Grade;
	private String Volume;
	private String Edition;
	private String BookEditionCode;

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

}
