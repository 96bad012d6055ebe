/*
 * Shows a three-column grid of textbook editions passed in through fragment arguments. A tap asks
 * SubjectPresenter to load that edition for the current user and logs a per-subject event. When
 * the presenter calls onSubjectReady, the hosting activity is finished. An empty or missing list
 * shows the empty view and skips the grid setup.
 */
package com.elbevik.app.zjxt.main.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.widget.decoration.GridSpacingItemDecoration;
import com.elbevik.app.zjxt.common.base.BasePresenterFragment;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.zjxt.main.R;
import com.elbevik.app.zjxt.main.constants.Subject;
import com.elbevik.app.zjxt.main.lesson.SubjectContract;
import com.elbevik.app.zjxt.main.lesson.SubjectPresenter;
import com.elbevik.app.zjxt.main.model.TextBookInfoAtom;
import com.elbevik.app.zjxt.main.view.adapter.TeachMaterialAdapter;

import java.util.ArrayList;

public class TeachingMaterialFragment extends BasePresenterFragment<SubjectPresenter> implements SubjectContract.View2 {

    /**
     * Argument keys shared by newInstance and initView.
     */
    private static final String EXTRA_DATA = "extra.data";
    private static final String EXTRA_SUBJECT = "extra.data.subject";
    private static final String EXTRA_GRADE_CODE = "extra.data.grade.code";

    private ArrayList<TextBookInfoAtom> textBooks;
    private String subjectName;
    private String gradeCode;

    @BindView(R.id.progress_layout)  ProgressFrameLayout mProgressFrameLayout;
    @BindView(R.id.recyclerview) RecyclerView mRecyclerView;

    @Override
    public SubjectPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The list and both strings are stored as Serializable. initView reads the strings back with
     * getString, which works because the stored objects are Strings.
     */
    public static TeachingMaterialFragment newInstance(ArrayList<TextBookInfoAtom> textBooks, String subject, String gradeCode) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, textBooks);
        args.putSerializable(EXTRA_SUBJECT, subject);
        args.putSerializable(EXTRA_GRADE_CODE, gradeCode);
        TeachingMaterialFragment fragment = new TeachingMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_include_recyclerview_with_emptylayout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast; the list is expected to hold TextBookInfoAtom items, as newInstance
            // put them.
            textBooks = (ArrayList<TextBookInfoAtom>) bundle.getSerializable(EXTRA_DATA);
            subjectName = bundle.getString(EXTRA_SUBJECT);
            gradeCode = bundle.getString(EXTRA_GRADE_CODE);
        }

        // With no books, the empty view is shown and no adapter or click listener is set up.
        if (textBooks == null || textBooks.size() == 0) {
            showEmptyView();
            return;
        }

        // Three columns; the spacing decoration below uses the same span count of 3, with 13dp
        // gaps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, AppUtil.dip2px(context, 13.0F), true));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        final TeachMaterialAdapter textBookAdapter = new TeachMaterialAdapter(activity, textBooks, gradeCode);
        mRecyclerView.setAdapter(textBookAdapter);
        textBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextBookInfoAtom atom = (TextBookInfoAtom) adapter.getData().get(position);
                // Loads the chosen edition by its code for the stored user id and the subject from
                // the arguments.
                getPresenter().loadSubject(AccountStore.getUserId(context), subjectName, atom.getBookEditionCode());

                // Logs one event per subject with a label built from grade, edition and volume;
                // for example, grade G, edition E and volume V give G-E(V). Subjects other than
                // these three log nothing.
                if (Subject.CHINESE.getName().equals(subjectName)) {
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "TextbookSelection_Chinese",
                            String.format("%s-%s(%s)", atom.getGrade(), atom.getEdition(), atom.getVolume()));
                } else if (Subject.MATH.getName().equals(subjectName)) {
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "TextbookSelection_Math",
                            String.format("%s-%s(%s)", atom.getGrade(), atom.getEdition(), atom.getVolume()));
                } else if (Subject.ENG.getName().equals(subjectName)) {
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "TextbookSelection_Engilsh",
                            String.format("%s-%s(%s)", atom.getGrade(), atom.getEdition(), atom.getVolume()));
                }
            }
        });
    }

    private void showEmptyView() {
        mProgressFrameLayout.showEmpty(R.drawable.common_icon_empty, getString(R.string.common_empty_title_text), null);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSubjectReady() {
        // Finishes the hosting activity once the presenter reports the subject ready.
        activity.finish();
    }


    public SubjectPresenter buildPresenter() {
        return new SubjectPresenter(this);
    }
}
