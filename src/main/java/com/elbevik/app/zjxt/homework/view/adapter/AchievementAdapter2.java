/*
 * Feeds a RecyclerView with chapter title rows, each followed by that chapter's question rows,
 * from a list of SubmitEnglishWorkChapterInfo. An extra header row sits at the top and an extra
 * footer row at the bottom. The group and child hooks of BaseExpandableRecyclerAdapter hand off to
 * the chapter and question create and bind methods. getItemViewType, getItemCount,
 * onCreateViewHolder and onBindViewHolder wrap the base class: adapter position 0 is the header,
 * the last position is the footer, and every other position is passed down to the base minus one.
 * Question rows report taps to an AchievementItemClickListener installed through
 * setOnItemClickListener.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.base.BaseExpandableRecyclerAdapter;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.ReadMode;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the chapters of a submitted English work with their questions,
 * framed by one header view and one footer view.
 */
public class AchievementAdapter2 extends BaseExpandableRecyclerAdapter {
    /**
     * Held by reference, not copied, and may be null; getGroupCount and getChildCount then report
     * zero.
     */
    private List<SubmitEnglishWorkChapterInfo> chapters;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional; question taps are dropped while it is null.
     */
    private AchievementItemClickListener onItemClickListener;

    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createChapterViewHolder(parent,viewType);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPos, int childPos) {
        bindQuestionItem((QuestionViewHolder) holder,groupPos,childPos);
    }


    @Override
    protected void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPos) {
        bindChapterItem((ChapterViewHolder) holder,groupPos);
    }

    @Override
    protected boolean isExpandableGroup(int groupPos) {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent,viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindEmptyViewHolder(RecyclerView.ViewHolder emptyViewHolder, int groupPos) {

    }

    public AchievementAdapter2(Context context, List<SubmitEnglishWorkChapterInfo> chapters){
        this.context=context;
        this.chapters=chapters;
        inflater=LayoutInflater.from(context);
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public ChapterViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            titleView=(TextView)itemView.findViewById(R.id.tv_title);
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView typeView;
        public TextView scoreView;
        public View dividerView;
        public LinearLayout subjectLayout;
        public QuestionViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            titleView=(TextView) itemView.findViewById(R.id.tv_item_title);
            typeView=(TextView)itemView.findViewById(R.id.tv_item_type);
            scoreView=(TextView)itemView.findViewById(R.id.tv_item_score);
            dividerView=itemView.findViewById(R.id.view_divide);
            subjectLayout = (LinearLayout)itemView.findViewById(R.id.subject_layout);
        }
    }

    /**
     * Chapter rows use the achievement header layout. It is inflated with attachToRoot false
     * because RecyclerView attaches item views itself.
     */
    protected ChapterViewHolder createChapterViewHolder(ViewGroup parent,int viewType){
        View view = inflater.inflate(R.layout.homework_recycler_item_achievement_header, parent, false);
        return new ChapterViewHolder(view);
    }

    protected QuestionViewHolder createQuestionViewHolder(ViewGroup parent,int viewType){
        View view = inflater.inflate(R.layout.homework_recycler_item_achievement, parent, false);
        return new QuestionViewHolder(view);
    }

    protected void bindChapterItem(ChapterViewHolder holder,int groupPos){
        SubmitEnglishWorkChapterInfo chapterInfo = chapters.get(groupPos);
        holder.titleView.setText(chapterInfo.getChapterName());

    }

    /**
     * Fills one question row from chapters[chapterPos].getQuestionList()[questionPos]. The score
     * text comes from ScoreUtils.getScoreRemark applied to the question's total score.
     */
    protected void bindQuestionItem(QuestionViewHolder holder,final int chapterPos,final int questionPos){
        if(chapters == null){
          return;
        }
        SubmitEnglishWorkChapterInfo chapterInfo = chapters.get(chapterPos);
        if(chapters == null){
            return;
        }
        List<SubmitEnglishWorkQuestionInfo> questionList = chapterInfo.getQuestionList();
        final SubmitEnglishWorkQuestionInfo questionInfo = questionList.get(questionPos);
        holder.titleView.setText(questionInfo.getQuestionName());
        holder.scoreView.setText(ScoreUtils.getScoreRemark(questionInfo.getTotalScore()));
        holder.typeView.setText(questionInfo.getTypeName());
        // READ_AFTER questions get the ff9541 color with the follow background, and every other
        // mode gets the 49d1f2 color with the read background. Both branches set both properties
        // so that a recycled holder never keeps the previous row's style.
        if (questionInfo.getAnswerModelType()==ReadMode.READ_AFTER.getValue()){
            holder.typeView.setTextColor(ResourceUtils.getColor(context,R.color.common_color_ff9541));
            holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
        }else{
            holder.typeView.setTextColor(ResourceUtils.getColor(context,R.color.common_color_49d1f2));
            holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
        }
        // The divider shows only under the last question of a chapter. For a chapter of three
        // questions, only questionPos 2 gives size 3 == 2 + 1.
        if (questionList.size()==questionPos+1){
            holder.dividerView.setVisibility(View.VISIBLE);
        }else {
            holder.dividerView.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind. It captures the chapter and question positions
        // and the question object as they were at bind time.
        holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onQuestionClick(chapterPos,questionPos,questionInfo);
                }
            }
        });

    }

    public void setOnItemClickListener(AchievementItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface AchievementItemClickListener{
        void onQuestionClick(int chapterPos, int questionPos, SubmitEnglishWorkQuestionInfo questionInfo);
    }

    /**
     * These must differ from every view type the base adapter returns, because onCreateViewHolder
     * checks them first.
     */
    private final int headerViewType=1000;
    private final int footerViewType=2000;

    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    /**
     * Only the first added header is ever inflated into a row. Adding more only raises
     * getItemCount.
     */
    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
    }

    /**
     * Data rows ask the base class for position - 1. This puts the row just below the header at
     * base position 0.
     */
    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)) {
            return headerViewType;
        }else if(isFooterPosition(position)){
            return footerViewType;
        }else{
            return super.getItemViewType(position-1);
        }
    }

    /**
     * Counts the base rows plus one per added header and footer. For example, 8 base rows with one
     * header and one footer give 10 positions, and positions 0 and 9 are the extras.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + headerViews.size()+footerViews.size();
    }

    /**
     * Position 0 is treated as the header whether or not any header view was added.
     */
    private boolean isHeaderPosition(int groupPos){
        return groupPos ==0;
    }

    /**
     * Depends on the overridden getItemCount, so the footer is always the final adapter position.
     */
    private boolean isFooterPosition(int groupPos){
        return groupPos==getItemCount()-1;
    }

    /**
     * Requires addHeaderView and addFooterView to have been called before the first extra holder
     * is created. Otherwise get(0) on an empty list throws IndexOutOfBoundsException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == headerViewType) {
            return new ExtraViewHolder(headerViews.get(0));
        }else if(viewType==footerViewType){
            return new ExtraViewHolder(footerViews.get(0));
        }else{
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Header and footer views are shown as supplied and need no binding. Data rows are shifted by
     * one before the base class binds them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(isHeaderPosition(position)) {
            //doNothing
        }else if(isFooterPosition(position)){
            return;
        }else {
            super.onBindViewHolder(holder, position-1);
        }
    }

    @Override
    protected int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    /**
     * Expects every chapter to carry a non-null question list once chapters itself is non-null.
     */
    @Override
    protected int getChildCount(int groupPos) {
        return  chapters != null ? chapters.get(groupPos).getQuestionList().size() : 0;
    }

    /**
     * Wraps an externally supplied header or footer view unchanged.
     */
    public class ExtraViewHolder extends RecyclerView.ViewHolder{

        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
