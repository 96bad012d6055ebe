/*
 * Builds a RecyclerView list of English homework results grouped by chapter, with one extra view
 * fixed at adapter position 0. Every later position is shifted down by one and passed to
 * SectionAdapter. SectionAdapter sizes the list from getGroupCount and getChildCount and calls
 * back into the bind methods with a chapter index and a question index. Each question row shows
 * the question's name, a score or a "no score" placeholder, and a read-mode badge, and it reports
 * taps through QuestionClickListener. Position 0 always gets the header view type, and its holder
 * wraps headerViews.get(0), so addHeaderView must be called before the list is first laid out.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.base.SectionAdapter;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.ReadMode;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkChapterInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter3 extends SectionAdapter<AchievementAdapter3.HeaderViewHolder, AchievementAdapter3.ItemViewHolder, RecyclerView.ViewHolder> {

    /**
     * Callback for a tap on a question row. It receives the chapter and question indexes captured
     * when the row was bound, plus the question itself.
     */
    public interface QuestionClickListener {
        public void onQuestionClick(int chapterIndex, int questionIndex, SubmitEnglishWorkQuestionInfo questionInfo);
    }

    private List<SubmitEnglishWorkChapterInfo> chapters;
    private Context context;
    private LayoutInflater inflater;
    private QuestionClickListener listener;

    /**
     * Views placed above the sections. Only the first entry is ever wrapped into a holder.
     */
    private List<View> headerViews = new ArrayList<View>();

    /**
     * View type used for position 0. onCreateViewHolder routes on this value, so it must not equal
     * any type SectionAdapter returns for its own headers or rows.
     */
    private final int headerViewType = 1000;

    public AchievementAdapter3(Context context, List<SubmitEnglishWorkChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;

        inflater = LayoutInflater.from(context);
    }

    public void addHeaderView(View view){
        headerViews.add(view);
    }

    /**
     * Position 0 is the extra header. Every other position is shifted down by one so
     * SectionAdapter sees zero-based positions of its own; for example, adapter position 3 is
     * looked up as section position 2.
     */
    @Override
    public int getItemViewType(int position){
        if(isHeaderPosition(position)){
            return headerViewType;
        }
        return super.getItemViewType(position - 1);
    }

    private boolean isHeaderPosition(int position){
        return position == 0;
    }

    @Override
    public int getItemCount(){
        // Adds the header views to the section count so the shifted positions still reach the last
        // row.
        return super.getItemCount() + headerViews.size();
    }

    @Override
    protected int getGroupCount() {
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    protected boolean hasFooter(int section) {
        return false;
    }

    @Override
    protected int getChildCount(int section) {
        // The row count for a chapter is the size of its question list. A null chapter list gives
        // no rows.
        return chapters != null ? chapters.get(section).getQuestionList().size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType == headerViewType){
            // The header view is built by the caller, so the same View instance is wrapped rather
            // than inflated here.
            return new ExtraViewHolder(headerViews.get(0));
        }else{
            return super.onCreateViewHolder(parent,viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // There is nothing to bind for the extra header. All other positions use the same
        // minus-one shift as getItemViewType, so the two methods must change together.
        if(position == 0){
            return;
        }
        super.onBindViewHolder(holder, position - 1);
    }

    @Override
    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(inflater.inflate(R.layout.homework_recycler_item_achievement_header, parent, false));
    }

    @Override
    protected ItemViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.homework_recycler_item_achievement, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // hasFooter returns false for every section, so this holder is not needed.
        return null;
    }

    // Sections have no footers.
    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void bindHeaderViewHolder(HeaderViewHolder holder, int chapterIndex) {
        final SubmitEnglishWorkChapterInfo chapterInfo = chapters.get(chapterIndex);
        holder.titleView.setText(chapterInfo.getChapterName());
    }

    @Override
    protected void bindChildViewHolder(ItemViewHolder holder, final int chapterIndex , final int questionIndex) {
        if (chapters == null) {
            return;
        }

        SubmitEnglishWorkChapterInfo chapterInfo = chapters.get(chapterIndex);
        if(chapterInfo == null){
            return;
        }
        List<SubmitEnglishWorkQuestionInfo>  questionInfos = chapterInfo.getQuestionList();
        final SubmitEnglishWorkQuestionInfo questionInfo = questionInfos.get(questionIndex);
        holder.titleView.setText(questionInfo.getQuestionName());

        // A completed question (flag 1) shows its total score, formatted by ScoreUtils, in black.
        // Any other value shows the grey "no score" text.
        if(questionInfo.getIsCompleted() == 1){
            holder.scoreView.setText(ScoreUtils.getScoreRemark(questionInfo.getTotalScore()));
            holder.scoreView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_000000));
        }else{
            holder.scoreView.setText("无成绩");
            holder.scoreView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_cccccc));
        }
        // The badge text comes from the type name. Its color and background follow the answer
        // mode: orange for read-after mode, blue for any other mode.
        holder.typeView.setText(questionInfo.getTypeName());
        //跟读
        if(questionInfo.getAnswerModelType() == ReadMode.READ_AFTER.getValue()){
            holder.typeView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_ff9541));
            holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
        }else{
            holder.typeView.setTextColor(ResourceUtils.getColor(context, R.color.common_color_49d1f2));
            holder.typeView.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
        }
        // With 5 questions, only questionIndex 4 satisfies 5 == 4 + 1, so the divider appears
        // under the chapter's last row alone.
        if (questionInfos.size() == questionIndex + 1) {	//最后一个item分割线
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // A new click handler is set on every bind so that a recycled row reports the indexes and
        // question of its current binding. The listener field is read at tap time, so a listener
        // set after binding still receives clicks.
        holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuestionClick(chapterIndex , questionIndex , questionInfo);
                }
            }
        });
    }

    /**
     * Chapter title row.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

    /**
     * Question row. Its child views are looked up once from the inflated layout and reused on each
     * bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView scoreView;
        public TextView typeView;
        public View dividerView;
        public LinearLayout subjectLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_item_type);
            scoreView = (TextView) itemView.findViewById(R.id.tv_item_score);
            dividerView = (View) itemView.findViewById(R.id.view_divide);
            subjectLayout = (LinearLayout) itemView.findViewById(R.id.subject_layout);
        }

    }

    public void setQuestionClickListener(QuestionClickListener listener) {
		this.listener = listener;
	}

    /**
     * Wraps a caller-supplied header view and binds nothing into it.
     */
    public class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
