/*
 * Shows how many mistake items there are for Chinese, math and English, with a per-subject marker
 * for new ones, along with visitor and cloud-learn variants of the page. createPresenter sets the
 * visitor and cloud-learn flags, and initView then uses them to choose which sections are visible;
 * the router injection in initView fills accountService for the login button. Each time the page
 * becomes visible to the user, it asks MistakeNumPresenter for counts using the subject ids last
 * stored by the three selection callbacks, and the presenter answers through showMistakeNum.
 * Tapping a subject hides its marker locally and opens its detail screen with that subject's id
 * and name.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.rxbus.entity.RxBusMessage;
import com.elbevik.app.zjxt.common.base.BasePresenterFragment;
import com.elbevik.app.zjxt.common.callback.ValueCallback;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.BadgeNumberManager;
import com.elbevik.app.zjxt.common.model.BadgeNumber;
import com.elbevik.app.zjxt.common.router.RouterInjector;
import com.elbevik.app.zjxt.common.router.provider.AccountService;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.R2;
import com.elbevik.app.zjxt.homework.constant.enums.MistakeSubject;
import com.elbevik.app.zjxt.homework.presenter.MistakeNumContract;
import com.elbevik.app.zjxt.homework.presenter.MistakeNumPresenter;
import com.elbevik.app.zjxt.homework.model.MistakeNumAtom;
import com.elbevik.app.zjxt.homework.view.activity.HomeworkAct;
import com.elbevik.app.zjxt.homework.view.activity.MistakeBookDetailAct;
import com.elbevik.app.zjxt.homework.widget.NumColumnLayout;

public class MistakeBookFragment extends BasePresenterFragment<MistakeNumPresenter> implements MistakeNumContract.View2 {
    @BindView(R2.id.nll_chn)
    NumColumnLayout nllChn;
    @BindView(R2.id.nll_math)
    NumColumnLayout nllMAth;
    @BindView(R2.id.nll_eng)
    NumColumnLayout nllEng;
    @BindView(R2.id.tv_chn_tip)
    TextView tvChnTip;
    @BindView(R2.id.tv_math_tip)
    TextView tvMathTip;
    @BindView(R2.id.tv_eng_tip)
    TextView tvEngTip;

    @BindView(R2.id.layout_youke_root)
    RelativeLayout homeworkLayoutYouke;
    @BindView(R2.id.homework_layout_content)
    LinearLayout homeworkLayoutContent;
    @BindView(R2.id.rl_cloud_learn)
    RelativeLayout llCloudLearn;

    @BindView(R2.id.tv_homework_tip)
    TextView tvHomeworkTip;

    /**
     * Set by RouterInjector.inject in initView; it may stay null, so the login click checks it
     * first.
     */
    @Autowired
    AccountService accountService;

    /**
     * Both flags are set in createPresenter and read in initView; they keep their false defaults
     * unless createPresenter has already run.
     */
    private boolean hasCloudLearn;
    private boolean isYouke;
    /**
     * Subject ids and names come only from the selection callbacks. They stay null until an event
     * arrives and are passed unchanged to loadMistakeNum and the detail screens.
     */
    private String chineseId;
    private String englishId;
    private String mathId;

    private String chineseName;
    private String englishName;
    private String mathName;

    /**
     * The arguments bundle is left empty; all state comes from AccountStore and the presenter
     * callbacks.
     */
    public static MistakeBookFragment newInstance() {
        Bundle args = new Bundle();
        MistakeBookFragment fragment = new MistakeBookFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.homework_fgmt_mistake_book;
    }

    @Override
    protected void initView(View rootView) {
        // Injection runs before the base setup, so accountService is already filled when the views
        // and click handlers exist.
        RouterInjector.inject(this);
        super.initView(rootView);

        // Visitors see the guest layout holding the login button instead of the subject counts.
        if (isYouke) {
            //游客模式
            homeworkLayoutContent.setVisibility(View.GONE);
            homeworkLayoutYouke.setVisibility(View.VISIBLE);

        } else {
            //非游客模式
            homeworkLayoutContent.setVisibility(View.VISIBLE);
            homeworkLayoutYouke.setVisibility(View.GONE);
        }

        if (hasCloudLearn) {
            llCloudLearn.setVisibility(View.VISIBLE);
        } else {
            llCloudLearn.setVisibility(View.GONE);
        }

        //查询作业消息条数
        BadgeNumberManager.getInstance().getCount(BadgeNumber.TYPE_HOMEWORK_WORK, AccountStore.getUserId(context), new ValueCallback<Integer>() {
            @Override
            public void onResult(Integer data) {
                // The homework marker appears only when the current user's homework badge count is
                // above zero.
                if (data > 0) {
                    tvHomeworkTip.setVisibility(View.VISIBLE);
                } else {
                    tvHomeworkTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Nothing extra happens on lazy load; counts are loaded from setUserVisibleHint instead.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    /**
     * One handler serves all five clickable views and tells them apart by id.
     */
    @OnClick({R2.id.rl_cloud_learn, R2.id.rl_chn, R2.id.rl_math, R2.id.rl_eng, R2.id.tv_go_login})
    public void onCLick(View view) {
        if (view.getId() == R.id.rl_cloud_learn) {
            //云学习
            HomeworkAct.start(activity);
        } else if (view.getId() == R.id.rl_chn) {
            //未读时，点击隐藏未读数量
            if (tvChnTip.getVisibility() == View.VISIBLE) {
                tvChnTip.setVisibility(View.GONE);
            }
            //语文
            MistakeBookDetailAct.start(activity, MistakeSubject.YUWEN.getValue(),
                    chineseId, chineseName);
        } else if (view.getId() == R.id.rl_math) {
            //未读时，点击隐藏未读数量
            if (tvMathTip.getVisibility() == View.VISIBLE) {
                tvMathTip.setVisibility(View.GONE);
            }
            //数学
            MistakeBookDetailAct.start(activity, MistakeSubject.MATH.getValue(),
                    mathId, mathName);
        } else if (view.getId() == R.id.rl_eng) {
            //未读时，点击隐藏未读数量
            if (tvEngTip.getVisibility() == View.VISIBLE) {
                tvEngTip.setVisibility(View.GONE);
            }

            //英语
            MistakeBookDetailAct.start(activity, MistakeSubject.ENG.getValue(),
                    englishId, englishName);
        } else if (view.getId() == R.id.tv_go_login) {
            //登录
            if (accountService != null) {
                accountService.openLogin(activity);
            }
        }
    }

    @Override
    public MistakeNumPresenter createPresenter() {
        // Reads the account flags here, at presenter creation, for initView to use later.
        hasCloudLearn = AccountStore.isCloudLearnEnabled(context);
        isYouke = AccountStore.isVisitor(context);
        return new MistakeNumPresenter(this, context);
    }

    /**
     * This event supplies the English id and name.
     */
    @Override
    public void onGradeSelected(RxBusMessage event) {
        englishId = event.getId();
        englishName = event.getName();
    }

    /**
     * This event supplies the Chinese id and name.
     */
    @Override
    public void onTextbookSelected(RxBusMessage event) {
        chineseId = event.getId();
        chineseName = event.getName();
    }

    /**
     * This event supplies the math id and name.
     */
    @Override
    public void onVersionSelected(RxBusMessage event) {
        mathId = event.getId();
        mathName = event.getName();
    }

    @Override
    public void showMistakeNum(MistakeNumAtom atom) {
        // A null result leaves the earlier numbers and markers as they were.
        if (atom == null) {
            return;
        }
        nllChn.setNum(atom.getChineseNum());
        nllMAth.setNum(atom.getMathNum());
        nllEng.setNum(atom.getEnglishNum());
        // Each marker is shown when its subject's new count is above zero and hidden otherwise;
        // for example, chineseNew 2 shows tvChnTip and 0 hides it. This also brings back a marker
        // that a tap had hidden.
        if (atom.getChineseNew() > 0) {
            tvChnTip.setVisibility(View.VISIBLE);
        } else {
            tvChnTip.setVisibility(View.GONE);
        }
        if (atom.getMathNew() > 0) {
            tvMathTip.setVisibility(View.VISIBLE);
        } else {
            tvMathTip.setVisibility(View.GONE);
        }
        if (atom.getEnglishNew() > 0) {
            tvEngTip.setVisibility(View.VISIBLE);
        } else {
            tvEngTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Counts reload each time the page becomes visible, using whatever subject ids are stored
        // at that moment, which may still be null.
        if (isVisibleToUser) {
            getPresenter().loadMistakeNum(AccountStore.getUserId(context), chineseId, mathId, englishId);
        }
    }
}
