/*
 * Holds one account's profile as a mutable bean. It keeps school, class and grade codes, personal
 * details, per-feature Close flags, VIP and expiry strings, links to related accounts, four card
 * slots and a nested UserSettings. Most fields sit behind plain getters and setters that store and
 * return values unchanged. No code here parses dates, checks ranges or keeps related fields
 * consistent. Two behaviours go beyond storage. getHeartbeatRate rewrites a non-positive field to
 * 120. IsSendRecipes and IsSendWeekPlan each have two accessor pairs over one field. Being
 * Serializable, it writes all of its fields when serialized, since none is transient, including
 * UserRule.
 */
package com.elbevik.app.zjxt.account.login.model;

import java.io.Serializable;

/**
 * 登录结果
 */
public class UserProfile implements Serializable {

    /*用户账号*/
    private String UserId;

    /*学校编号*/
    private String SchoolCode;

    /*学校名称*/
    private String SchoolName;

    /*用户姓名*/
    private String TrueName;

    /*性别*/
    private int Sex;

    /*用户头像*/
    private String Avatar;


    /*个人信息*/
    private String Birthday;
    /**
     * Blood, ClassCode, ClassName, Grade and GradeName are free-form Strings, null until set;
     * nothing checks their format.
     */
    private String Blood;
    private String ClassCode;
    private String ClassName;
    private String Grade;
    private String GradeName;
    /**
     * Both time lists are stored by reference. The getters hand back the very array the setter
     * received, so editing an element through either side changes this profile.
     */
    private String[] StudentTimeList;
    private String[] TeacherTimeList;
    private String Mobile;
    /**
     * GradeGBK is an int kept apart from the String fields Grade, GradeName and gradeCode; no
     * setter updates one from another.
     */
    private int GradeGBK;
    private String XueQi;
    private String XueNian;

    /**
     * MailNum and MailPass are Strings returned exactly as stored; nothing here encodes or masks
     * them.
     */
    private String MailNum;
    private String MailPass;

    /**
     * Height holds whole numbers only, while weight keeps a fraction: setUserWeight(31.5f) reads
     * back 31.5f. Both default to zero.
     */
    private int userHeight;//用户身高
    private float userWeight;//用户体重

    /**
     * Both dates are kept as Strings, so any comparison between them compares text, not time.
     */
    private String CreateDate;//创建时间
    private String UpdateDate;//更新时间

    private String StudentAndFamilyCode;
    private int Jifen;
    private String OldClassCode;
    /**
     * ScholCode is a field separate from SchoolCode, with its own accessors; setting one leaves
     * the other unchanged.
     */
    private String ScholCode;
    /**
     * Starts at 0, so the first getHeartbeatRate() on a fresh profile already yields 120.
     */
    private int HeartbeatRate;
    /**
     * IsShowVip, IsVip and the String fields VIP and VIP2 are independent; no accessor derives one
     * from another.
     */
    private int IsShowVip;
    /**
     * The five SSTJ ints default to 0 and accept any int value.
     */
    private int SSTJsqxdtfx;
    private int SSTJsbjdtfx;
    private int SSTJzqxdtfx;
    private int SSTJzbjdtfx;
    private int SSTJzjp;
    //家长端
    private int CloseSSTFoodDX;//每周食谱
    /**
     * Like CloseSSTFoodDX above, these Close ints hold whatever int is set; the class does not
     * limit them to 0 or 1.
     */
    private int CloseSSTWekPlan;//每周计划
    private int CloseSSTLeave;//请假
    private int CloseSSTNote;//校讯通
    private int CloseSSTWork;//学习任务（作业）
    private int CloseSSTGroing;//成长轨迹
    private int CloseLiucQingJiaDx;
    /**
     * Each boolean is read by two getters, isIsSendRecipes() and isSendRecipes() or their
     * week-plan pair. Each is written by two setters, so both naming styles always see the same
     * value.
     */
    private boolean IsSendRecipes;
    private boolean IsSendWeekPlan;
    private String VIP;

    /**
     * VIP and VIP2 are Strings, not the int used by IsVip.
     */
    private String VIP2;
    /**
     * SExpDate and EExpDate are stored unparsed; their order and format are not checked.
     */
    private String SExpDate;
    private String EExpDate;
    private int GrowState;
    private int CommmentState;
    /**
     * gradeCode, lower-case unlike its neighbours, is its own field and is not filled from Grade
     * or GradeGBK.
     */
    private String gradeCode;
    private int GrowthStatus; //微校本开通情况
    /**
     * Defaults to false; its accessors are isChecked() and setChecked(), not an Is-prefixed pair.
     */
    private boolean isChecked;

