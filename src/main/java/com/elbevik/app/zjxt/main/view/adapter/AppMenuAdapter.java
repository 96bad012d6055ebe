/*
 * Binds each app-list entry into a menu cell showing its name and its icon, which is loaded from a
 * URL with a colour placeholder. Only the icon view is registered for child clicks, so the owning
 * screen handles taps through the base adapter's item-child-click listener and finds the entry by
 * position.
 */
package com.elbevik.app.zjxt.main.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.model.AppListAtom;

import java.util.List;

public class AppMenuAdapter extends BaseQuickAdapter<AppListAtom, BaseViewHolder> {


    /**
     * Kept so each bind can pass it to the image loader.
     */
    private Context context;

    public AppMenuAdapter(Context context, @Nullable List<AppListAtom> data) {
        super(R.layout.main_item_app_menu, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, AppListAtom appListAtom) {

        helper.setText(R.id.tv_menu_desc, appListAtom.getAppName());

        CircleImageView imgMenu = (CircleImageView) helper.getView(R.id.img_menu);
        String iconUrl = appListAtom.getAppIconUrl();
        ImageLoader.loadImage(context, iconUrl, imgMenu, ImageOptions.getColorPlaceholderOptions());
        // Taps on the rest of the cell do not reach the child-click listener.
        helper.addOnClickListener(R.id.img_menu);
    }


}
