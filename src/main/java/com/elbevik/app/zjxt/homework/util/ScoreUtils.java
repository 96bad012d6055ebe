package com.elbevik.app.zjxt.homework.util;

import android.content.Context;

import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;

public class ScoreUtils {

    public static HomeworkTaskType getMediaType(int mediaType) {
        HomeworkTaskType typeEnum;
        // Any code other than 1, 2 or 3, including 0 and negatives, maps to WORD.
        if (1 == mediaType) {
            typeEnum = HomeworkTaskType.PHOTO;
        } else if (2 == mediaType) {
            typeEnum = HomeworkTaskType.AUDIO;
        } else if (3 == mediaType) {
            typeEnum = HomeworkTaskType.VIDEO;
        } else {
            typeEnum = HomeworkTaskType.WORD;
        }
        return typeEnum;
    }

    public static int getScoreColor(Context context, float score) {
        int resId = getScoreColorResId(score);
        return ResourceUtils.getColor(context, resId);
    }

    public static int getScoreColorResId(float score) {

        int resId = R.color.black;
        // A fractional score such as 59.5 takes the band below the next whole bound; negative
        // scores fall through to black.
        if (score >= 0 && score < 60) {
            resId = R.color.homework_score_red;
        } else if (score >= 60 && score < 70) {
            resId = R.color.homework_score_orange;
        } else if (score >= 70 && score < 85) {
            resId = R.color.homework_score_blue;
        } else if (score >= 85) {
            resId = R.color.homework_score_green;
        }

        return resId;

    }

    public static String getScoreRemark(float score) {

        String remark = "加油";
        // The same bands as the colour: 0-59, 60-69, 70-84 and 85 or more. A fractional gap like
        // 84.5 falls in the band below the next whole bound; a negative score keeps the initial "加油".
        if (score >= 0 && score < 60) {
            remark = "加油";
        } else if (score >= 60 && score < 70) {
            remark = "合格";
        } else if (score >= 70 && score < 85) {
            remark = "良好";
        } else if (score >= 85) {
            remark = "优秀";
        }

        return remark;

    }

    public static String getFluencyLabel(float score) {

        String label = "生涩";
        // Same banding, fractional scores in the lower band; negative scores keep the initial "生涩".
        if (score >= 0 && score < 60) {
            label = "生涩";
        } else if (score >= 60 && score < 70) {
            label = "一般";
        } else if (score >= 70 && score < 85) {
            label = "流利";
        } else if (score >= 85) {
            label = "优秀";
        }

        return label;

    }

    public static String getIntegrityLabel(float score) {

        String label = "欠缺";
        // Same banding, fractional scores in the lower band; negative scores keep the initial "欠缺".
        if (score >= 0 && score < 60) {
            label = "欠缺";
        } else if (score >= 60 && score < 70) {
            label = "一般";
        } else if (score >= 70 && score < 85) {
            label = "完整";
        } else if (score >= 85) {
            label = "优秀";
        }

        return label;

    }

}