    /**
     * yhm and mm are Strings their accessors store and return unchanged.
     */
    private String yhm;
    private String mm;

    /**
     * Four independent card slots. Setting one never shifts or clears the others, and each stays
     * null until set.
     */
    private String Card1;
    private String Card2;
    private String Card3;
    private String Card4;

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getCard1() {
        return Card1;
    }

    public void setCard1(String card1) {
        Card1 = card1;
    }

    public String getCard2() {
        return Card2;
    }

    public void setCard2(String card2) {
        Card2 = card2;
    }

    public String getCard3() {
        return Card3;
    }

    public void setCard3(String card3) {
        Card3 = card3;
    }

    public String getCard4() {
        return Card4;
    }

    public void setCard4(String card4) {
        Card4 = card4;
    }

    /*身份*/
    private int Identity;

    /*用户性质*/
    private int UserAccountType;

    /**
     * SchoolType is a String, while Identity and UserAccountType above are ints.
     */
    private String SchoolType;

    private int IsVip;

    /**
     * IsClose defaults to 0. UserType's accessors come before its field, which Java allows, so the
     * declaration can move without effect.
     */
    private int IsClose;
    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    private int UserType;

    /**
     * Starts as a new UserSettings, so getUserRule() is non-null on a fresh profile. Serializing
     * the profile also writes this object, so it must be serializable whenever it is non-null.
     */
    private UserSettings UserRule=new UserSettings();

    public String getSchoolType() {
        return SchoolType;
    }

