/*
 * Hosts the classroom screen: a pull-to-refresh layout over three subject pages switched by tabs,
 * plus two optional activity ad images. initView injects routed services, builds the pager and
 * tabs, then asks the presenter for content. Pull-to-refresh repeats that request, and with no
 * network it only stops the spinner and shows a warning. The presenter reports back through the
 * InClassView methods, chiefly showActivityAd and showActivityAdEnd, which store the ad target
 * URLs that onClick later hands to the homework service. The floating ad is sized from its image's
 * real bounds, read on a background task before Glide loads it.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.elbevik.app.library.support.task.TaskExecutor;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.base.BasePresenterFragment;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;
import com.elbevik.app.zjxt.common.helper.ToastHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.common.router.provider.HomeworkService;
import com.elbevik.app.zjxt.common.router.provider.MarketingService;
import com.elbevik.app.zjxt.common.router.provider.TopicService;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.lesson.InClassAppPresenter;
import com.elbevik.app.zjxt.main.lesson.InClassContract;
import com.elbevik.app.zjxt.main.model.ActivityADAtom;
import com.elbevik.app.zjxt.main.view.adapter.SubjectPagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 课堂模块
 */
public class InClassFragment extends BasePresenterFragment<InClassAppPresenter> implements InClassContract.InClassView, OnRefreshListener {

