/*
 * Lists an English homework result as chapter rows and question rows, with optional header views
 * placed before them. Chapters are the groups and questions the children of the expandable base
 * adapter, though no group is marked expandable. The overrides of getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder shift positions past the header. The group and child
 * hooks bind chapter names and each question's title, score, type and answer-mode colouring.
 * Tapping a question's subject area reports its chapter, index and data to an optional click
 * listener.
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

public class AchievementAdapter extends BaseExpandableRecyclerAdapter {
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }


    public class ChapterHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        public ChapterHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class QuestionHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvType;
        public TextView tvScore;
        public View divider;
        public LinearLayout subjectLayout;

        public QuestionHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_item_type);
            tvScore = (TextView) itemView.findViewById(R.id.tv_item_score);
            divider = itemView.findViewById(R.id.view_divide);
            subjectLayout = (LinearLayout) itemView.findViewById(R.id.subject_layout);
        }
    }

    private Context context;
    private List<SubmitEnglishWorkChapterInfo> chapters;
    private LayoutInflater inflater;
    /**
     * View type returned for the header position; it has to differ from every type the base
     * adapter returns.
     */
    private final int headerType = 1000;
    /**
     * Only the first entry is ever used as a holder's view, while positions are shifted by the
     * whole list size.
     */
    private List<View> headerViews = new ArrayList<>();


    @Override
    protected boolean isExpandableGroup(int groupPosition) {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        return createChapterHolder(parent, viewType);
    }

    @Override
    protected void bindChildViewHolder(RecyclerView.ViewHolder childHolder, int groupPosition, int childPosition) {
        QuestionHolder questionHolder = (QuestionHolder) childHolder;
        bindQuestionHolder(questionHolder, groupPosition, childPosition);
    }

    @Override
    protected void bindGroupViewHolder(RecyclerView.ViewHolder groupHolder, int groupPosition) {
        ChapterHolder chapterHolder = (ChapterHolder) groupHolder;
        bindChapterHolder(chapterHolder, groupPosition);
    }

    @Override
    protected RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int childType) {
        return createQuestionHolder(parent, childType);
    }

    @Override
    protected RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent, int emptyType) {
        return null;
    }

    @Override
    protected void bindEmptyViewHolder(RecyclerView.ViewHolder emptyHolder, int emptyType) {

    }

    public AchievementAdapter(Context context, List<SubmitEnglishWorkChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    public void addHeaderView(View headerView) {
        headerViews.add(headerView);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerType;
        }

        // Other positions are shifted down by the header count before the base resolves them; with
        // one header, position 1 becomes base position 0.
        return super.getItemViewType(position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        // Adds one slot per header view to the base adapter's count.
        return super.getItemCount() + headerViews.size();
    }

    private boolean isHeaderPosition(int position) {

        // Only the last header slot matches. With one header that is position 0; with none it is
        // -1, which never matches.
        return position == headerViews.size() - 1;
    }

    @Override
    protected int getGroupCount() {

        // A null chapter list reads as zero groups and zero children; each chapter's question list
        // must be non-null.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    protected int getChildCount(int group) {
        return chapters == null ? 0 : chapters.get(group).getQuestionList().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == headerType) {
            // Every header holder wraps the first header view.
            return new HeaderHolder(headerViews.get(0));
        }
        return super.onCreateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind. Other positions are shifted into base positions the same
        // way as in getItemViewType.
        if (position == headerViews.size() - 1) {
            return;
        }
        super.onBindViewHolder(holder, position - headerViews.size());
    }


    protected ChapterHolder createChapterHolder(ViewGroup parent, int viewType) {
        ChapterHolder holder = new ChapterHolder(inflater.inflate(R.layout.homework_recycler_item_achievement_header, parent, false));
        return holder;
    }

    protected QuestionHolder createQuestionHolder(ViewGroup parent, int viewType) {
        QuestionHolder holder = new QuestionHolder(inflater.inflate(R.layout.homework_recycler_item_achievement, parent, false));
        return holder;
    }

    protected void bindChapterHolder(ChapterHolder holder, int chapterPosition) {
        SubmitEnglishWorkChapterInfo chapter = chapters.get(chapterPosition);
        holder.tvTitle.setText(chapter.getChapterName());
    }

    protected void bindQuestionHolder(QuestionHolder holder, final int chapterPosition, final int questionPosition) {
        // A null list or null chapter leaves the recycled row exactly as it was.
        if (chapters == null) {
            return;
        }
        SubmitEnglishWorkChapterInfo chapter = chapters.get(chapterPosition);
        if (chapter == null) {
            return;
        }
        final List<SubmitEnglishWorkQuestionInfo> questions = chapter.getQuestionList();
        final SubmitEnglishWorkQuestionInfo question = questions.get(questionPosition);
        holder.tvTitle.setText(question.getQuestionName());
        holder.tvScore.setText(ScoreUtils.getScoreRemark(question.getTotalScore()));
        holder.tvType.setText(question.getTypeName());

        // Shows the divider when the index equals the question count minus the header count. With
        // 4 questions and one header, only index 3, the last, shows it.
        if (questions.size() - headerViews.size() == questionPosition) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // Read-after answers get the orange follow style; every other mode gets the blue read
        // style.
        if (question.getAnswerModelType() == ReadMode.READ_AFTER.getValue()) {
            holder.tvType.setTextColor(ResourceUtils.getColor(context, R.color.common_color_ff9541));
            holder.tvType.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_follow);
        } else {
            holder.tvType.setTextColor(ResourceUtils.getColor(context, R.color.common_color_49d1f2));
            holder.tvType.setBackgroundResource(R.drawable.homework_bg_achievement_list_item_read);
        }


        // Positions and the question are captured at bind time; with no listener set, the tap does
        // nothing.
        holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionClickListener != null) {
                    questionClickListener.onQuestionClick(chapterPosition, questionPosition, question);
                }
            }
        });
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(int chapterPosition, int questionPosition, SubmitEnglishWorkQuestionInfo question);
    }

    /**
     * Optional; it is checked for null on each tap.
     */
    private OnQuestionClickListener questionClickListener;

    public void setQuestionClickListener(OnQuestionClickListener questionClickListener) {
        this.questionClickListener = questionClickListener;
    }
}
