/*
 * Feeds a ViewPager with one page per ad. Each page is inflated, added to the container, and gets
 * its image from the ad's URL with rounded corners. instantiateItem returns the page view itself
 * as its key, which is why isViewFromObject compares by identity and destroyItem removes the
 * object directly. Image taps go to the listener given to setOnAdClickListener, if one is set.
 */
package com.elbevik.app.zjxt.main.view.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.model.InClassAd;

import java.util.List;

public class InClassAdPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<InClassAd> ads;
    /**
     * Optional, and it may be set after pages already exist, because each click handler reads this
     * field only when the click happens.
     */
    private OnAdClickListener listener;

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public InClassAdPagerAdapter(Activity activity, List<InClassAd> ads) {

        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //Object 移除的页卡 也就是instantiateItem返回的View
        container.removeView((View) object); //移除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final InClassAd ad = ads.get(position);

        // Inflated without a parent, so the page's size comes from the MATCH_PARENT params given
        // to addView below.
        View view = activity.getLayoutInflater().inflate(R.layout.main_item_viewpager_image, null);
        ImageView imgAd = (ImageView) view.findViewById(R.id.iv_ad);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String imgUrl = ad.getImgUrl();

        ImageLoader.loadImage(activity, imgUrl, imgAd, ImageOptions.getRoundedCornerOptions(activity));
        // Position and ad are captured when the page is created, so a click reports the values
        // that were current then.
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Nothing happens on a tap while no listener is set.
                    listener.onAdClick(position, ad);
                }
            }
        });

        return view;


    }

    public interface OnAdClickListener {
        void onAdClick(int pos, InClassAd ad);
    }
}
