/*
 * Models one homework assignment as a Room entity stored in the homework_list table, keyed by the
 * integer Id. Scalar fields map to named columns, while the list-valued and view-only fields are
 * marked @Ignore and exist only on the in-memory object. Besides plain accessors, a few derived
 * checks read the stored fields. Media presence comes from the URL strings, and the image list is
 * split out of PhotoUrl. Read and stop flags are decoded from integer codes, a month-day publish
 * time is re-rendered from BeginDate, and an open-ended test compares EndDate with MAX_END_DATE.
 */
package com.elbevik.app.zjxt.homework.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elbevik.app.library.support.base.BaseSerializable;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "homework_list")
public class HomeWorkTeacherDetail extends BaseSerializable implements Serializable {
    /**
     * Homework kind codes 1 through 8. Nothing in this class checks Category or any other field
     * against them, so an unlisted value passes through unchanged.
     */
    public static final int WORK_TYPE_PHOTO = 1;//图片
    public static final int WORK_TYPE_SOUND = 2;//语音
    public static final int WORK_TYPE_VIDEO = 3;//视频
    public static final int WORK_TYPE_WORD = 4;//文本
    public static final int WORK_TYPE_QUESTION = 5;//题卡
    public static final int WORK_TYPE_SYNC_CLASSROOM = 6;//同步课堂
    public static final int WORK_TYPE_YUWEN_READ = 7;//语文朗读
    public static final int WORK_TYPE_SPOKEN_ENGLISH = 8;//口语能力作业

    /**
     * Ignored lists are not persisted. A row loaded back from homework_list has these four fields
     * null until a caller sets them.
     */
    @Ignore
    private List<Accomplished> WorkSituationList;// 完成情况实体
    @Ignore
    private List<Comment> CommentList;// 评论实体
    @Ignore
    private List<AnswerSourceInfo> Answers;// 题卡实体/语文朗读
    @Ignore
    private List<List<AnswerSourceInfo>> ReadTextPageArray;//语文朗读 多页作业预览

