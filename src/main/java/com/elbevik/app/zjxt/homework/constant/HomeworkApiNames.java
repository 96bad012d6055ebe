/*
 * Collects fixed operation-name strings for the homework module, each constant holding a name such
 * as "GetUserHomeWorkDetail" or "SubmitHomeWork". The class has no behaviour: it extends
 * CommonConstants, so code that refers to HomeworkApiNames reaches both these names and the
 * inherited constants through one type. The string value, not the constant's identifier, is what a
 * caller receives, so renaming a constant is local, but editing a value changes the operation name
 * itself.
 */
package com.elbevik.app.zjxt.homework.constant;

import com.elbevik.app.zjxt.common.CommonConstants;

/**
 * Being public static final String fields set from literals, these are compile-time constants, so
 * code compiled against them embeds the literal text and must be recompiled when a value changes.
 */
public class HomeworkApiNames extends CommonConstants {

    /**
     * 作业详情，User
     */
    public static final String USER_HOMEWORK_DETAIL = "GetUserHomeWorkDetail";

    /**
     * 完成作业讲解
     */
    public static final String ADD_WORK_EXPLAINED = "AddWorkExplained";

    /**
     * 批阅作业,提交作业列表
     */
    public static final String SUBMIT_HOMEWORK_LIST = "GetSubmitHomeWorkList";

    /**
     * 获取有关该阅读作业的题目及完成的学生的情况统计
     */
    public static final String READ_WORK_DETAIL_STATISTICS = "GetReadWorkDetailStatistics";

    /**
     * 获取指定学生做的阅读作业题目及回答的结果和对应分析进行阅读
     */
    public static final String READ_WORK_DETAIL_BY_USER_ID = "GetReadWorkDetailByUserId";


    /**
     * 更新作业，User
     */
    public static final String UPDATE_USER_HOMEWORK = "UpdateUserHomeWork";

    /**
     * 查询题库中应用题2层目录,朗读，听写，问答题用到的是一级目录相同
     */
    public static final String QUESTION_AUDIO_LIST = "getQuestionAudioList";

    /**
     * 获取在线评测token
     */
    public static final String VOICE_SDK = "GetVoiceSDK";

    /**
     * 获取英语作业详细信息(课件形式)
     */
    public static final String SUBMIT_ENGLISH_WORK_DETAIL="GetSubmitEnglishWorkDetail";

    /**
     * 获取英语作业中同类型题目列表单词列表
     */
    public static final String ENGLISH_SUBMIT_WORK_QUESTION_LIST="GetEnglishSumbitWorkQuestionList";

    /**
     * 获取一个学生的被批阅的一种题型的答题结果
     */
    public static final String SUBMIT_ENGLISH_WORK_RESULT_TEXT_LIST="GetSubmitEnglishWorkResultTextList";

    /**
     * 阅读批阅作业,提交作业列表
     */
    public static final String SUBMIT_HOMEWORK_LIST_BY_READ = "GetSubmitHomeWorkListByRead";

    /**
     * 学生综合成绩排名
     */
    public static final String STUDENT_SCORE_FOR_CLASS = "GetStudentScore4Class";

    /**
     * 树形题库清单
     */
    public static final String TEXTBOOK_TREE_ERR_NUM_INFO = "GetTextBookTreeErrNumInfo";

    /**
     * 学年/学期
     */
    public static final String VERSION_GRADE_LIST = "GetVersionGradeList";

    /**
     * 错题列表
     */
    public static final String ERROR_QUESTION_LIST = "GetErrorQuestionList";

    /**
     * 更改错误收藏操作
     */
    public static final String USER_ERROR_QUESTION_FOCUS_UPDATE = "GetUserErrorQuestionFocusUpdate";

    /**
     * 更改错误巩固
     */
    public static final String USER_ERROR_QUESTION_UPDATE = "GetUserErrorQuestionUpdate";

    /**
     * 错题类型选择
     */
    public static final String ERROR_INDEX = "GetErrorIndex";

    /**
     * 通过章节Id检索书本
     */
    public static final String BOOK_SELECTED = "GetBookSelected";

    /**
     * 通过关键字检索书本
     */
    public static final String BOOK_ROOT_DIRECTORY = "GetBookRootDirectory";

    /**
     * 章节详细及信息题目列表
     */
    public static final String BOOK_CHAPTER_LIST_AND_QUESTION_LIST = "GetBookChapterListAndQuestionList";

    /**
     * The value spells "Sumbit", while the constant name says SUBMIT; callers get the string
     * exactly as written here, and ENGLISH_SUBMIT_WORK_QUESTION_LIST above uses the same spelling.
     */
    public static final String ENGLISH_TRAINING_SUBMIT_QUESTION_LIST = "GetEnglishTrainingSumbitQuestionList";

    /**
     *  独立练习完成作业
     */
    public static final String SUBMIT_ENGLISH_TRAINING = "SubmitEnglishTraining";


    /***
     * 书本信息列表
     */
    public static final String BOOK_LIST = "GetBookList";


    /***
     * 提交作业
     */
    public static final String SUBMIT_HOMEWORK= "SubmitHomeWork";

    /**
     *  作业列表
     */
    public static final String USER_HOMEWORK_LIST = "GetUserHomeWorkList";
}
