/*
 * String identifiers for statistics events, mostly in pairs. Subjects have a lock click and a
 * jump, and single actions have a registered and an unregistered variant. The string value, not
 * the constant name, is the identifier. Several values differ from their constant names, so search
 * by value when tracing an event.
 */
package com.elbevik.app.zjxt.common.constants;

/**
 * 统计事件
 */

public class StatEvents {

    /**
     * Lock-click and jump pairs follow the pattern Subject_lockclick and Subject_jump.
     * Capitalization varies between subjects (Mathematics, walkman), so copy values exactly.
     */
    public static final String MATH_LOCK_CLICK = "Mathematics_lockclick";// 点击数学课锁的数量
    public static final String MATH_JUMP = "Mathematics_jump";// 数学课点击跳转


    //语文课-语文课锁
    public static final String CHINESE_LOCK_CLICK = "Chinese_lockclick";// 点击语文课锁的数量
    public static final String CHINESE_JUMP = "Chinese_jump";// 语文课点击跳转


    public static final String PLAYGROUND_LOCK_CLICK = "Playground_lockclick";
    public static final String PLAYGROUND_JUMP = "Playground_jump";


    public static final String WALKMAN_LOCK_CLICK = "walkman_lockclick";
    public static final String WALKMAN_JUMP = "walkman_jump";

    //英语课-英语课锁
    public static final String ENGLISH_LOCK_CLICK = "English_lockclick";// 点击英语锁的数量
    public static final String ENGLISH_JUMP = "English_jump";// 英语课点击跳转


    //点读锁
    public static final String POINT_READING_LOCK_CLICK = "Point_reading_lockclick";// 点击"点读"锁的数量
    public static final String POINT_READING_JUMP = "Point_reading_jump";// "点读"点击跳转


    public static final String INTELLIGENCE_LOCK_CLICK = "intelligence_lockclick";
    public static final String INTELLIGENCE_JUMP = "intelligence_jump";


    //阅读-阅读锁
    public static final String READING_LOCK_CLICK = "Reading_lockclick";// 点击阅读锁的数量
    public static final String READING_JUMP = "Reading_jump";// 阅读点击跳转

    /**
     * The _Reg and _UnReg suffixes split one action's count between registered and unregistered
     * users.
     */
    public static final String NEWWORDS_CLICK_REG = "NewwordsClickNum_Reg";// 注册用户点击"生词本"的次数
    public static final String NEWWORDS_CLICK_UNREG = "NewwordsClickNum_UnReg";// 未注册用户点击"生词本"的次数

    public static final String ANIMETEXT_CLICK_REG = "AnimetextClickNum_Reg";
    public static final String ANIMETEXT_CLICK_UNREG = "AnimetextClickNum_UnReg";

    /**
     * 教材选择
     */
    public static final String TEXTBOOK_SELECT_CHINESE = "TextbookSelection_Chinese";// 语文-教材选择
    public static final String TEXTBOOK_SELECT_MATH = "TextbookSelection_Math";// 数学-教材选择
    public static final String TEXTBOOK_SELECT_ENGLISH = "TextbookSelection_Engilsh";// 英语-教材选择

    public static final String MESSAGE_CLICK = "MessageClick";
    public static final String PHOTO_CLICK = "PhotoClick";


    //VIP会员
    public static final String VIP_REG = "VIP_Reg";// VIP用户注册
    public static final String VIP_RENEW = "VIP_Renew";// VIP用户续费
    public static final String UNVIP_REG = "UnVIP_Reg";// 非VIP用户


    /**
     * The VIP_ and UnVIP_ prefixes split each count by membership; the Cam pair below follows the
     * same split.
     */
    public static final String VIP_MY_REG = "VIP_MyReg"; //VIP用户“我的-注册”模块的流量；

    public static final String UNVIP_MY_REG = "UnVIP_MyReg"; //非VIP用户“我的-注册”模块的流量；

    public static final String VIP_MEMBER = "VIP_Member"; //VIP用户“会员中心”模块的流量；

    public static final String UNVIP_MEMBER = "UnVIP_Member"; //非VIP用户“会员中心”模块的流量；

    public static final String VIP_CAM = "VIP_Cam";

    public static final String UNVIP_CAM = "UnVIP_Cam";


    public static final String PINYIN_CLICK_UNREG = "PinYinClickNum_UnReg";// 未注册用户点击“拼音”的数量
    public static final String PINYIN_CLICK_REG = "PinYinClickNum_Reg";// 注册用户点击“拼音”的数量

    /**
     * VIP墙-语文模块
     */
    public static final String UNVIP_CHINESE = "UnVIP_Chinese";// 点击语文锁的数量