    /**
     * Primary key of homework_list. Because it is an int, an Id that was never set reads as 0, and
     * two instances with the same Id identify the same row.
     */
    @PrimaryKey @ColumnInfo(name = "id") @NonNull private int Id;// 作业id
    @ColumnInfo(name = "user_id") private String UserId;// 用户id
    @ColumnInfo(name = "sst_user_id") private String SSTUserId;// 教师id
    @ColumnInfo(name = "user_name") private String UserName;// 提交人姓名
    @ColumnInfo(name = "source") private String Source;// 作业来源
    @ColumnInfo(name = "school") private String School;// 学校
    @ColumnInfo(name = "description") private String Description;// 作业描述
    @ColumnInfo(name = "photo_url") private String PhotoUrl;// 图片URL
    @ColumnInfo(name = "sound_url") private String SoundUrl;// 语音URL
    @ColumnInfo(name = "video_url") private String VideoUrl;// 视频URL
    @ColumnInfo(name = "category") private int Category;// 作业类别
    /**
     * Raw state code. isStopState counts 3 or 4 as stopped, and isAuditStopTime tests for 1.
     */
    @ColumnInfo(name = "state") private int State;// 作业状态(1:人点发布，2：定时发布，3：结束)
    /**
     * Kept as one comma-separated string rather than a list, so callers split it themselves.
     * ClassNameList is likewise a single string.
     */
    @ColumnInfo(name = "class_list") private String ClassList;// 班级列表(classCode,多条以,分隔)
    @ColumnInfo(name = "class_name_list") private String ClassNameList;// 班级名称列表
    @ColumnInfo(name = "join_user_count") private int JoinUserCount;// 参与人数
    @ColumnInfo(name = "target_id") private String TargetId;// 目标id(收藏或点赞目标id)
    /**
     * CreateDate, UpdateDate, BeginDate and EndDate are all kept as text. getPublishTime parses
     * BeginDate, and isNoEndData compares EndDate as a string, so both depend on the exact text
     * format.
     */
    @ColumnInfo(name = "create_date") private String CreateDate;// 创建时间(yyyy-MM-dd HH:mm）
    @ColumnInfo(name = "create_date_string") private String CreateDateString;// 创建时间描述
    @ColumnInfo(name = "update_date") private String UpdateDate;// 更新时间
    @ColumnInfo(name = "update_date_string") private String UpdateDateString;// 更新时间描述
    @ColumnInfo(name = "true_name") private String TrueName;// 用户真实姓名
    @ColumnInfo(name = "user_avatar") private String UserAvatar;// 用户头像
    @ColumnInfo(name = "need_explained_count") private int NeedExplainedCount;//需要辅导的人数
    @ColumnInfo(name = "browse_count") private int BrowseCount;// up的发送人数     down的浏览人数
    @ColumnInfo(name = "add_work_explained") private boolean IsAddWorkExplained;//是否给发过已给组内成员
    /**
     * The field name and column name differ here (SubmitCount in student_count), as they do for
     * StudentWorkState in student_state and IsAddWorkExplained in add_work_explained. Raw queries
     * must use the column names.
     */
    @ColumnInfo(name = "student_count") private int SubmitCount;// down 学生的提交作业数量
    @ColumnInfo(name = "parent_id") private int ParentId;//作业id
    @ColumnInfo(name = "begin_date") private String BeginDate;//作业开始时间
    @ColumnInfo(name = "end_date")private String EndDate;//作业结束时间
    @ColumnInfo(name = "user_view_state") private int UserViewState;// 预览的时候使用(不可复制,不可打印)(0:不可复制，不可打印，1可以复制,可以打印)
    @ColumnInfo(name = "question_count") private int QuestionCount;//语文朗读中的题目总数
    @ColumnInfo(name = "work_quality") private int WorkQuality;// 作业质量(1:一般,2:良好,3:优秀)
    @ColumnInfo(name = "score") private int Score; // 总分
    @ColumnInfo(name = "student_state") private int StudentWorkState; // 作业状态
    /**
     * Stored as an int rather than a boolean. isRead maps it to true only for the value 1.
     */
    @ColumnInfo(name = "is_read") private int IsRead;//作业是否已经阅览过
    @ColumnInfo(name = "list_type") private int listType;
    @ColumnInfo(name = "login_user_code") private String userCode;
    @ColumnInfo(name = "from_push_message") private boolean isFromPushMessage;
    @ColumnInfo(name = "english_spoken_score") private int englishSpokenScore;
    /**
     * The fields from here down are ignored by Room, so their values are lost on a database round
     * trip.
     */
    @Ignore
    private String userMissionId;
    /**
     * Starts as an empty list, and because Room builds loaded rows through the constructor, loaded
     * rows start empty too. getImages returns null only after setImages(null).
     */
    @Ignore
    private List<String> images = new ArrayList<>();
    @Ignore
    private HomeworkTaskType missionType;

    @Ignore
    private int showType;
    @Ignore
    public final String MAX_END_DATE = "9999-12-31 23:59:59";


    /**
     * Teacher-side item states 0 to 4. END (3) and TIMEOUT_NO_CHECK (4) have the values
     * isStopState tests, but that method compares literals, so changing these constants does not
     * change it.
     */
    public static final int ITEM_TYPE_TEACHER_STATE_DEFAULT = 0;
    public static final int ITEM_TYPE_TEACHER_STATE_DOING = 1;
    public static final int ITEM_TYPE_TEACHER_STATE_TO_PUBLISH = 2;
    public static final int ITEM_TYPE_TEACHER_STATE_END = 3;
    public static final int ITEM_TYPE_TEACHER_STATE_TIMEOUT_NO_CHECK = 4;


    /**
     * Student-side item states, with -1 marking unknown. No method in this class reads them.
     */
    public static final int ITEM_TYPE_STUDENT_STATE_UNKNOW = -1;
    public static final int ITEM_TYPE_STUDENT_STATE_FINISH = 1;
    public static final int ITEM_TYPE_STUDENT_STATE_TIMEOUT = 2;
    public static final int ITEM_TYPE_STUDENT_STATE_NO_FINSIH = 0;
    public static final int ITEM_TYPE_STUDENT_STATE_NO_POST_TIMEOUT =3;


    public List<Accomplished> getWorkSituationList() {
        return WorkSituationList;
    }

    public void setWorkSituationList(List<Accomplished> workSituationList) {
        WorkSituationList = workSituationList;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<Comment> commentList) {
        CommentList = commentList;
    }

