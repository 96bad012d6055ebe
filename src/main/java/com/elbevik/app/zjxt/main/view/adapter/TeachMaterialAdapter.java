/*
 * Binds textbook entries into cover cells. Each cover is sized from the screen width, loaded from
 * its URL, and captioned with the edition and the volume followed by "册". The entry whose edition
 * code equals the code given to the constructor gets the selected border and tag backgrounds, and
 * every other entry gets the plain ones. The selected code is set only in the constructor.
 */
package com.elbevik.app.zjxt.main.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;

import java.util.List;

public class TeachMaterialAdapter extends BaseQuickAdapter<TextBookInfoAtom, BaseViewHolder> {


    private Context context;
    /**
     * Compared with each entry's edition code on every bind. A null value matches no entry, so
     * nothing is shown as selected.
     */
    private String selectedEditionCode;

    public TeachMaterialAdapter(Context context, @Nullable List<TextBookInfoAtom> data, String selectCode) {
        super(R.layout.main_recycler_item_teach_material, data);
        this.context = context;
        this.selectedEditionCode = selectCode;

    }

    @Override
    protected void convert(BaseViewHolder helper, TextBookInfoAtom bookAtom) {


        ImageView imgTextBook = (ImageView) helper.getView(R.id.img_text_book);
        ViewGroup.LayoutParams layoutParams = imgTextBook.getLayoutParams();
        // three covers per row, with four 13dp gaps
        layoutParams.width = (AppUtil.getScreenWidth(context) - AppUtil.dip2px(context, 13.0F) * 4) / 3;
        // The height is 1.3 times the width, truncated to an int. A width of 308 gives 400.
        layoutParams.height = (int) (layoutParams.width * 1.3);
        // Recomputed on every bind, which gives the same size each time as long as the screen
        // width stays the same.
        imgTextBook.setLayoutParams(layoutParams);

        ImageLoader.loadImage(context, bookAtom.getBookCoverImage(), (ImageView) helper.getView(R.id.img_text_book),
                ImageOptions.getColorPlaceholderOptions());

        helper.setText(R.id.tv_desc, bookAtom.getEdition());
        // The volume is concatenated with "册" as it is, so a null volume would show as "null册".
        helper.setText(R.id.tv_book_version, bookAtom.getVolume() + "册");
        // Both branches set both backgrounds, so a recycled cell never keeps the selected look of
        // another book.
        if (bookAtom.getBookEditionCode().equals(selectedEditionCode)) {
            helper.setBackgroundRes(R.id.rl, R.drawable.main_shape_stroke_2_color_8080ff);
            helper.setBackgroundRes(R.id.tv_book_version, R.drawable.main_subject_select_tip);

        } else {
            helper.setBackgroundRes(R.id.rl, R.drawable.main_shape_stroke_2_color_white);
            helper.setBackgroundRes(R.id.tv_book_version, R.drawable.main_subject_tip);
        }

    }


}
