/*
 * Stores one homework list row as a Room entity in table homework_list_info, and turns its raw
 * strings and int codes into display values: date labels, a deadline label, an audio length, a
 * drawable id, a type label and a list view type. The State field is read against the
 * ITEM_TYPE_TEACHER_STATE_* codes, StudentWorkState against ITEM_TYPE_STUDENT_STATE_*, and
 * Category against WORK_TYPE_*. The date helpers assume strings that start with a four-digit year
 * and, for EndDate, end with three seconds characters. Answers, isFromPushMessage, userMissionId
 * and MAX_END_DATE are marked @Ignore, so Room does not store them.
 */
package com.elbevik.app.zjxt.homework.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.zjxt.homework.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(tableName = "homework_list_info")
public class HomeWorkListInfo implements Serializable {
    /**
     * Room assigns this key on insert. It is separate from Id, which is an ordinary column with no
     * uniqueness rule here.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "db_id")
    @NonNull
    private Long dbId;

    @ColumnInfo(name = "id")
    private int Id;

    @ColumnInfo(name = "true_name")
    private String TrueName;

    @ColumnInfo(name = "user_avatar")
    private String UserAvatar;

    @ColumnInfo(name = "browse_count")
    private int BrowseCount;

    @ColumnInfo(name = "work_quality")
    private int WorkQuality;

    @ColumnInfo(name = "class_list")
    private String ClassList;

    @ColumnInfo(name = "class_name_list")
    private String ClassNameList;

    /**
     * Holds one of the ITEM_TYPE_TEACHER_STATE_* codes. isStopState, isAuditStopTime,
     * isToPublishWork and getStateTime all branch on it.
     */
    @ColumnInfo(name = "state")
    private int State;

    /**
     * Holds one of the WORK_TYPE_* codes. getTypeSrc, getTypeStr and the is...Work checks switch
     * on it.
     */
    @ColumnInfo(name = "category")
    private int Category;

    @ColumnInfo(name = "description")
    private String Description;

    @ColumnInfo(name = "submit_count")
    private int SubmitCount;

    @ColumnInfo(name = "join_user_count")
    private int JoinUserCount;

    @ColumnInfo(name = "video_url")
    private String VideoUrl;

    /**
     * getAudioLen reads a duration out of this URL's file name, taking the text after the first
     * underscore.
     */
    @ColumnInfo(name = "sound_url")
    private String SoundUrl;

    /**
     * Can hold several URLs joined by '|'. getImageList splits them apart.
     */
    @ColumnInfo(name = "photo_url")
    private String PhotoUrl;

    @ColumnInfo(name = "user_code")
    private String userCode;

    /**
     * Only the value 1 counts as read in isRead(). Every other value, including 0, means unread.
     */
    @ColumnInfo(name = "is_read")
    private int IsRead;

    @ColumnInfo(name = "begin_date")
    private String BeginDate;

    /**
     * Either MAX_END_DATE, meaning no deadline, or a date that getStateTime trims by position.
     */
    @ColumnInfo(name = "end_date")
    private String EndDate;

    @ColumnInfo(name = "create_date_string")
    private String CreateDateString;

    @ColumnInfo(name = "update_date_string")
    private String UpdateDateString;

    /**
     * getDate parses this with the pattern "yyyy-MM-dd HH:mm:ss" and also reads its first four
     * characters as the year.
     */
    @ColumnInfo(name = "create_date")
    private String CreateDate;

    @ColumnInfo(name = "update_date")
    private String UpdateDate;

    @ColumnInfo(name = "show_type")
    private int showType;

    @ColumnInfo(name = "list_type")
    private int listType;

    @ColumnInfo(name = "score")
    private int Score;// 分数

    /**
     * Codes stored in StudentWorkState, not in State. isFinishState counts both FINISH and TIMEOUT
     * as finished.
     */
    public final static int ITEM_TYPE_STUDENT_STATE_UNKNOW = -1;// 未知
    public final static int ITEM_TYPE_STUDENT_STATE_NO_FINSIH = 0;// 未完成
    public final static int ITEM_TYPE_STUDENT_STATE_FINISH = 1;// 已完成
    public final static int ITEM_TYPE_STUDENT_STATE_TIMEOUT = 2;// 超时
    public final static int ITEM_TYPE_STUDENT_STATE_NO_POST_TIMEOUT = 3;// 未提交超时

