/*
 * Builds detached header, content and footer views for dialogs by inflating layouts and filling in
 * text, images and button backgrounds. Each method inflates a new view on every call with no
 * parent. A blank string leaves the text already in the layout, and -1 as an icon id keeps the
 * layout's image. The 25dp pixel size is computed once in the constructor and passed to ClickUtils
 * whenever a rounded button background is built.
 */
package com.elbevik.app.zjxt.common.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.common.R;

public class DialogView {

    private Context context;
    /**
     * Pixel value of 25dp, computed once from the constructor's context and reused for every
     * rounded button drawable.
     */
    private int dp25;

    public DialogView(Context context) {
        this.context = context;
        // create pixel
        dp25 = (int) AppUtil.dip2px(context, 25.0F);
    }

    /**
     * isImage chooses between an image header and a text header. In the text layout, centering is
     * applied only when the title is non-blank, because both steps sit inside that check.
     */
    public View getHeaderView(boolean isImage, String title, boolean centerTitle, int iconResid) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View headerView;
        if (isImage) {
            // Inflating with a null root leaves the layout's own root layout params unapplied
            // until the caller adds the view to a parent.
            headerView = mInflater.inflate(R.layout.common_dialog_header_title_image, null);
            // -1 means no icon was given, so the image from the layout stays.
            if (iconResid != -1) {
                ((ImageView) headerView.findViewById(R.id.iv_icon))
                        .setImageResource(iconResid);
            }
        } else {
            headerView = mInflater.inflate(R.layout.common_dialog_header_title_text, null);
            if (!StringUtils.isBlank(title)) {
                TextView content = ((TextView) headerView.findViewById(R.id.title));
                if (centerTitle) {
                    content.setGravity(Gravity.CENTER);
                }
                content.setText(title);
            }
        }
        return headerView;
    }

    /**
     * Centered content is also set to 16sp, since setTextSize with one argument uses scaled
     * pixels. A blank content string skips both changes and the text.
     */
    public View getContentView(String content, boolean center) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View contentView = mInflater.inflate(R.layout.common_dialog_content_text, null);
        if (!StringUtils.isBlank(content)) {
            TextView contentTextView = (TextView) contentView.findViewById(R.id.tv_content);
            if (center) {
                contentTextView.setTextSize(16);
                contentTextView.setGravity(Gravity.CENTER);
            }
            contentTextView.setText(content);
        }
        return contentView;
    }

    /**
     * @param isRadius    判断footerView 是否按钮灰色圆角样式
     * @param isOneButton 判断底部是否仅有一个按钮
     * @param isCenter    未使用
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getFooterView(boolean isRadius, boolean isCenter, boolean isOneButton, String cancleText, String sureText, String oneText) {
        // Both footer layouts must contain the cancel, neutral and confirm button ids that are
        // looked up below. isCenter is not read anywhere.
        View footerView;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (isRadius) {
            footerView = mInflater.inflate(R.layout.common_dialog_footer_radius_button, null);
        } else {
            footerView = mInflater.inflate(R.layout.common_dialog_footer_nostyle_button, null);
        }

        Button cancle = ((Button) footerView.findViewById(R.id.cancel_btn));
        Button one = (Button) footerView.findViewById(R.id.neutral_btn);
        Button ok = ((Button) footerView.findViewById(R.id.confirm_btn));

        if (isRadius) {
            // The rounded drawable is built only for the radius style. It goes to the single
            // neutral button in one-button mode, otherwise to the confirm button.
            GradientDrawable drawable = ClickUtils.createRoundRectDrawable(context, 1
                    , dp25, R.color.common_nav_action_color, R.color.common_nav_action_color);

            // 底部一个按钮
            if (isOneButton) {
                // The radius layout hides the unused buttons with INVISIBLE, so they still take up
                // space. Its two-button case leaves visibility as the layout defines it.
                ok.setVisibility(View.INVISIBLE);
                cancle.setVisibility(View.INVISIBLE);
                one.setVisibility(View.VISIBLE);
                ResourceUtils.setBackground(one, drawable);
            } else {
                ResourceUtils.setBackground(ok, drawable);
            }

        } else {
            // 底部一个按钮
            if (isOneButton) {
                // The plain layout uses GONE, so the hidden buttons collapse, and it sets all
                // three visibilities explicitly in both cases.
                cancle.setVisibility(View.GONE);
                ok.setVisibility(View.GONE);
                one.setVisibility(View.VISIBLE);
            } else {
                cancle.setVisibility(View.VISIBLE);
                ok.setVisibility(View.VISIBLE);
                one.setVisibility(View.GONE);
            }
        }

        // Texts are applied whether or not the button is visible; a blank string keeps the
        // layout's text.
        if (!StringUtils.isBlank(sureText)) {
            ok.setText(sureText);
        }

        if (!StringUtils.isBlank(cancleText)) {
            cancle.setText(cancleText);
        }

        if (!StringUtils.isBlank(oneText)) {
            one.setText(oneText);
        }

        return footerView;
    }

    /**
     * 工作桌面，区别公共区域样式跟文本。
     */
    public View getFooterView(String cancleText, String sureText) {
        // Variant for the work desk layout: it always has two TextView buttons, and only the
        // confirm one gets the rounded background.
        View footerView;
        LayoutInflater mInflater = LayoutInflater.from(context);
        footerView = mInflater.inflate(R.layout.common_dialog_footer_work_radius_button, null);
        TextView cancle = (TextView) footerView.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) footerView.findViewById(R.id.tv_confirm);

        GradientDrawable drawable = ClickUtils.createRoundRectDrawable(context, 1
                , dp25, R.color.common_nav_action_color, R.color.common_nav_action_color);
        ResourceUtils.setBackground(sure, drawable);
        if (!StringUtils.isBlank(sureText))
            sure.setText(sureText);
        if (!StringUtils.isBlank(cancleText))
            cancle.setText(cancleText);
        return footerView;
    }
}