    public List<AnswerSourceInfo> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<AnswerSourceInfo> answers) {
        Answers = answers;
    }

    public List<List<AnswerSourceInfo>> getReadTextPageArray() {
        return ReadTextPageArray;
    }

    public void setReadTextPageArray(List<List<AnswerSourceInfo>> readTextPageArray) {
        ReadTextPageArray = readTextPageArray;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSSTUserId() {
        return SSTUserId;
    }

    public void setSSTUserId(String SSTUserId) {
        this.SSTUserId = SSTUserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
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

    public int getJoinUserCount() {
        return JoinUserCount;
    }

    public void setJoinUserCount(int joinUserCount) {
        JoinUserCount = joinUserCount;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUpdateDateString() {
        return UpdateDateString;
    }

    public void setUpdateDateString(String updateDateString) {
        UpdateDateString = updateDateString;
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

    public int getNeedExplainedCount() {
        return NeedExplainedCount;
    }

    public void setNeedExplainedCount(int needExplainedCount) {
        NeedExplainedCount = needExplainedCount;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public void setBrowseCount(int browseCount) {
        BrowseCount = browseCount;
    }

    public boolean getIsAddWorkExplained() {
        return IsAddWorkExplained;
    }

    public void setIsAddWorkExplained(boolean isAddWorkExplained) {
        IsAddWorkExplained = isAddWorkExplained;
    }

    public int getSubmitCount() {
        return SubmitCount;
    }

    public void setSubmitCount(int submitCount) {
        SubmitCount = submitCount;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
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

    public int getUserViewState() {
        return UserViewState;
    }

    public void setUserViewState(int userViewState) {
        UserViewState = userViewState;
    }

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getWorkQuality() {
        return WorkQuality;
    }

    public void setWorkQuality(int workQuality) {
        WorkQuality = workQuality;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getStudentWorkState() {
        return StudentWorkState;
    }

    public void setStudentWorkState(int studentWorkState) {
        StudentWorkState = studentWorkState;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isFromPushMessage() {
        return isFromPushMessage;
    }

    public void setFromPushMessage(boolean fromPushMessage) {
        isFromPushMessage = fromPushMessage;
    }

    public int getEnglishSpokenScore() {
        return englishSpokenScore;
    }

    public void setEnglishSpokenScore(int englishSpokenScore) {
        this.englishSpokenScore = englishSpokenScore;
    }

    public String getUserMissionId() {
        return userMissionId;
    }

    public void setUserMissionId(String userMissionId) {
        this.userMissionId = userMissionId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public HomeworkTaskType getMissionType() {
        return missionType;
    }

    public void setMissionType(HomeworkTaskType missionType) {
        this.missionType = missionType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so each has-method returns
     * false in either case. It returns true for any other URL, even one made only of spaces.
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
     * PhotoUrl may carry several URLs joined by '|'. The separator is passed escaped because a
     * bare '|' in a regular expression is an empty alternation that matches between every
     * character.
     */
    public ArrayList<String> getImageList() {
        return StringUtils.splitToList(PhotoUrl, "\\|");
    }

    /**
     * Only the value 1 counts as read. A value of 0, a negative value, or any other code gives
     * false.
     */
    public boolean isRead() {
        return getIsRead() == 1;
    }

    /**
     * State 3 or 4 gives true. For example, State 1 or 2 gives false, and so does an unset State
     * of 0.
     */
    public boolean isStopState() {
        return getState() == 3 || getState() == 4;
    }

    /**
     * True only when State is exactly 1.
     */
    public boolean isAuditStopTime() {
        return getState() == 1;
    }

    /**
     * Reformats BeginDate with the pattern MM-dd HH:mm, so the year and seconds are dropped.
     * BeginDate must be text that DateUtils.parseDate accepts.
     */
    public String getPublishTime() {
        return DateUtils.formatDate(DateUtils.parseDate(getBeginDate()),"MM-dd HH:mm");
    }

    /**
     * EndDate must be set, since equals is called on it. The boxed result comes from a primitive
     * comparison and is never null. Any EndDate other than exactly MAX_END_DATE gives false,
     * including one that differs only in spacing or seconds.
     */
    public Boolean isNoEndData(){
        return getEndDate().equals(MAX_END_DATE);
    }



}
