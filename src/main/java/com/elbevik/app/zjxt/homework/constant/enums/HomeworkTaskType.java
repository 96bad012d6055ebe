/*
 * Lists the four kinds of homework task: text reply, photo, audio and video. Each kind carries a
 * drawable resource id, a display name and a short description of how the student completes it.
 * The static lookups match on the drawable id, so a task kind is found from its icon resource
 * rather than from an ordinal or a server code.
 */
package com.elbevik.app.zjxt.homework.constant.enums;

import com.elbevik.app.zjxt.homework.R;

/**
 * 作业类型
 */
public enum HomeworkTaskType {

    WORD {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_a;
        }

        @Override
        public String getName() {
            return "家校通知单";
        }

        @Override
        public String getDesc() {
            return "由学生回复文字完成";
        }
    },
    PHOTO {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_img;
        }

        @Override
        public String getName() {
            return "图片云学习";
        }

        @Override
        public String getDesc() {
            return "由学生拍摄图片完成";
        }
    },
    AUDIO {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_more;
        }

        @Override
        public String getName() {
            return "音频云学习";
        }

        @Override
        public String getDesc() {
            return "由学生朗读一段声音完成";
        }
    },
    VIDEO {
        @Override
        public int getValue() {
            return R.drawable.homework_task_icon_video;
        }

        @Override
        public String getName() {
            return "视频云学习";
        }

        @Override
        public String getDesc() {
            return "由学生拍一段视频完成";
        }
    };

    /**
     * The returned value is an Android R.drawable id generated at build time, not a fixed small
     * integer, so it should not be stored or sent anywhere expecting it to stay the same across
     * builds.
     */
    public abstract int getValue();

    public abstract String getName();

    public abstract String getDesc();

    /**
     * Matches the argument against each constant's drawable id and returns the first hit, or null
     * when the int is not one of these four resource ids.
     */
    public static HomeworkTaskType getPeriod(int value) {
        for (HomeworkTaskType period : values()) {
            if (period.getValue() == value) {
                return period;
            }
        }
        return null;
    }

    /**
     * Uses the same drawable-id match as getPeriod, but returns an empty string instead of null
     * when nothing matches.
     */
    public static String getPeriodName(int value) {
        for (HomeworkTaskType period : values()) {
            if (period.getValue() == value) {
                return period.getName();
            }
        }
        return "";
    }
}
