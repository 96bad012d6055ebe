package com.elbevik.app.zjxt.homework.constant;

import com.elbevik.app.zjxt.common.constants.AppConstants;

/**
 * Local database settings for the homework module, plus page codes and type flags shared with the
 * H5 pages.
 */
public class HomeworkDbConfig extends AppConstants {

    /* 数据库版本 */
    public static final int DB_VERSION = 20190719;
    /* 数据库名 */
    public static final String DB_FILE_NAME = "zjxt_homeworkdb.db";

    /**
     * 数据类型
     * 1-作业列表(TaskListBean任务列表+TaskCardBean任务信息+TaskBean作业本任务+TaskPicturesBean查看原作业+)
     * 2-同步作业
     */
    public static final int TYPE_1 = 1;
    /**
     * TYPE_2 to TYPE_4 and TYPE_NEGATIVE_1 carry no meaning beyond their numbers here. Check their
     * callers before reusing a value.
     */
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_NEGATIVE_1 = -1;
    /**
     * 0 作业列表
     * 1 作业心得
     * 2 作业报告
     */
    public static final int TYPE_0 = 0;
    /**
     * OPTION_1 and OPTION_2 share numbers with TYPE_1 and TYPE_2, so which constant is compared
     * matters more than the value.
     */
    public static final int OPTION_1 = 1;
    /**
     * 1-作业心得
     * 2-作业报告
     * 3-作业批阅
     */
    public static final int OPTION_3 = 3;
    public static final int OPTION_2 = 2;
    /**
     * 1-作业列表
     * 2-作业心得
     * 3-作业报告
     * 4-综合排名
     * 5-作业批阅
     * 6-扫码作业
     */
    public static final int ITEM_1 = 1;
    public static final int ITEM_2 = 2;
    public static final int ITEM_3 = 3;
    public static final int ITEM_4 = 4;
    public static final int ITEM_5 = 5;
    public static final int ITEM_6 = 6;

    /**
     * Kept as Strings because they are compared with text type codes, not ints.
     */
    public static final String TYPE_CODE_2 = "2";
    /**
     * 1应用题，2单元词汇(1在线答题 2客户端独立练习 3客户端扫码批阅)
     */
    public static final String TYPE_CODE_1 = "1";
    /**
     * Module name for the H5 pages. The CODE_30xx constants below identify pages and actions
     * within that module.
     */
    public static final String H5_MODULE_NAME = "KeHouHomeworkH5";

    /**
     * 学生课后作业 主界面
     * H5
     */
    public static final int CODE_3001 = 3001;

    /**
     * 学生课后作业详情
     * H5
     */
    public static final int CODE_3002 = 3002;

    /**
     * H5作业回答问题
     * H5
     */
    public static final int CODE_3003 = 3003;
    /**
     * 章节测验 同步
     */
    public static final int CODE_3004 = 3004;
    /**
     * H5作业重做(重做、查看再练)
     * H5
     */
    public static final int CODE_3005 = 3005;
    /**
     * H5作业开始测验
     * H5
     */
    public static final int CODE_3006 = 3006;
    /**
     * H5作业查看原作业
     * H5
     */
    public static final int CODE_3007 = 3007;
    /**
     * 首页刷新数据
     */
    public static final int CODE_3008 = 3008;
    /**
     * 学生课后作业主界面(第一页)
     * H5
     */
    public static final int CODE_3009 = 3009;
    /**
     * 学生课后作业主界面(第二页)
     * H5
     */
    public static final int CODE_3010 = 3010;
    /**
     * 学生课后作业主界面(第三页)
     * H5
     */
    public static final int CODE_3011 = 3011;
    /**
     * 学生课后作业主界面(第四页)
     * H5
     */
    public static final int CODE_3012 = 3012;
    /**
     * 进入到意见反馈界面
     * H5
     */
    public static final int CODE_3013 = 3013;
    /**
     * 进入到课堂作业页面
     */
    public static final int CODE_3014 = 3014;
    /**
     * 进行课堂作业题目(查看原作业)
     * H5
     */
    public static final int CODE_3015 = 3015;
    /**
     * 学校通知单批阅界面
     * 图片云作业批阅界面
     * 图片云作业批阅界面(批阅作业界面)
     * 音频云作业批阅界面
     * 视频云作业批阅界面
     * （家校通知单  简单批阅）
     */
    public static final int CODE_3016 = 3016;
    /**
     * 图片云作业批阅（批阅好以后点击效果）
     * 幻灯片
     * 视频云作业批阅
     */
    public static final int CODE_3017 = 3017;
    /**
     * 进入到向图片云作业提交文件页面
     * （任务列表 图片云作业 一般的任务）
     */
    public static final int CODE_3018 = 3018;
    /**
     * （学期清单、错题类型选择）
     * 进入到错题本首页
     */
    public static final int CODE_3019 = 3019;
    /**
     * 公告信息
     */
    public static final int CODE_3020 = 3020;
    /**
     * 查看原图片云作业附件
     */
    public static final int CODE_3021 = 3021;
    /**
     * 题目详情
     * （随堂详情、作业详情、考试详情）
     */
    public static final int CODE_3022 = 3022;
    /**
     * 热重载
     */
    public static final int CODE_3023 = 3023;
}
