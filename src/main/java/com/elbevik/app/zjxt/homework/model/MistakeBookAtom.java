/*
 * Holds one entry of a student's wrong-answer book: the student, class and package, the question's
 * text, media and answers, review state, attempt count and last-result flag, plus a local checked
 * flag. Every member is a plain getter or setter with no validation. Unlike the other models here,
 * the class does not implement Serializable.
 */
package com.elbevik.app.zjxt.homework.model;

public class MistakeBookAtom {
    /**
     * _id is a String while GameId and QuestionID are ints. An unset _id is null, but an unset int
     * id reads as 0, which cannot be told apart from a real id of zero.
     */
    private String _id;
    private String UserId;// 学生ID
    private String ClassID;// 所在班级ID
    private int GameId;//    作业包ID
    private int QuestionID;//    题目ID
    private String QuestionName;//    题目名称
    private String QuestionType;//    题目类型
    private String QuestionWord;//     题目文字
    private String QuestionPic;//     题目图片
    private String QuestionSound;//     题目声音
    /**
     * setState stores any int, and nothing here limits it to the three listed codes. An unset
     * State is 0, which matches none of them.
     */
    private int State;//    状态(1:待复习,2:复习中,3已掌握)
    private String OkAnswer;//    正确答案
    private String UserAnswer;//    上次做的答案
    private int TotalCount;//     累计做题次数
    /**
     * Focus defaults to 0 when never set, which reads the same as a wrong last answer.
     */
    private int Focus;//     上次做对1,做错0
    private String CreateTime;//     创建时间
    private String UpdateTime;//     更新时间
    /**
     * GameDoType and QuestionState are stored as raw ints with no check. An unset QuestionState is
     * 0, outside its listed codes 1 and 2, while an unset GameDoType reads as 0.
     */
    private int GameDoType;//    0平时，1复习
    private int QuestionState;// 题目状态1上线 2下线
    private int ClassIsHidden;// 班级隐藏状态
    private String ClassName;// 班级名称
    private String GameName;// 作业包名称
    /**
     * checked is the only field not taken from the question record's listed data. It is a plain
     * boolean, false by default, read through isChecked and written through setChecked.
     */
    private boolean checked;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public int getGameId() {
        return GameId;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public int getState() {
        return State;
    }

    /**
     * Replaces the review state outright. No transition order between the listed codes is
     * enforced.
     */
    public void setState(int state) {
        State = state;
    }

    public String getOkAnswer() {
        return OkAnswer;
    }

    public void setOkAnswer(String okAnswer) {
        OkAnswer = okAnswer;
    }

    public String getUserAnswer() {
        return UserAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        UserAnswer = userAnswer;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    /**
     * This setter replaces TotalCount rather than incrementing it, so adding one per attempt is up
     * to the caller.
     */
    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getFocus() {
        return Focus;
    }

    /**
     * Stores any int. Values other than 1 and 0 are accepted even though only those two have
     * listed meanings.
     */
    public void setFocus(int focus) {
        Focus = focus;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public int getGameDoType() {
        return GameDoType;
    }

    public void setGameDoType(int gameDoType) {
        GameDoType = gameDoType;
    }

    public int getQuestionState() {
        return QuestionState;
    }

    public void setQuestionState(int questionState) {
        QuestionState = questionState;
    }

    public int getClassIsHidden() {
        return ClassIsHidden;
    }

    public void setClassIsHidden(int classIsHidden) {
        ClassIsHidden = classIsHidden;
    }

    public String getQuestionPic() {
        return QuestionPic;
    }

    public void setQuestionPic(String questionPic) {
        QuestionPic = questionPic;
    }

    public String getQuestionSound() {
        return QuestionSound;
    }

    public void setQuestionSound(String questionSound) {
        QuestionSound = questionSound;
    }

    public String getQuestionWord() {
        return QuestionWord;
    }

    public void setQuestionWord(String questionWord) {
        QuestionWord = questionWord;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