    /**
     * Codes stored in State. They overlap numerically with the student codes (1 is both DOING and
     * FINISH), so always compare them against the matching field.
     */
    public static final int ITEM_TYPE_TEACHER_STATE_DOING = 1;// 进行中
    public static final int ITEM_TYPE_TEACHER_STATE_TO_PUBLISH = 2;// 待发布
    public static final int ITEM_TYPE_TEACHER_STATE_END = 3;// 已结束
    public static final int ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK = 4;// 已截止未检查
    public static final int ITEM_TYPE_TEACHER_STATE_DEFAULT = 0;// 未定义

    /**
     * Codes stored in Category. SYNC_CLASSROOM (6) has no case in getTypeSrc or getTypeStr, so it
     * gets 0 and "". WORD has an icon but no label.
     */
    public final static int WORK_TYPE_PHOTO = 1;// 图片作业
    public final static int WORK_TYPE_SOUND = 2;// 音频作业
    public final static int WORK_TYPE_VIDEO = 3;// 视频作业
    public final static int WORK_TYPE_WORD = 4;// 文字作业
    public final static int WORK_TYPE_KEHOU = 5;// 课后作业
    public final static int WORK_TYPE_SYNC_CLASSROOM = 6;// 同步课堂
    public final static int WORK_TYPE_YUWEN_READ = 7;// 语文朗读
    public final static int WORK_TYPE_SPOKEN_ENGLISH = 8;// 英语自动口语

    /**
     * Values returned by getItemViewType.
     */
    public final static int ITEM_VIEW_TYPE_NORMAL = 0;
    public final static int ITEM_VIEW_TYPE_IMAGE = 1;
    public final static int ITEM_VIEW_TYPE_AUDIO = 2;
    public final static int ITEM_VIEW_TYPE_VIDEO = 3;

    /**
     * This is an instance field, not a column. getStateTime compares EndDate to it with equals, so
     * only this exact text means "no deadline".
     */
    @Ignore
    public final String MAX_END_DATE = "9999-12-31 23:59:59"; // 无截止时间值

    /**
     * Not persisted by Room. A row loaded from the database has this null until setAnswers is
     * called.
     */
    @Ignore
    private List<AnswerSourceInfo> Answers;// 答案
    @Ignore
    private boolean isFromPushMessage;// 是否推送进来
    @Ignore
    private String userMissionId;

    public boolean isFromPushMessage() {
        return isFromPushMessage;
    }

    public void setFromPushMessage(boolean fromPushMessage) {
        isFromPushMessage = fromPushMessage;
    }

