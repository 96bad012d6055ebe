/*
 * Shows styled toasts through StyledToast, choosing the icon, duration and look from a ToastType.
 * show maps each type onto one of two builders. showToast gives a short toast with gravity 1 and
 * an icon resource. showIconToast gives a long toast at the top, with its own background, a fixed
 * size, white text and text size 15.
 */
package com.elbevik.app.zjxt.common.helper;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.widget.toast.StyledToast;
import com.elbevik.app.zjxt.common.R;

/**
 * Toast帮助类
 */
public class ToastHelper {

	private ToastHelper() {

	}

	/**
	 * 显示Toast
	 *
	 * @param context
	 * @param toastType
	 * @param message
	 */
	public static void show(Context context, ToastType toastType, String message) {
		// A null type falls back to TEXT, which passes 0 as the icon resource.
		if (toastType == null) toastType = ToastType.TEXT;
		switch (toastType) {
			case TEXT:
				showToast(context, 1, 0, message);
				break;
			case SUCCESS:
				showToast(context, 1, R.drawable.common_ic_success_white, message);
				break;
			case ERROR:
				showToast(context, 1, R.drawable.common_ic_clear_white_24dp, message);
				break;
			case WARNING:
				showToast(context, 1, R.drawable.common_ic_error_white, message);
				break;
			case SUCCESS2:
				showIconToast(context, 0, R.drawable.common_toast_success_bg, R.drawable.common_icon_success, message);
				break;
			case ERROR2:
				showIconToast(context, 0, R.drawable.common_toast_warn_bg, R.drawable.common_icon_warn, message);
				break;
		}
	}

	/**
	 * 显示Toast
	 *
	 * @param context
	 * @param gravity
	 * @param iconResId
	 * @param message
	 */
	public static void showToast(Context context, int gravity, @DrawableRes int iconResId, String message) {
		StyledToast.makeText(context, message, Toast.LENGTH_SHORT, gravity)
				.setIcon(iconResId)
				.show();
	}

	/**
	 * 显示Toast
	 *
	 * @param context
	 * @param gravity
	 * @param iconTextBg
	 * @param iconResId
	 * @param message
	 */
	public static void showIconToast(Context context, int gravity, @DrawableRes int iconTextBg, @DrawableRes int iconResId, String message) {
		// Width is the screen width reported by AppUtil minus 100 and height is 100; the toast
		// sits at the top, offset 5 dp down.
		StyledToast.makeText(context, message, Toast.LENGTH_LONG, gravity)
				.setIcon(iconResId)
				.setGravity(Gravity.TOP, 0, AppUtil.dip2px(context, 5.0F))
				.setBackground(ResourceUtils.getDrawable(context, iconTextBg))
				.setSize(AppUtil.getScreenWidth(context) - 100, 100)
				.setTextColor(ContextCompat.getColor(context, R.color.white))
				.setTextSize(15.0F)
				.show();
	}

	/**
	 * TEXT, SUCCESS, ERROR and WARNING use the short showToast style; SUCCESS2 and ERROR2 use the
	 * long top-placed showIconToast style.
	 */
	public enum ToastType {
		SUCCESS,

		/**
		 * 错误信息
		 */
		ERROR,

		/**
		 * 警告信息
		 */
		WARNING,

		TEXT,
		SUCCESS2,
		ERROR2
	}

}
