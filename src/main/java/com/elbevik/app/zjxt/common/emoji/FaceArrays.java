/*
 * Holds the face tag strings in two groups, 24 tags and then 21 tags, along with empty id arrays,
 * a blank text array, and a helper that builds a new array one position at a time. The tags are
 * the same keys that FaceResources maps to drawables.
 */
package com.elbevik.app.zjxt.common.emoji;

/**
 * 表情标签常量，标签名称负责替换成对应的图片资源，
 * 映射关系可查看FaceResources类
 * 
 */
public class FaceArrays {

	public static int[] emptyIds = {};

	public static String[] faceTagsFirst = { "[//face1]", "[//face2]", "[//face3]", "[//face4]", "[//face5]",
			"[//face6]", "[//face7]", "[//face8]", "[//face9]", "[//face10]", "[//face11]", "[//face12]", "[//face13]",
			"[//face14]", "[//face15]", "[//face16]", "[//face17]", "[//face18]", "[//face19]", "[//face20]",
			"[//face21]", "[//face22]", "[//face23]", "[//face24]" };

	public static int[] emptyIdsSecond = {};

	public static String[] faceTagsSecond = { "[//face25]", "[//face26]", "[//face27]", "[//face28]", "[//face29]",
			"[//face30]", "[//face31]", "[//face32]", "[//face33]", "[//face34]", "[//face35]", "[//face36]",
			"[//face37]", "[//face38]", "[//face39]", "[//face40]", "[//face41]", "[//face42]", "[//face43]",
			"[//face44]", "[//face45]"
	};

	/**
	 * Has 24 entries, the same count as faceTagsFirst, so the two can be paired by index.
	 */
	public static String[] blankTexts = { "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "",
		"" };

	/**
	 * 用第二个数组中同位置的值逐项替换第一个数组的值
	 * 
	 * @param values
	 *            原数组
	 * @param mapStringValues
	 *            替换用的值
	 * @return 替换后的新数组
	 */
	public static String[] mapStrings(String[] values, String[] mapStringValues) {

		String[] strings = new String[values.length];

		for (int i = 0; i < values.length; i++) {
			// Each tag is replaced as a whole string, so each result equals mapStringValues[i].
			// mapStringValues must be at least as long as values, or the indexing throws.
			strings[i] = values[i].replace(values[i], mapStringValues[i]);
		}

		return strings;
	}

}