    /**
     * VIP墙-数学模块
     */
    public static final String UNVIP_MATH = "UnVIP_Math";// 点击数学锁的数量
    /**
     * These registration-split math thinking events are separate from UNVIP_MATH_THINKING further
     * down, which has its own value.
     */
    public static final String MATHEMATICAL_THINKING_CLICK_REG = "MathematicalThinking_Reg";// 注册用户点击"数学思维"锁的数量
    public static final String MATHEMATICAL_THINKING_CLICK_UNREG = "MathematicalThinking_UnReg";// 未注册用户点击"数学思维"锁的数量

    /**
     * VIP墙-英语模块
     */
    public static final String UNVIP_ENGLISH = "UnVIP_Eng";// 点击英语锁的数量
    /**
     * These English entries share the UnVIP_ prefix, although UNVIP_ENGLISH above records under
     * the shortened value UnVIP_Eng.
     */
    public static final String UNVIP_ENG_COLLATION = "UnVIP_EngCollation";
    public static final String UNVIP_ANIMETEXT = "UnVIP_Animetext";// 点击"动漫配音"锁的数量
    public static final String UNVIP_WORD = "UnVIP_Word";

    public static final String UNVIP_WALKMAN = "UnVIP_Walkman";

    public static final String UNVIP_MATH_THINKING = "UnVIP_MathematicalThinking";// 点击"数学思维"锁的数量

    /**
     * The KOUSUAN constants hold DiscoveryClickNum values, so the constant name never appears in
     * the recorded identifier.
     */
    public static final String KOUSUAN_CLICK_REG = "DiscoveryClickNum_Reg";
    public static final String KOUSUAN_CLICK_UNREG = "DiscoveryClickNum_UnReg";

    public static final String UNVIP_RECITATION = "UnVIP_Recitation";// 点击"背诵"锁的数量

    public static final String VIEW_BANNER = "ViewBanner";// 广告栏被点击的次数

    /**
     * 用户行为
     */
    public static final String MODULE_1_CLICK_NUM = "Md_1_ClickNum";
    /**
     * Module events come as numbered pairs of click count and visit time for modules 1 to 11;
     * module 3, for example, uses Md_3_ClickNum and Md_3_VisitTime. They are fixed constants
     * rather than a format, so another module needs two new entries.
     */
    public static final String MODULE_1_VISIT_TIME = "Md_1_VisitTime";
    public static final String MODULE_2_CLICK_NUM = "Md_2_ClickNum";
    public static final String MODULE_2_VISIT_TIME = "Md_2_VisitTime";
    public static final String MODULE_3_CLICK_NUM = "Md_3_ClickNum";
    public static final String MODULE_3_VISIT_TIME = "Md_3_VisitTime";
    public static final String MODULE_4_CLICK_NUM = "Md_4_ClickNum";
    public static final String MODULE_4_VISIT_TIME = "Md_4_VisitTime";
    public static final String MODULE_5_CLICK_NUM = "Md_5_ClickNum";
    public static final String MODULE_5_VISIT_TIME = "Md_5_VisitTime";
    public static final String MODULE_6_CLICK_NUM = "Md_6_ClickNum";
    public static final String MODULE_6_VISIT_TIME = "Md_6_VisitTime";
    public static final String MODULE_7_CLICK_NUM = "Md_7_ClickNum";
    public static final String MODULE_7_VISIT_TIME = "Md_7_VisitTime";
    public static final String MODULE_8_CLICK_NUM = "Md_8_ClickNum";
    public static final String MODULE_8_VISIT_TIME = "Md_8_VisitTime";
    public static final String MODULE_9_CLICK_NUM = "Md_9_ClickNum";
    public static final String MODULE_9_VISIT_TIME = "Md_9_VisitTime";
    public static final String MODULE_10_CLICK_NUM = "Md_10_ClickNum";
    public static final String MODULE_10_VISIT_TIME = "Md_10_VisitTime";
    public static final String MODULE_11_CLICK_NUM = "Md_11_ClickNum";
    public static final String MODULE_11_VISIT_TIME = "Md_11_VisitTime";

    /**
     * The idiom story counts, like the scan counts below, use the same _Reg/_UnReg split as the
     * click counts above.
     */
    public static final String IDIOM_CLICK_REG = "IdiomstoryClickNum_Reg";// 成语故事锁-注册登录状态下点击量


    public static final String IDIOM_CLICK_UNREG = "IdiomstoryClickNum_UnReg";// 成语故事锁-未注册及未登录状态下点击量
    public static final String SCAN_CLICK_REG = "ScanClickNum_Reg";// 扫扫次数-关注用户流量
    public static final String SCAN_CLICK_UNREG = "ScanClickNum_UnReg";// 扫扫次数-游客用户流量
}