    public List<AnswerSourceInfo> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<AnswerSourceInfo> answers) {
        Answers = answers;
    }

    @NonNull
    public Long getDbId() {
        return dbId;
    }

    public void setDbId(@NonNull Long dbId) {
        this.dbId = dbId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int workQuality) {
        WorkQuality = workQuality;
    }

    public String getClassList() {
        return ClassList;
    }

    public void setClassList(String classList) {
        ClassList = classList;
    }

    public String getClassNameList() {
        return ClassNameList;
    }

    public void setClassNameList(String classNameList) {
        ClassNameList = classNameList;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(int submitCount) {
        SubmitCount = submitCount;
    }

    public int getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(int joinUserCount) {
        JoinUserCount = joinUserCount;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getUserMissionId() {
        return userMissionId;
    }

    public void setUserMissionId(String userMissionId) {
        this.userMissionId = userMissionId;
    }

    /**
     * Column declared among the methods. It holds an ITEM_TYPE_STUDENT_STATE_* code.
     */
    @ColumnInfo(name = "student_work_state")
    private int StudentWorkState;// 学生作业状态

    public int getStudentWorkState() {
        return StudentWorkState;
    }

    public void setStudentWorkState(int studentWorkState) {
        StudentWorkState = studentWorkState;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as having no media. The same holds for hasVideo
     * and hasAudio.
     */
    public boolean hasImages() {
        return !TextUtils.isEmpty(PhotoUrl);
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(VideoUrl);
    }

    public boolean hasAudio() {
        return !TextUtils.isEmpty(SoundUrl);
    }

    /**
     * The argument is a regex, so "\\|" splits on a literal pipe. For example, "a.jpg|b.jpg" gives
     * [a.jpg, b.jpg].
     */
    public ArrayList<String> getImageList() {
        return StringUtils.splitToList(PhotoUrl, "\\|");
    }

    /**
     * The checks run in order: today gives "今天 MM月dd日"; a zero day difference reported by
     * DateUtils.daysBetween gives "昨天 MM月dd日"; the same year gives "MM月dd日"; anything else gives
     * "yyyy年MM月dd日".
     */
    public String getDate() {
        String pubTime = getCreateDate();
        Date createDate = DateUtils.parseDate(pubTime, "yyyy-MM-dd HH:mm:ss");
        String toady = DateUtils.formatDate(createDate, "MM月dd日");
        String destDate = "";
        if (DateUtils.isToday(pubTime)) {
            destDate = "今天 " + toady;
        } else if (DateUtils.daysBetween(createDate, null) == 0) {
            destDate = "昨天 " + toady;
        } else if (Integer.parseInt(pubTime.substring(0, 4)) == DateUtils.getCurrentYear()) {
            destDate = toady;
        } else {
            destDate = DateUtils.formatDate(createDate, "yyyy年MM月dd日");
        }
        return destDate;
    }

    /**
     * SoundUrl is used directly, so it must be non-null here. A URL with no underscore returns "".
     */
    public String getAudioLen() {
        // 当前音频时长
        String soundUrl = getSoundUrl();
        String audioLen = "";
        if (soundUrl.contains("_")) {
            // Takes the text between the first '_' and the last '.'. For "a_12.5.mp3" that is
            // "12.5"; for "a_30.mp3" it is "30".
            audioLen = soundUrl.substring(soundUrl.indexOf("_") + 1, soundUrl.lastIndexOf("."));
            if (audioLen.contains(".")) {
                // Drops any remaining decimal part, so "12.5" becomes "12" and the result is "时长 :
                // 12″".
                audioLen = audioLen.substring(0, audioLen.lastIndexOf("."));
                audioLen = "时长 : " + audioLen + "″";
            } else {
                audioLen = "时长 : " + audioLen + "″";
            }
        }
        return audioLen;
    }

    public String getStateTime(Context context) {
        String endTime = "截止时间";
        // The "no deadline" label is not used for TO_PUBLISH, so a to-publish item with
        // MAX_END_DATE still goes through the trimming below and shows "9999-12-31 23:59 截止".
        if (getEndDate().equals(MAX_END_DATE) && getState() != ITEM_TYPE_TEACHER_STATE_TO_PUBLISH) {
            endTime = "无截止时间";
        } else {
            int startIndex = 0;
            // Needs a four-digit numeric prefix; otherwise parseInt throws NumberFormatException.
            boolean isThisYear = Integer.parseInt(getEndDate().substring(0, 4)) == DateUtils.getCurrentYear();
            if (!isThisYear) {
                startIndex = 0;
            } else {
                startIndex = 5;
            }
            // For "yyyy-MM-dd HH:mm:ss", the end index drops ":ss". Start index 5 also drops
            // "yyyy-" in the current year, giving "MM-dd HH:mm"; other years keep the year.
            String end = getEndDate().substring(startIndex, (getEndDate().length() - 3));
            // END and TIMEOUT_NO_CHECK get "已截止", the same pair isStopState checks. All other
            // states get "截止".
            if (getState() != ITEM_TYPE_TEACHER_STATE_END && getState() != ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK) {
                end += " 截止";
            } else {
                end += " 已截止";
            }
            endTime = end;
        }
        return endTime;
    }

    /**
     * Any exception from parsing or formatting is caught and printed, and "" is returned instead.
     * The single-argument parseDate uses whatever default pattern DateUtils applies.
     */
    public String getWillPublishTime() {
        String willPublishTime = "";
        try {
            willPublishTime = DateUtils.formatDate(DateUtils.parseDate(getBeginDate()), "yyyy年MM月dd日 HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return willPublishTime;
    }

    /**
     * Returns 0 when no case matches, for example SYNC_CLASSROOM. Callers must treat 0 as "no
     * drawable".
     */
    public int getTypeSrc() {
        int typeSrc = 0;
        switch (getCategory()) {
            case WORK_TYPE_SPOKEN_ENGLISH:
                typeSrc = R.drawable.homework_bg_list_spoken;
                break;
            case WORK_TYPE_PHOTO:
                typeSrc = R.drawable.homework_bg_list_photo;
                break;
            case WORK_TYPE_VIDEO:
                typeSrc = R.drawable.homework_bg_list_video;
                break;
            case WORK_TYPE_SOUND:
                typeSrc = R.drawable.homework_bg_list_audio;
                break;
            case WORK_TYPE_YUWEN_READ:
                typeSrc = R.drawable.homework_bg_list_read;
                break;
            case WORK_TYPE_KEHOU:
                typeSrc = R.drawable.homework_bg_list_kehou;
                break;
            case WORK_TYPE_WORD:
                typeSrc = R.drawable.homework_task_icon_a;
                break;
        }
        return typeSrc;
    }

    /**
     * WORD and SYNC_CLASSROOM have no case, so they return "".
     */
    public String getTypeStr() {
        String typeStr = "";
        switch (getCategory()) {
            case WORK_TYPE_SPOKEN_ENGLISH:
                typeStr = "英语口语学习";
                break;
            case WORK_TYPE_PHOTO:
                typeStr = "图片云学习";
                break;
            case WORK_TYPE_VIDEO:
                typeStr = "视频云学习";
                break;
            case WORK_TYPE_SOUND:
                typeStr = "音频云学习";
                break;
            case WORK_TYPE_YUWEN_READ:
                typeStr = "语文朗读学习";
                break;
            case WORK_TYPE_KEHOU:
                typeStr = "课后练习";
                break;
        }
        return typeStr;
    }

    /**
     * Priority is images, then audio, then video. A row with both PhotoUrl and VideoUrl is classed
     * as IMAGE.
     */
    public int getItemViewType() {
        int itemViewType = ITEM_VIEW_TYPE_NORMAL;
        if (hasImages()) {
            itemViewType = ITEM_VIEW_TYPE_IMAGE;
        } else if (hasAudio()) {
            itemViewType = ITEM_VIEW_TYPE_AUDIO;
        } else if (hasVideo()) {
            itemViewType = ITEM_VIEW_TYPE_VIDEO;
        }
        return itemViewType;
    }

    public boolean isRead() {
        return getIsRead() == 1;
    }

    // 老师端

    /**
     * 截止状态
     *
     * @return
     */
    public boolean isStopState() {
        // True for END or TIMEOUT_NO_CHECK, the states that getStateTime labels "已截止".
        return getState() == ITEM_TYPE_TEACHER_STATE_END || getState() == ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK;
    }

    /**
     * True only while the teacher state is DOING.
     */
    public boolean isAuditStopTime() {
        return getState() == ITEM_TYPE_TEACHER_STATE_DOING;
    }

    // 学生端

    /**
     * 是否已完成
     *
     * @return
     */
    public boolean isFinishState() {
        // NO_FINSIH, NO_POST_TIMEOUT, UNKNOW and any other code count as not finished.
        return getStudentWorkState() == HomeWorkListInfo.ITEM_TYPE_STUDENT_STATE_FINISH
                || getStudentWorkState() == HomeWorkListInfo.ITEM_TYPE_STUDENT_STATE_TIMEOUT;
    }

    public boolean isReadHomeWork() {
        return getCategory() == WORK_TYPE_YUWEN_READ;
    }

    public boolean isWordHomeWork() {
        return getCategory() == WORK_TYPE_WORD;
    }

    public boolean isSpokenEnglish() {
        return getCategory() == WORK_TYPE_SPOKEN_ENGLISH;
    }

    public boolean isKeHouWork() {
        return getCategory() == WORK_TYPE_KEHOU;
    }

    /**
     * True for the three media categories: photo, sound and video.
     */
    public boolean isElectronicWork() {
        return getCategory() == WORK_TYPE_PHOTO || getCategory() == WORK_TYPE_SOUND || getCategory() == WORK_TYPE_VIDEO;
    }

    /**
     * 延时发布检查
     *
     * @return
     */
    public boolean isToPublishWork() {
        // This is the state that getStateTime excludes from the "无截止时间" label.
        return getState() == ITEM_TYPE_TEACHER_STATE_TO_PUBLISH;
    }

}