    public void setSchoolType(String schoolType) {
        SchoolType = schoolType;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    /**
     * Reads SchoolFunCode, declared further down; field order does not matter to methods.
     */
    public String getSchoolFunCode() {
        return SchoolFunCode;
    }

    public void setSchoolFunCode(String schoolFunCode) {
        SchoolFunCode = schoolFunCode;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    private String SchoolFunCode;



    /**
     * Relationship, RelationUserId, FamilyStudentUserId, Role and RelationUserAccountType are
     * Strings. RelationUserAccountType cannot be copied into the int UserAccountType without
     * conversion.
     */
    private String Relationship;

    private String RelationUserId;

    private String FamilyStudentUserId;

    private String Role;

    private String RelationUserAccountType;

    /**
     * KqState and KaoqingViewDay default to 0 and accept any int.
     */
    private int KqState;

    private int KaoqingViewDay;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNum() {
        return MailNum;
    }

    public void setMailNum(String mailNum) {
        MailNum = mailNum;
    }

    public String getMailPass() {
        return MailPass;
    }

    public void setMailPass(String mailPass) {
        MailPass = mailPass;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getXueQi() {
        return XueQi;
    }

    public void setXueQi(String xueQi) {
        XueQi = xueQi;
    }

    public String getXueNian() {
        return XueNian;
    }

    public void setXueNian(String xueNian) {
        XueNian = xueNian;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getBlood() {
        return Blood;
    }

    public void setBlood(String blood) {
        Blood = blood;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String[] getStudentTimeList() {
        // Returns the stored array itself, or null if never set.
        return StudentTimeList;
    }

    public void setStudentTimeList(String[] studentTimeList) {
        // Keeps the caller's array; later edits to it show through this profile.
        StudentTimeList = studentTimeList;
    }

    public String[] getTeacherTimeList() {
        return TeacherTimeList;
    }

    public void setTeacherTimeList(String[] teacherTimeList) {
        TeacherTimeList = teacherTimeList;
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

    public int getIdentity() {
        return Identity;
    }

    public void setIdentity(int identity) {
        Identity = identity;
    }

    public int getSSTJsqxdtfx() {
        return SSTJsqxdtfx;
    }

    public void setSSTJsqxdtfx(int SSTJsqxdtfx) {
        this.SSTJsqxdtfx = SSTJsqxdtfx;
    }

    public int getSSTJsbjdtfx() {
        return SSTJsbjdtfx;
    }

    public void setSSTJsbjdtfx(int SSTJsbjdtfx) {
        this.SSTJsbjdtfx = SSTJsbjdtfx;
    }

    public int getSSTJzqxdtfx() {
        return SSTJzqxdtfx;
    }

    public void setSSTJzqxdtfx(int SSTJzqxdtfx) {
        this.SSTJzqxdtfx = SSTJzqxdtfx;
    }

    public int getSSTJzbjdtfx() {
        return SSTJzbjdtfx;
    }

    public void setSSTJzbjdtfx(int SSTJzbjdtfx) {
        this.SSTJzbjdtfx = SSTJzbjdtfx;
    }

    public int getSSTJzjp() {
        return SSTJzjp;
    }

    public void setSSTJzjp(int SSTJzjp) {
        this.SSTJzjp = SSTJzjp;
    }

    public int getGrowState() {
        return GrowState;
    }

    public void setGrowState(int growState) {
        GrowState = growState;
    }

    public int getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(int commmentState) {
        CommmentState = commmentState;
    }

    public int getGradeGBK() {
        return GradeGBK;
    }

    public void setGradeGBK(int gradeGBK) {
        GradeGBK = gradeGBK;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getStudentAndFamilyCode() {
        return StudentAndFamilyCode;
    }

    public void setStudentAndFamilyCode(String studentAndFamilyCode) {
        StudentAndFamilyCode = studentAndFamilyCode;
    }

    public int getJifen() {
        return Jifen;
    }

    public void setJifen(int jifen) {
        Jifen = jifen;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        OldClassCode = oldClassCode;
    }

    public String getScholCode() {
        return ScholCode;
    }

    public void setScholCode(String scholCode) {
        ScholCode = scholCode;
    }

    public int getGrowthStatus() {
        return GrowthStatus;
    }

    public void setGrowthStatus(int growthStatus) {
        GrowthStatus = growthStatus;
    }

    public int getCloseSSTFoodDX() {
        return CloseSSTFoodDX;
    }

    public void setCloseSSTFoodDX(int closeSSTFoodDX) {
        CloseSSTFoodDX = closeSSTFoodDX;
    }

    public int getCloseSSTWekPlan() {
        return CloseSSTWekPlan;
    }

    public void setCloseSSTWekPlan(int closeSSTWekPlan) {
        CloseSSTWekPlan = closeSSTWekPlan;
    }

    public int getCloseSSTLeave() {
        return CloseSSTLeave;
    }

    public void setCloseSSTLeave(int closeSSTLeave) {
        CloseSSTLeave = closeSSTLeave;
    }

    public int getCloseSSTNote() {
        return CloseSSTNote;
    }

    public void setCloseSSTNote(int closeSSTNote) {
        CloseSSTNote = closeSSTNote;
    }

    public int getCloseSSTWork() {
        return CloseSSTWork;
    }

    public void setCloseSSTWork(int closeSSTWork) {
        CloseSSTWork = closeSSTWork;
    }

    public int getCloseSSTGroing() {
        return CloseSSTGroing;
    }

    public void setCloseSSTGroing(int closeSSTGroing) {
        CloseSSTGroing = closeSSTGroing;
    }

    public int getCloseLiucQingJiaDx() {
        return CloseLiucQingJiaDx;
    }

    public void setCloseLiucQingJiaDx(int closeLiucQingJiaDx) {
        CloseLiucQingJiaDx = closeLiucQingJiaDx;
    }

    public boolean isIsSendRecipes() {
        return IsSendRecipes;
    }

    public void setIsSendRecipes(boolean isSendRecipes) {
        IsSendRecipes = isSendRecipes;
    }

    public boolean isIsSendWeekPlan() {
        return IsSendWeekPlan;
    }

    public void setIsSendWeekPlan(boolean isSendWeekPlan) {
        IsSendWeekPlan = isSendWeekPlan;
    }

    public int getKaoqingViewDay() {
        return KaoqingViewDay;
    }

    public void setKaoqingViewDay(int kaoqingViewDay) {
        KaoqingViewDay = kaoqingViewDay;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getRelationship() {
        return Relationship;
    }

    public void setRelationship(String relationship) {
        Relationship = relationship;
    }

    public String getRelationUserId() {
        return RelationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        RelationUserId = relationUserId;
    }

    /**
     * Second getter over IsSendRecipes; always equal to isIsSendRecipes().
     */
    public boolean isSendRecipes() {
        return IsSendRecipes;
    }

    /**
     * Writes the same field as setIsSendRecipes, so whichever setter runs last wins.
     */
    public void setSendRecipes(boolean sendRecipes) {
        IsSendRecipes = sendRecipes;
    }

    public boolean isSendWeekPlan() {
        return IsSendWeekPlan;
    }

    /**
     * Shares IsSendWeekPlan with setIsSendWeekPlan; mixing the two updates one value.
     */
    public void setSendWeekPlan(boolean sendWeekPlan) {
        IsSendWeekPlan = sendWeekPlan;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getRelationUserAccountType() {
        return RelationUserAccountType;
    }

    public void setRelationUserAccountType(String relationUserAccountType) {
        RelationUserAccountType = relationUserAccountType;
    }

    public int getKqState() {
        return KqState;
    }

    public void setKqState(int kqState) {
        KqState = kqState;
    }

    public String getFamilyStudentUserId() {
        return FamilyStudentUserId;
    }

    public void setFamilyStudentUserId(String familyStudentUserId) {
        FamilyStudentUserId = familyStudentUserId;
    }

    /**
     * 未设置（小于等于0）时默认为120
     *
     * @return the heartbeatRate
     */
    public int getHeartbeatRate() {
        // Writes 120 back into the field, not only into the return value. After
        // setHeartbeatRate(-5), one getHeartbeatRate() leaves the field at 120, and later
        // serialization sees 120 too.
        if (HeartbeatRate <= 0) {
            HeartbeatRate = 120;
        }
        return HeartbeatRate;
    }

    /**
     * @param heartbeatRate the heartbeatRate to set
     */
    public void setHeartbeatRate(int heartbeatRate) {
        // Stores any value, including zero or negatives. A later getHeartbeatRate() turns such
        // values into 120.
        HeartbeatRate = heartbeatRate;
    }

    /**
     * Declared after the other fields' accessors; defaults to 0.
     */
    private int IsRelationAccount;

    /**
     * @return the isRelationAccount
     */
    public int getIsRelationAccount() {
        return IsRelationAccount;
    }

    /**
     * @param isRelationAccount the isRelationAccount to set
     */
    public void setIsRelationAccount(int isRelationAccount) {
        IsRelationAccount = isRelationAccount;
    }

    /**
     * @return the userRule
     */
    public UserSettings getUserRule() {
        // Returns the held instance, so changes made through it alter this profile's settings.
        return UserRule;
    }

    /**
     * @param userRule the userRule to set
     */
    public void setUserRule(UserSettings userRule) {
        // Replaces the default instance; passing null makes later getUserRule() calls return null.
        UserRule = userRule;
    }

    /**
     * @return the vIP
     */
    public String getVIP() {
        return VIP;
    }

    /**
     * @param vIP the vIP to set
     */
    public void setVIP(String vIP) {
        VIP = vIP;
    }

    /**
     * @return the vIP2
     */
    public String getVIP2() {
        return VIP2;
    }

    /**
     * @param vIP2 the vIP2 to set
     */
    public void setVIP2(String vIP2) {
        VIP2 = vIP2;
    }

    /**
     * @return the sExpDate
     */
    public String getSExpDate() {
        // Returns the stored text unchanged, with no date parsing.
        return SExpDate;
    }

    /**
     * @param sExpDate the sExpDate to set
     */
    public void setSExpDate(String sExpDate) {
        SExpDate = sExpDate;
    }

    /**
     * @return the eExpDate
     */
    public String getEExpDate() {
        return EExpDate;
    }

    /**
     * @param eExpDate the eExpDate to set
     */
    public void setEExpDate(String eExpDate) {
        EExpDate = eExpDate;
    }

    public int getIsShowVip() {
        return IsShowVip;
    }

    public void setIsShowVip(int isShowVip) {
        IsShowVip = isShowVip;
    }

    /**
     * @return the userHeight
     */
    public int getUserHeight() {
        return userHeight;
    }

    /**
     * @param userHeight the userHeight to set
     */
    public void setUserHeight(int userHeight) {
        this.userHeight = userHeight;
    }

    /**
     * @return the userWeight
     */
    public float getUserWeight() {
        // Returns the float as stored, 0.0f until set.
        return userWeight;
    }

    /**
     * @param userWeight the userWeight to set
     */
    public void setUserWeight(float userWeight) {
        this.userWeight = userWeight;
    }

    public int getIsClose() {
        return IsClose;
    }

    /**
     * Stores any int; no other field changes with it.
     */
    public void setIsClose(int isClose) {
        IsClose = isClose;
    }
}
