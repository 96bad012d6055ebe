/*
 * Binds each KeWenContent row of a RecyclerView into a category header plus a vertical timeline of
 * app sections, one section per AppContent. convert builds the row's breadcrumb in the shared path
 * field. addSpecialItems then extends that breadcrumb with each app name and picks a layout
 * builder by that name. Every builder copies path into its click handlers before the next
 * iteration overwrites it. Each builder sets the timeline icon, shows or hides the dashed
 * connector lines and, after first layout, stretches the line column to the section's height;
 * clicks go to the listener given through setListener.
 */
package com.elbevik.app.zjxt.main.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.model.AppContent;
import com.elbevik.app.zjxt.main.model.AppResourcesContent;
import com.elbevik.app.zjxt.main.model.KeWenContent;
import com.elbevik.app.zjxt.main.widget.DashVectLineView;

import java.util.List;

public class SubjectDetailAdapter extends BaseQuickAdapter<KeWenContent, BaseViewHolder> {
    /**
     * Used for every inflate and resource lookup in the builders.
     */
    private Context context;
    /**
     * Read only when a click happens, so it can be set after rows are bound; while null, clicks do
     * nothing.
     */
    private OnContentClickListener listener;
    /**
     * Compared with the subject part of the stored location string to decide which section shows
     * the location icon.
     */
    private String currentSubjectId;
    /**
     * Working breadcrumb, rewritten for every row and every app, so builders must copy it at build
     * time rather than read it later in a click handler.
     */
    private String path;
    /**
     * Prefix kept unchanged from the constructor, so rebinding a row rebuilds its breadcrumb from
     * scratch instead of appending to the previous one.
     */
    private String basePath;


    /**
     * Both path fields start from the caller's prefix; with prefix "P" and category "C", convert
     * sets path to "P|C".
     */
    public SubjectDetailAdapter(Context context, @Nullable List<KeWenContent> data, String currentSubjectId, String path) {
        super(R.layout.main_recycler_item_subject_detail, data);
        this.context = context;
        this.currentSubjectId = currentSubjectId;
        this.path = path;
        this.basePath = path;
    }

    /**
     * Called for each row bind, including recycled holders, so everything here must reset the row
     * fully.
     */
    @Override
    protected void convert(BaseViewHolder helper, KeWenContent item) {

        // Each bound row starts its breadcrumb from the constructor value.
        path = basePath + "|" + item.getCategoryName();

        LinearLayout ll_content = helper.getView(R.id.ll_content);
        List<AppContent> appContents = item.getAppContents();

        // Only category ids "1", "2" and "3" set a header icon; any other id sets none here.
        if (item.getCategoryId().equals("1")) {
            helper.setImageResource(R.id.img_icon, R.drawable.main_icon1);
        } else if (item.getCategoryId().equals("2")) {
            helper.setImageResource(R.id.img_icon, R.drawable.main_icon2);
        } else if (item.getCategoryId().equals("3")) {
            helper.setImageResource(R.id.img_icon, R.drawable.main_icon3);
        }
        // Must run after path is set above, because addSpecialItems and the builders read path.
        addSpecialItems(appContents, ll_content);

        helper.setText(R.id.tv_title, item.getCategoryName());
    }

    /**
     * Rebuilds the row's app sections in list order, choosing a builder by app name and giving
     * each builder its icon, line flags and current breadcrumb through path.
     */
    private void addSpecialItems(List<AppContent> appContents, LinearLayout llContent) {
        // Recycled rows still hold the views of their last bind, so they are cleared before adding
        // new sections.
        llContent.removeAllViews();

        // Each app is appended to the category breadcrumb, not to the previous app's; with "P|C"
        // and apps "X", "Y", the paths are "P|C|X" then "P|C|Y", not "P|C|X|Y".
        String categoryPath = path;
        for (int j = 0; j < appContents.size(); j++) {
            AppContent appContent = appContents.get(j);
            path = categoryPath + "|" + appContent.getAppName();
            // Icons cycle every six sections; for j = 7, 7 % 6 = 1 gives main_circle_icon2.
            int circleIconRes = getCircleIconRes(j % 6);
            boolean isShowFirstLine, isShowTwoLine;
            // The first section hides the line above its icon and the last hides the line below,
            // so a single section shows neither.
            if (j == 0) {
                isShowFirstLine = false;
            } else {
                isShowFirstLine = true;
            }
            if (j == appContents.size() - 1) {
                isShowTwoLine = false;
            } else {
                isShowTwoLine = true;
            }
            // Four app names get dedicated layouts; every other name falls through to the generic
            // chip layout below.
            if ("生字".equals(appContent.getAppName())) {
                View view = createShengziView(appContent, circleIconRes, isShowFirstLine, isShowTwoLine);
                // 没有资源时不添加
                if (view != null) {
                    llContent.addView(view);
                }
            } else if ("动漫课文".equals(appContent.getAppName())) {
                View view = createDongmankewenView(appContent, circleIconRes, isShowFirstLine, isShowTwoLine);
                llContent.addView(view);
            } else if ("同步练习".equals(appContent.getAppName())) {
                View view = createTongbuketangView(appContent, circleIconRes, isShowFirstLine, isShowTwoLine);
                llContent.addView(view);
            } else if ("口算训练".equals(appContent.getAppName())) {
                View view = createKousuanxunlianView(appContent, circleIconRes, isShowFirstLine, isShowTwoLine);
                llContent.addView(view);
            } else {
                // Generic layout: the app name plus one clickable chip per resource.
                View view = createSpecialView(appContent, circleIconRes, isShowFirstLine, isShowTwoLine);
                llContent.addView(view);
            }
        }
    }

