/*
 * Binds a list of students' check details into rows where the first item acts as a caption row.
 * Each item's index is looked up in the base's items list. Index 0 gets smaller grey text, a
 * hidden arrow, a white disabled background, and its user id and last-read date in the score and
 * time columns. Later rows show the score remark and read time and can be tapped. A tap passes the
 * student and that index to an optional listener.
 */
package com.elbevik.app.zjxt.homework.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.zjxt.common.base.BaseRecyclerAdapter;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;

import java.util.List;

public class CheckDetailAdapter extends BaseRecyclerAdapter {
    public interface CheckItemClickListener {
        void onItemClick(CheckDetailStudentInfo student, int position);
    }
    public static class StudentHolder extends ViewHolder {
        /**
         * Field initialisers run after super(itemView) completes, so these lookups happen once the
         * holder has its item view.
         */
        View layoutRoot = getView(R.id.layout_root);
        TextView tvName = (TextView) getView(R.id.tv_name);
        TextView tvScore = (TextView) getView(R.id.tv_score);
        TextView tvUseTime = (TextView) getView(R.id.tv_use_time);
        ImageView ivArrow = (ImageView) getView(R.id.iv_arrow);

        public StudentHolder(View itemView) {
            super(itemView);
        }
    }

    private Context context;
    private CheckItemClickListener itemClickListener;


    public CheckDetailAdapter(Context context, List<CheckDetailStudentInfo> dataSet) {
        super(dataSet);
        this.context = context;
    }


    @Override
    protected void bindItem(ViewHolder holder, Object data) {
        StudentHolder studentHolder = (StudentHolder) holder;
        bindStudentHolder(studentHolder, (CheckDetailStudentInfo) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStudentHolder(parent, viewType);
    }

    public StudentHolder createStudentHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_recycler_item_homework_check_student, parent, false);
        return new StudentHolder(view);
    }


    protected void bindStudentHolder(StudentHolder holder, final CheckDetailStudentInfo student) {
        // indexOf finds the first equal item, so equal entries share the first one's position and
        // style. An item not in the list gets -1 and is styled as an ordinary row.
        final int position = items.indexOf(student);

        if (position == 0) {
            bindFirstItem(holder, student);
        } else {
            bindOtherItem(holder, student);
        }

        holder.tvName.setTextSize(getTextSize(position));
        holder.tvName.setTextColor(getTextColor(position));
        holder.tvScore.setTextSize(getTextSize(position));
        holder.tvScore.setTextColor(getTextColor(position));
        holder.tvUseTime.setTextSize(getTextSize(position));
        holder.tvUseTime.setTextColor(getTextColor(position));

        // Row 0's root is disabled in bindFirstItem, so taps on it do not reach this listener.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(student, position);
                }
            }
        });
    }

    public void setOnItemClickListener(CheckItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    private void bindFirstItem(StudentHolder holder, CheckDetailStudentInfo student) {
        holder.ivArrow.setVisibility(View.INVISIBLE);
        holder.layoutRoot.setBackgroundResource(R.color.white);
        holder.layoutRoot.setEnabled(false);
        holder.tvName.setText(student.getTrueName());
        // The caption row reuses the score and time columns for the user id and the last read
        // date.
        holder.tvScore.setText(student.getUserId());
        holder.tvUseTime.setText(student.getLastReadDate());
    }

    private void bindOtherItem(StudentHolder holder, CheckDetailStudentInfo student) {
        holder.ivArrow.setVisibility(View.VISIBLE);
        holder.layoutRoot.setBackgroundResource(R.drawable.common_list_item_bg);
        holder.layoutRoot.setEnabled(true);
        holder.tvName.setText(student.getTrueName());
        holder.tvScore.setText(ScoreUtils.getScoreRemark(student.getScore()));
        holder.tvUseTime.setText(student.getReadTime());
    }

    private int getTextColor(int position) {
        if (position == 0) {
            return ContextCompat.getColor(context, R.color.common_color_999999);
        } else {
            return ContextCompat.getColor(context, R.color.common_color_000000);
        }
    }

    /**
     * A plain float passed to TextView.setTextSize is in sp: 12 for row 0, 16 for every other row.
     */
    private float getTextSize(int position) {
        if (position == 0) {
            return 12f;
        } else {
            return 16f;
        }
    }

}
