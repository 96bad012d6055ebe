/*
 * Maps each face tag to its drawable resource id and loads the drawable for a given tag. A static
 * block fills the map once, when the class loads, with the keys face1 to face45 that FaceArrays
 * lists. EmojiTextWatcher builds its matching regex from these keys, so a tag is recognized and
 * drawn only if it appears here.
 */
package com.elbevik.app.zjxt.common.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.common.R;

import java.util.HashMap;

/**
 * 表情资源常量，即表情标签及其对应的图片ID。
 *
 */
public class FaceResources {
	/**
	 * Public and mutable. EmojiTextWatcher compiles its regex from this key set on first use, so
	 * entries added after that can still be looked up here but are never matched in text.
	 */
	public static HashMap<String, Integer> faces = new HashMap<String, Integer>();

	static {
		faces.put("[//face1]", R.drawable.common_face1);
		faces.put("[//face2]", R.drawable.common_face2);
		faces.put("[//face3]", R.drawable.common_face3);
		faces.put("[//face4]", R.drawable.common_face4);
		faces.put("[//face5]", R.drawable.common_face5);
		faces.put("[//face6]", R.drawable.common_face6);
		faces.put("[//face7]", R.drawable.common_face7);
		faces.put("[//face8]", R.drawable.common_face8);
		faces.put("[//face9]", R.drawable.common_face9);

		faces.put("[//face10]", R.drawable.common_face10);
		faces.put("[//face11]", R.drawable.common_face11);
		faces.put("[//face12]", R.drawable.common_face12);
		faces.put("[//face13]", R.drawable.common_face13);
		faces.put("[//face14]", R.drawable.common_face14);
		faces.put("[//face15]", R.drawable.common_face15);
		faces.put("[//face16]", R.drawable.common_face16);
		faces.put("[//face17]", R.drawable.common_face17);
		faces.put("[//face18]", R.drawable.common_face18);

		faces.put("[//face19]", R.drawable.common_face19);
		faces.put("[//face20]", R.drawable.common_face20);
		faces.put("[//face21]", R.drawable.common_face21);
		faces.put("[//face22]", R.drawable.common_face22);
		faces.put("[//face23]", R.drawable.common_face23);
		faces.put("[//face24]", R.drawable.common_face24);
		faces.put("[//face25]", R.drawable.common_face25);
		faces.put("[//face26]", R.drawable.common_face26);
		faces.put("[//face27]", R.drawable.common_face27);

		faces.put("[//face28]", R.drawable.common_face28);
		faces.put("[//face29]", R.drawable.common_face29);
		faces.put("[//face30]", R.drawable.common_face30);
		faces.put("[//face31]", R.drawable.common_face31);
		faces.put("[//face32]", R.drawable.common_face32);
		faces.put("[//face33]", R.drawable.common_face33);
		faces.put("[//face34]", R.drawable.common_face34);
		faces.put("[//face35]", R.drawable.common_face35);
		faces.put("[//face36]", R.drawable.common_face36);

		faces.put("[//face37]", R.drawable.common_face37);
		faces.put("[//face38]", R.drawable.common_face38);
		faces.put("[//face39]", R.drawable.common_face39);
		faces.put("[//face40]", R.drawable.common_face40);
		faces.put("[//face41]", R.drawable.common_face41);
		faces.put("[//face42]", R.drawable.common_face42);
		faces.put("[//face43]", R.drawable.common_face43);
		faces.put("[//face44]", R.drawable.common_face44);
		faces.put("[//face45]", R.drawable.common_face45);
	}

	/**
	 * Returns null instead of throwing for any failure, including a tag that is not in the map.
	 * insertFaceSpan checks for null and then adds no span.
	 */
	public static Drawable getFaceDrawable(final Context ctx, String faceText) {
		try {
			// 未知标签时拆箱抛出异常，返回null
			return ResourceUtils.getDrawable(ctx, faces.get(faceText).intValue());
		} catch (final Exception e) {
			// The exception is only printed, so an unknown tag stays as plain text and the rest of
			// the text still renders.
			e.printStackTrace();
		}
		return null;
	}
}
