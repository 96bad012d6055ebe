/*
 * Groups four textbook strings, for Chinese, Math, English and Kexue, with a book-info object for
 * each of the first three. There is no info object for Kexue. Nothing here links a string to its
 * object or keeps the two consistent, since every setter stores its value as given.
 */
package com.elbevik.app.zjxt.common.model;

public class UserExtionsInfoAtom {
	private String ChineseTextbook;
	private String MathTextbook;
	private String EnglishTextbook;
	private String KexueTextbook;

	/**
	 * Each of these fields shares its type's name. Java lets a field obscure a class in
	 * expressions, so inside this class a static member of ChineseBookInfo, MathBookInfo or
	 * EnglishBookInfo would need the fully qualified name.
	 */
	private ChineseBookInfo ChineseBookInfo;

	private MathBookInfo MathBookInfo;

	private EnglishBookInfo EnglishBookInfo;

	public String getChineseTextbook() {
		return ChineseTextbook;
	}

	public void setChineseTextbook(String chineseTextbook) {
		ChineseTextbook = chineseTextbook;
	}

	public String getMathTextbook() {
		return MathTextbook;
	}

	public void setMathTextbook(String mathTextbook) {
		MathTextbook = mathTextbook;
	}

	public String getEnglishTextbook() {
		return EnglishTextbook;
	}

	public void setEnglishTextbook(String englishTextbook) {
		EnglishTextbook = englishTextbook;
	}

	public String getKexueTextbook() {
		return KexueTextbook;
	}

	public void setKexueTextbook(String kexueTextbook) {
		KexueTextbook = kexueTextbook;
	}

	public ChineseBookInfo getChineseBookInfo() {
		return ChineseBookInfo;
	}

	public void setChineseBookInfo(ChineseBookInfo chineseBookInfo) {
		ChineseBookInfo = chineseBookInfo;
	}

	public MathBookInfo getMathBookInfo() {
		return MathBookInfo;
	}

	public void setMathBookInfo(MathBookInfo mathBookInfo) {
		MathBookInfo = mathBookInfo;
	}

	public EnglishBookInfo getEnglishBookInfo() {
		return EnglishBookInfo;
	}

	public void setEnglishBookInfo(EnglishBookInfo englishBookInfo) {
		EnglishBookInfo = englishBookInfo;
	}


}