    /**
     * Package-visible so the injector class in this package can assign them; only homeworkService
     * is read in this class, and onClick checks it for null before use.
     */
    @Autowired
    AccountService accountService;
    @Autowired
    TopicService topicService;
    @Autowired
    MarketingService marketingService;
    @Autowired
    HomeworkService homeworkService;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_poetry_activity)
    ImageView ivPoetry;
    @BindView(R.id.hackViewPager)
    ViewPager mHackyViewPager;
    @BindView(R.id.img_activity_suspend)
    ImageView imgActivitySuspend;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    private UserInfo userInfo;
    /**
     * Reused list of subject pages; setupViewPager clears it first so rebuilding the view does not
     * stack duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Click targets for the two ad images, set by showActivityAd and showActivityAdEnd and passed
     * on by onClick.
     */
    private String activityUrl;
    private String suspendActivityUrl;
    /**
     * Runs the floating-ad bounds lookup; it is created at the end of initView, so it exists only
     * after the view has been set up.
     */
    private TaskExecutor taskExecutor;

    @Override
    public InClassAppPresenter createPresenter() {
        return buildPresenter();
    }

    public static InClassFragment newInstance() {
        InClassFragment fragment = new InClassFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fgmt_inclass;
    }

    /**
     * Order matters: services are injected before anything may use them, and the pager exists
     * before content loads. taskExecutor must also be in place before showActivityAdEnd can reach
     * loadSuspendImageSize.
     */
    @Override
    protected void initView(View view) {
        RouterInjector.inject(this);
        super.initView(view);
        setupViewPager();
        loadContent();
        taskExecutor = new TaskExecutor();
    }

    private void setupViewPager() {
        String[] items = new String[3];
        items[0] = getString(R.string.main_chinese_synchronized);
        items[1] = getString(R.string.main_english_synchronized);
        items[2] = getString(R.string.main_math_synchronized);

        fragments.clear();
        fragments.add(ChineseSubjectFragment.newInstance());
        fragments.add(EnglishSubjectFragment.newInstance());
        fragments.add(MathSubjectFragment.newInstance());
        // With three pages, an off-screen limit of 2 keeps every subject fragment alive whichever
        // page is shown, so switching tabs never recreates one.
        mHackyViewPager.setOffscreenPageLimit(2);
        mHackyViewPager.setAdapter(new SubjectPagerAdapter(getChildFragmentManager(), fragments, items));
        // setupWithViewPager creates one tab per adapter page, so setupTabs can then give tabs 0
        // to 2 their custom views.
        mTabLayout.setupWithViewPager(mHackyViewPager);
        setupTabs(items);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //刷新和加载事件
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        // Selection changes only restyle the tab's custom view, using the same colors setupTabs
        // gave the initial state; reselection needs nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStyle(tab, View.VISIBLE, R.color.common_color_333333);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle(tab, View.INVISIBLE, R.color.common_color_999999);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.iv_poetry_activity, R.id.img_activity_suspend})
    public void onClick(View ve) {
        // Both ad images open their stored URL through the homework service; if the service lookup
        // returned null, the click is ignored.
        if (ve.getId() == R.id.iv_poetry_activity) {
            if (homeworkService != null) {
                homeworkService.publishHomework(context, activityUrl, "", "", true, true, "");
            }
        } else if (ve.getId() == R.id.img_activity_suspend) {
            if (homeworkService != null) {
                homeworkService.publishHomework(context, suspendActivityUrl, "", "", true, true, "");
            }
        }
    }

    /**
     * Does nothing for a tab without a custom view. INVISIBLE rather than GONE keeps the
     * indicator's space in the layout.
     */
    private void setTabStyle(TabLayout.Tab tab, int indicatorVisible, int colorId) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        View viewIndicator = view.findViewById(R.id.view_indicator);
        TextView tv = (TextView) view.findViewById(R.id.tv_text);
        viewIndicator.setVisibility(indicatorVisible);
        tv.setTextColor(ResourceUtils.getColor(activity, colorId));
    }

    private void setupTabs(String[] items) {
        for (int i = 0; i < items.length; i++) {
            final TabLayout.Tab tab = mTabLayout.getTabAt(i);

            // A missing tab ends the loop, leaving any later tabs without custom views.
            if (tab == null) {
                return;
            }

            View view = LayoutInflater.from(activity).inflate(R.layout.main_menu_item_index, mHackyViewPager, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_text);
            View indicator = view.findViewById(R.id.view_indicator);

            // Tab 0 starts highlighted because the pager opens on page 0; later selection changes
            // go through setTabStyle.
            if (i == 0) {
                indicator.setVisibility(View.VISIBLE);
                tv.setTextColor(ResourceUtils.getColor(activity, R.color.common_color_333333));
            } else {
                indicator.setVisibility(View.INVISIBLE);
                tv.setTextColor(ResourceUtils.getColor(activity, R.color.common_color_999999));
            }
            tv.setText(items[i]);
            tab.setCustomView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also loads the stored user, whose id loadContent needs; createPresenter calls this, so the
     * presenter must be built before loadContent runs or userInfo is still null.
     */
    public InClassAppPresenter buildPresenter() {
        userInfo = AccountStore.loadUser(activity);
        return new InClassAppPresenter(this, context);
    }

    @Override
    public boolean isActive() {
        // Active only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void showEmpty() {}

    @Override
    public void hideLoading() {
        // Ends the pull-to-refresh animation through the same delayed finish that loadContent uses
        // when offline.
        MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
    }

    @Override
    public void showAdsState(boolean state) {

    }

    /**
     * 加载课堂 活动小广告
     */
    @Override
    public void showActivityAd(ActivityADAtom activityAD) {
        // A null ad hides the image; otherwise its URL is kept for onClick and the picture is
        // loaded fit-center.
        if (activityAD != null) {
            ivPoetry.setVisibility(View.VISIBLE);
            activityUrl = activityAD.getActivityUrl();
            ImageLoader.loadImage(activity, activityAD.getActivityImage(), ivPoetry, ImageOptions.getFitCenterOptions());
        } else {
            ivPoetry.setVisibility(View.GONE);
        }
    }

    /**
     * 加载课堂 活动悬浮广告
     */
    @Override
    public void showActivityAdEnd(ActivityADAtom activityAD) {
        // Unlike the small ad, the floating image is not loaded here: loadSuspendImageSize first
        // measures it, then sizes the view and loads it.
        if (activityAD != null) {
            imgActivitySuspend.setVisibility(View.VISIBLE);
            suspendActivityUrl = activityAD.getActivityUrl();
            loadSuspendImageSize(activityAD.getActivityImage());
        } else {
            imgActivitySuspend.setVisibility(View.GONE);
        }
    }

    // Reads the image bounds in the background, then sizes the floating ad to half of them
    private void loadSuspendImageSize(final String imageUrl) {
        // The background step returns BitmapFactory.Options or null, and onPostExecute casts that
        // result back before applying it.
        taskExecutor.execute(new TaskExecutor.Task() {

            @Override
            protected void onPostExecute(Object result) {
                applyOptions((BitmapFactory.Options) result);
            }

            @Override
            protected Object doInBackground2() {
                return decodeBounds();
            }

            protected BitmapFactory.Options decodeBounds() {
                BitmapFactory.Options opts = null;
                // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without
                // allocating pixels. opts stays null if the URL is malformed or the stream cannot
                // be opened, since both fail before it is created.
                try {
                    InputStream is = new URL(imageUrl).openStream();
                    opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, opts);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return opts;
            }

            protected void applyOptions(BitmapFactory.Options opts) {
                // Null means the bounds lookup failed; the view then keeps its current size and no
                // image is loaded.
                if (opts == null) {
                    return;
                }
                ViewGroup.LayoutParams params = imgActivitySuspend.getLayoutParams();
                // Half of each pixel dimension is treated as dp: a 300x121 image gives 150 by 60,
                // because integer division drops the half, and dip2px then turns those values into
                // pixels for the current screen.
                int width = opts.outWidth / 2;
                int height = opts.outHeight / 2;
                params.width = AppUtil.dip2px((Context) activity, (float) width);
                params.height = AppUtil.dip2px((Context) activity, (float) height);
                imgActivitySuspend.setLayoutParams(params);
                imgActivitySuspend.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // GIF URLs load as animated GIFs with the color options; everything else loads as
                // a still bitmap with the no-fade options.
                if (MediaFileHelper.isGifUrl(imageUrl)) {
                    Glide.with(activity).asGif().load(imageUrl).apply(ImageOptions.getColorOptions()).into(imgActivitySuspend);
                } else {
                    Glide.with(activity).asBitmap().load(imageUrl).apply(ImageOptions.getColorNoFadeOptions()).into(imgActivitySuspend);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadContent();
    }

    private void loadContent() {
        // Without a network the spinner is stopped and a warning shown, and no requests go out.
        if (!AppUtil.isNetworkConnected(activity)) {
            MediaFileHelper.finishRefreshDelayed(mRefreshLayout);
            showMessage(ToastHelper.ToastType.WARNING, getString(R.string.common_network_not_connected));
            return;
        }
        getPresenter().isActive();
        // Both requests use the id of the account loaded in buildPresenter.
        getPresenter().loadInClassApps(userInfo.getUserId());
        getPresenter().loadAppList(userInfo.getUserId());
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }
}