    /**
     * Builds a section with the app name and a wrapping flexbox of resource chips, each reporting
     * its resource and the breadcrumb current at build time.
     */
    private View createSpecialView(AppContent appContent, int circleIconRes, boolean isShowFirstLine, boolean isShowTwoLine) {
        // Inflated without a parent; the caller attaches it to the row's container.
        View tempView = LayoutInflater.from(context).inflate(R.layout.main_item_special, null);

        setLocationIcon(appContent, tempView, circleIconRes);
        TextView tvSpecial = (TextView) tempView.findViewById(R.id.tv_special);
        tvSpecial.setText(appContent.getAppName());
        FlexboxLayout fl_special = (FlexboxLayout) tempView.findViewById(R.id.fbl_special);

        setLineVisibility(isShowFirstLine, isShowTwoLine, tempView);
        final LinearLayout ll_line_layout = (LinearLayout) tempView.findViewById(R.id.ll_line_layout);
        final LinearLayout ll_content = (LinearLayout) tempView.findViewById(R.id.ll);

        List<AppResourcesContent> resources_Contents = appContent.getResourcesContents();
        // Copied now because path changes as later apps and rows bind.
        final String itemPath = path;
        // Each chip reports its own resource when clicked, and the path captured when it was built.
        for (final AppResourcesContent resourcesContent : resources_Contents) {
            View childView = LayoutInflater.from(context).inflate(R.layout.main_item_special_content, null);
            TextView tv = (TextView) childView.findViewById(R.id.tv_special_content);
            // A rounded green background built from an 18dp size converted to pixels for the
            // device density.
            tv.setBackground(ClickUtils.createRoundRectDrawable(context, 0, AppUtil.dip2px(context, 18.0F), R.color.main_color_33cc89, R.color.main_color_33cc89));
            tv.setText(resourcesContent.getTitle());
            fl_special.addView(childView);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(resourcesContent, v, itemPath);
                    }
                }
            });
        }
        //设置 线
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistered on first call so the height is copied once and later layouts do not
                // reapply it.
                ll_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams lineLayoutParams = ll_line_layout.getLayoutParams();
                // The content height exists only after layout, which is why this runs in a
                // global-layout callback and not during building.
                lineLayoutParams.height = ll_content.getHeight();
                ll_line_layout.setLayoutParams(lineLayoutParams);
            }
        });
        return tempView;
    }

    /**
     * Hides the upper line with INVISIBLE, which keeps its space, but the lower line with GONE,
     * which removes it from layout.
     */
    private void setLineVisibility(boolean isShowFirstLine, boolean isShowTwoLine, View tempView) {
        DashVectLineView img_first_line = (DashVectLineView) tempView.findViewById(R.id.img_first_line);
        if (isShowFirstLine) {
            img_first_line.setVisibility(View.VISIBLE);
        } else {
            img_first_line.setVisibility(View.INVISIBLE);
        }
        DashVectLineView img_two_line = (DashVectLineView) tempView.findViewById(R.id.img_two_line);
        if (isShowTwoLine) {
            img_two_line.setVisibility(View.VISIBLE);
        } else {
            img_two_line.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the location icon when the stored "appName&subjectId" value matches this section's app
     * name and the adapter's subject; otherwise, or when nothing is stored, it shows the cycled
     * circle icon.
     */
    private void setLocationIcon(AppContent appContent, View tempView, int circleIconRes) {
        ImageView img_location = (ImageView) tempView.findViewById(R.id.img_location);

        String appName_subjectId = AccountStore.getChineseAppName();
        if (StringUtils.isBlank(appName_subjectId)) {
            img_location.setBackground(ResourceUtils.getDrawable(context, circleIconRes));
        } else {
            // Index 0 is compared with the app name and index 1 with currentSubjectId.
            String[] split = StringUtils.split2(appName_subjectId, "&");

            if (currentSubjectId.equals(split[1]) && appContent.getAppName().equals(split[0])) {
                // 定位图标
                img_location.setBackground(ResourceUtils.getDrawable(context, R.drawable.main_location));
            } else {
                img_location.setBackground(ResourceUtils.getDrawable(context, circleIconRes));
            }
        }
    }

    /**
     * Maps 0 to 5 onto six circle drawables; addSpecialItems passes j % 6, so the default branch
     * is never reached from there.
     */
    private int getCircleIconRes(int i) {
        int i1;
        switch (i) {
            case 0:
                i1 = R.drawable.main_circle_icon1;
                break;
            case 1:
                i1 = R.drawable.main_circle_icon2;
                break;
            case 2:
                i1 = R.drawable.main_circle_icon3;
                break;
            case 3:
                i1 = R.drawable.main_circle_icon4;
                break;
            case 4:
                i1 = R.drawable.main_circle_icon5;
                break;
            case 5:
                i1 = R.drawable.main_circle_icon6;
                break;
            default:
                i1 = R.drawable.main_circle_icon1;
                break;
        }
        return i1;
    }

    /**
     * Returns null when the app has no resources, and addSpecialItems then adds nothing for it.
     */
    private View createShengziView(AppContent appContent, int circleIconRes, boolean isShowFirstLine, boolean isShowTwoLine) {
        List<AppResourcesContent> resources_Contents = appContent.getResourcesContents();
        if (resources_Contents != null && resources_Contents.size() != 0) {
            // Only the first resource is shown and clicked; any further resources are not
            // displayed.
            AppResourcesContent resources_Content = resources_Contents.get(0);

            final View tempView = LayoutInflater.from(context).inflate(R.layout.main_item_shengzi, null);

            setLocationIcon(appContent, tempView, circleIconRes);
            setLineVisibility(isShowFirstLine, isShowTwoLine, tempView);
            TextView tv_shengzi = (TextView) tempView.findViewById(R.id.tv_shengzi);
            final LinearLayout ll_line_layout = (LinearLayout) tempView.findViewById(R.id.ll_line_layout);
            final LinearLayout ll_content = (LinearLayout) tempView.findViewById(R.id.ll);

            // The label shows the resource's getResourcesApp value, not the app name as other
            // builders do.
            tv_shengzi.setText(resources_Content.getResourcesApp());
            final AppResourcesContent finalResources_Content = resources_Content;
            final String itemPath = path;
            final FlexboxLayout fl_shengzi = (FlexboxLayout) tempView.findViewById(R.id.fbl_shengzi);
            // The whole character grid is one click target that reports the first resource.
            fl_shengzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(finalResources_Content, v, itemPath);
                    }
                }
            });
            String title = resources_Content.getTitle();
            // One cell per char of the title; a title of length 4 yields four cells in the
            // flexbox.
            for (int i = 0; i < title.length(); i++) {
                char c = title.charAt(i);

                View childView = LayoutInflater.from(context).inflate(R.layout.main_item_shengzi_content, null);
                TextView tv = (TextView) childView.findViewById(R.id.tv_content);
                tv.setText(String.valueOf(c));
                fl_shengzi.addView(childView);
            }
            //设置 线
            ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same one-shot height copy as in createSpecialView.
                    ll_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    ViewGroup.LayoutParams lineLayoutParams = ll_line_layout.getLayoutParams();
                    lineLayoutParams.height = ll_content.getHeight();
                    ll_line_layout.setLayoutParams(lineLayoutParams);
                }
            });
            return tempView;
        } else {
            return null;
        }
    }


    /**
     * Builds a section of thumbnail images, one per resource, each clickable with the breadcrumb
     * captured before the loop.
     */
    private View createDongmankewenView(AppContent appContent, int circleIconRes, boolean isShowFirstLine, boolean isShowTwoLine) {
        View tempView = LayoutInflater.from(context).inflate(R.layout.main_item_dongmankewen, null);
        setLocationIcon(appContent, tempView, circleIconRes);
        setLineVisibility(isShowFirstLine, isShowTwoLine, tempView);
        TextView tvDongmankewen = (TextView) tempView.findViewById(R.id.tv_dongmankewen);
        tvDongmankewen.setText(appContent.getAppName());
        LinearLayout ll_dongmankewen = (LinearLayout) tempView.findViewById(R.id.ll_dongmankewen);
        final LinearLayout ll_line_layout = (LinearLayout) tempView.findViewById(R.id.ll_line_layout);
        final LinearLayout ll_content = (LinearLayout) tempView.findViewById(R.id.ll);
        final String itemPath = path;
        for (final AppResourcesContent resourcesContent : appContent.getResourcesContents()) {

            View childView1 = LayoutInflater.from(context).inflate(R.layout.main_item_dongmankewen_content, null);
            ImageView img_content = (ImageView) childView1.findViewById(R.id.img_content);
            img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(resourcesContent, v, itemPath);
                    }
                }
            });
            // Loads each resource's picture URL into its thumbnail with rounded-image options from
            // ImageOptions.
            ImageLoader.loadImage(context, resourcesContent.getPicUrl(), img_content, ImageOptions.getRoundedOptions(context, 0));
            ll_dongmankewen.addView(childView1);

        }
        //设置 线
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams lineLayoutParams = ll_line_layout.getLayoutParams();
                lineLayoutParams.height = ll_content.getHeight();
                ll_line_layout.setLayoutParams(lineLayoutParams);
            }
        });
        return tempView;
    }

    /**
     * 同步课堂
     */
    private View createTongbuketangView(AppContent appContent, int circleIconRes, boolean isShowFirstLine, boolean isShowTwoLine) {
        // Each resource becomes a colored exercise card with a title and a star row, and clicking
        // the card reports that resource.
        View tempView = LayoutInflater.from(context).inflate(R.layout.main_item_tongbuketang, null);

        setLocationIcon(appContent, tempView, circleIconRes);
        setLineVisibility(isShowFirstLine, isShowTwoLine, tempView);
        TextView tv_tongbuketang = (TextView) tempView.findViewById(R.id.tv_tongbuketang);
        tv_tongbuketang.setText(appContent.getAppName());
        LinearLayout ll_tongbuketang = (LinearLayout) tempView.findViewById(R.id.ll_tongbuketang);
        final String itemPath = path;
        final LinearLayout ll_line_layout = (LinearLayout) tempView.findViewById(R.id.ll_line_layout);
        final LinearLayout ll_content = (LinearLayout) tempView.findViewById(R.id.ll);

        final List<AppResourcesContent> resourcesContents = appContent.getResourcesContents();
        for (int i = 0; i < resourcesContents.size(); i++) {
            final AppResourcesContent resourcesContent = resourcesContents.get(i);

            View childView1 = LayoutInflater.from(context).inflate(R.layout.main_item_tongbuketang_content, null);
            TextView tv_desc = (TextView) childView1.findViewById(R.id.tv_desc);

            tv_desc.setText(resourcesContent.getTitle());
            // Card colors cycle every seven; for i = 9, 9 % 7 = 2 gives the 469BFE text color and
            // its tinted background.
            int[] colorRes = getColorPair(i % 7);
            tv_desc.setTextColor(ResourceUtils.getColor(context, colorRes[0]));
            LinearLayout ll_exercises = (LinearLayout) childView1.findViewById(R.id.ll_exercises);

            Drawable background = ClickUtils.createRoundRectDrawable(context, 0, AppUtil.dip2px(context, 5.0F), colorRes[1], colorRes[1]);
            ll_exercises.setBackground(background);
            LinearLayout ll_star_layout = (LinearLayout) childView1.findViewById(R.id.ll_star_layout);

            // The star count comes from getExpandStr parsed as an int; a non-numeric value throws
            // NumberFormatException during binding.
            int starCount = Integer.valueOf(resourcesContent.getExpandStr());
            //显示几颗 星星

            for (int j = 0; j < starCount && j < 3; j++) {
                View childView2 = LayoutInflater.from(context).inflate(R.layout.main_item_tongbuketang_content_star, null);
                ll_star_layout.addView(childView2);
            }
            ll_exercises.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(resourcesContent, v, itemPath);
                    }
                }
            });
            ll_tongbuketang.addView(childView1);
        }
        //设置 线
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams lineLayoutParams = ll_line_layout.getLayoutParams();
                lineLayoutParams.height = ll_content.getHeight();
                ll_line_layout.setLayoutParams(lineLayoutParams);
            }
        });
        return tempView;
    }

    /**
     * Each resource becomes a clickable rounded title chip above a grey description box showing
     * its getExpandStr text.
     */
    private View createKousuanxunlianView(AppContent appContent, int circleIconRes, boolean isShowFirstLine, boolean isShowTwoLine) {
        View tempView = LayoutInflater.from(context).inflate(R.layout.main_item_kousuanxunlian, null);
        setLocationIcon(appContent, tempView, circleIconRes);
        setLineVisibility(isShowFirstLine, isShowTwoLine, tempView);
        TextView tv_kousuanxunlian = (TextView) tempView.findViewById(R.id.tv_kousuanxunlian);
        tv_kousuanxunlian.setText(appContent.getAppName());
        LinearLayout ll_kousuanxunlian = (LinearLayout) tempView.findViewById(R.id.ll_kousuanxunlian);
        final String itemPath = path;

        final LinearLayout ll_line_layout = (LinearLayout) tempView.findViewById(R.id.ll_line_layout);
        final LinearLayout ll_content = (LinearLayout) tempView.findViewById(R.id.ll);

        final List<AppResourcesContent> resourcesContents = appContent.getResourcesContents();
        for (int i = 0; i < resourcesContents.size(); i++) {
            final AppResourcesContent resourcesContent = resourcesContents.get(i);

            View childView1 = LayoutInflater.from(context).inflate(R.layout.main_item_kousuanxunlian_content, null);
            TextView tv_title = (TextView) childView1.findViewById(R.id.tv_title);
            LinearLayout ll_content_desc = (LinearLayout) childView1.findViewById(R.id.ll_content_desc);


            tv_title.setText(resourcesContent.getTitle());

            // Only the title chip is clickable, not the description box.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContentClick(resourcesContent, v, itemPath);
                    }
                }
            });
            tv_title.setBackground(ClickUtils.createRoundRectDrawable(context, 0, AppUtil.dip2px(context, 18.0F), R.color.main_color_33cc89, R.color.main_color_33cc89));

            TextView tv_desc = (TextView) childView1.findViewById(R.id.tv_desc);
            tv_desc.setText(resourcesContent.getExpandStr());
            ll_content_desc.setBackground(ClickUtils.createRoundRectDrawable(context, 0, AppUtil.dip2px(context, 13.0F), R.color.common_color_ebeef2, R.color.common_color_ebeef2));

            ll_kousuanxunlian.addView(childView1);
        }
        //设置 线
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Same one-shot height copy as in the other builders.
                ll_content.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                ViewGroup.LayoutParams lineLayoutParams = ll_line_layout.getLayoutParams();
                lineLayoutParams.height = ll_content.getHeight();
                ll_line_layout.setLayoutParams(lineLayoutParams);
            }
        });
        return tempView;
    }

    // 文字颜色与背景颜色
    private int[] getColorPair(int i) {
        // Returns the {text color, background color} pair for indices 0 to 6; the caller passes i
        // % 7, so the default branch is not reached from there.
        int[] colorPair;
        switch (i) {
            case 0:
                colorPair = new int[]{R.color.main_color_33cc89, R.color.main_color_1933cc89};
                break;
            case 1:
                colorPair = new int[]{R.color.main_color_0ABDEA, R.color.main_color_190ABDEA};
                break;
            case 2:
                colorPair = new int[]{R.color.main_color_469BFE, R.color.main_color_19469BFE};
                break;
            case 3:
                colorPair = new int[]{R.color.main_color_8080ff, R.color.main_color_198080ff};
                break;
            case 4:
                colorPair = new int[]{R.color.main_color_bc72cb, R.color.main_color_19bc72cb};
                break;
            case 5:
                colorPair = new int[]{R.color.main_color_ff7100, R.color.main_color_19ff7100};
                break;
            case 6:
                colorPair = new int[]{R.color.main_color_ffb600, R.color.main_color_19ffb600};
                break;
            default:
                colorPair = new int[]{R.color.main_color_33cc89, R.color.main_color_1933cc89};
                break;

        }
        return colorPair;
    }

    /**
     * Receives the clicked resource, the view that was clicked and the breadcrumb captured when
     * that section was built.
     */
    public interface OnContentClickListener {
        void onContentClick(AppResourcesContent appContent, View view, String path);
    }

    /**
     * Takes effect for already-bound rows too, since handlers read the field when clicked.
     */
    public void setListener(OnContentClickListener listener) {
        this.listener = listener;
    }

}
