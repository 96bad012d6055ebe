/*
 * Plain data holder for one user's account, school, region, contact, score and payment details,
 * read and written only through getters and setters. No accessor validates, converts or derives
 * anything: each setter stores its argument as given, so null strings and any int are accepted.
 * Unset int fields read as 0, except os. The class is Serializable and nests a
 * UserPayServiceInfoAtom, which is Serializable too, so Java serialization of the whole object
 * works as long as the List put into ClassList is itself serializable.
 */
package com.elbevik.app.zjxt.common.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

	/**
	 * Every new instance starts with 2 here, unlike the other int fields, which start at 0; setOs
	 * replaces it with any value.
	 */
	private int os = 2;

	/**
	 * 用户名
	 */
	private String UserName;
	/**
	 * 用户密码
	 */
	private String Passwrod;

	private String UserPay;

	/**
	 * UserId, yhm and UserName are separate fields with separate accessors, so setting one never
	 * changes the others.
	 */
	private String UserId;
	/**
	 * 用户账号
	 */
	private String yhm;
	/**
	 * 密码
	 */
	private String mm;

	/**
	 * Kept as an opaque string; nothing in this class reads or interprets it.
	 */
	private String UserLogin;
	/**
	 * 用户真实姓名
	 */
	private String TrueName;
	/**
	 * 用户登录类型
	 */
	private int UserType;
	/**
	 * 绑定邮箱
	 */
	private String MailNum;
	/**
	 * 绑定邮箱密码
	 */
	private String MailPwd;
	/**
	 * 用户年级
	 */
	private String UserGrede;

	/**
	 * 用户所属年级班级编码
	 */
	private List<String> ClassList;
	/**
	 * 用户所属年级班级编码
	 */
	private String GdClassCode;

	/**
	 * 所在学校编码
	 */
	private String SchoolCode;

	/**
	 * 所在学校名称
	 */
	private String SchoolName;

	/**
	 * 所在教室
	 */
	private String UserClassRoom;

	/**
	 * 省份编码
	 */
	private String ProvinceCode;
	/**
	 * 城市编码
	 */
	private String CityCode;
	/**
	 * 城市名称
	 */
	private String CityName;
	/**
	 * 县编码
	 */
	private String CountyCode;
	/**
	 * 是否自动创建账户
	 */
	private int Isautocreate;

	/**
	 * These contact strings are stored exactly as set, with no format check on phone numbers or
	 * email.
	 */
	private String Tel;
	private String Email;
	private String QQ;
	/**
	 * CreateDate, like Birthday, stays a plain string, so any parsing into a date happens wherever
	 * it is read.
	 */
	private String CreateDate;

	private String Sex;

	private String Avatar;

	private String Birthday;

	/**
	 * 注册客户端类型
	 */
	private String WhereFrom;

	private String Mobile;
	/**
	 * 积分
	 */
	private int Score;
	/**
	 * 是否全国库导入状态
	 */
	private int FromBak;
	/**
	 * 来源码，记录客户来源
	 */
	private String Sourcecode;

	/**
	 * IsPush, IsBlack and CountSort are plain ints with no allowed range enforced here; a fresh
	 * object holds 0 in each.
	 */
	private int IsPush;
	private int IsBlack;
	private int CountSort;

	/**
	 * Held as an int rather than a boolean, so callers decide what each value means; the default
	 * is 0.
	 */
	private int Vip;

	/**
	 * Stays null until setUserPayServiceInfo is called, so code reading the expiry time must check
	 * getUserPayServiceInfo for null first.
	 */
	private UserPayServiceInfoAtom UserPayServiceInfo;

	/**
	 * Defaults to false; the accessor pair isChecked and setChecked follows the boolean bean
	 * naming pattern rather than getIsChecked.
	 */
	private boolean isChecked;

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

	public String getUserId() {
		return UserId;
	}

	/**
	 * Assigns without this. because the parameter userId differs in case from the field UserId, so
	 * nothing is shadowed.
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	/**
	 * NickName is declared further down among the accessors; Java lets methods use a field
	 * declared later, so the order has no effect.
	 */
	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		this.TrueName = trueName;
	}

	/**
	 * 客户名称（呢称）
	 */
	private String NickName;

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		this.UserType = userType;
	}

	public String getMailNum() {
		return MailNum;
	}

	public void setMailNum(String mailNum) {
		this.MailNum = mailNum;
	}

	public String getMailPwd() {
		return MailPwd;
	}

	public void setMailPwd(String mailPwd) {
		this.MailPwd = mailPwd;
	}

	public String getUserGrede() {
		return UserGrede;
	}

	public void setUserGrede(String userGrede) {
		this.UserGrede = userGrede;
	}

	public String getSchoolCode() {
		return SchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		this.SchoolCode = schoolCode;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public void setSchoolName(String schoolName) {
		this.SchoolName = schoolName;
	}

	public String getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.ProvinceCode = provinceCode;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		this.CityCode = cityCode;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		this.CityName = cityName;
	}

	public String getCountyCode() {
		return CountyCode;
	}

	public void setCountyCode(String countyCode) {
		this.CountyCode = countyCode;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		this.Avatar = avatar;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		this.Birthday = birthday;
	}

	public String getWhereFrom() {
		return WhereFrom;
	}

	public void setWhereFrom(String whereFrom) {
		this.WhereFrom = whereFrom;
	}

	/**
	 * Returns Passwrod, which is independent of mm; setMm and setPasswrod each fill only their own
	 * field.
	 */
	public String getPasswrod() {
		return Passwrod;
	}

	public void setPasswrod(String passwrod) {
		this.Passwrod = passwrod;
	}

	public int getIsautocreate() {
		return Isautocreate;
	}

	public void setIsautocreate(int isautocreate) {
		this.Isautocreate = isautocreate;
	}

	public String getUserClassRoom() {
		return UserClassRoom;
	}

	public void setUserClassRoom(String userClassRoom) {
		this.UserClassRoom = userClassRoom;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		this.Tel = tel;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qq) {
		this.QQ = qq;
	}

	public String getGdClassCode() {
		return GdClassCode;
	}

	public void setGdClassCode(String gdClassCode) {
		GdClassCode = gdClassCode;
	}

	/**
	 * Returns the stored list reference itself, so a caller that modifies it changes this object's
	 * list too.
	 */
	public List<String> getClassList() {
		return ClassList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setClassList(List<String> classList) {
		ClassList = classList;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		this.Score = score;
	}

	public int getFromBak() {
		return FromBak;
	}

	public void setFromBak(int fromBak) {
		this.FromBak = fromBak;
	}

	public String getSourcecode() {
		return Sourcecode;
	}

	public void setSourcecode(String sourcecode) {
		this.Sourcecode = sourcecode;
	}

	public String getUserPay() {
		return UserPay;
	}

	public void setUserPay(String userPay) {
		this.UserPay = userPay;
	}

	public String getUserLogin() {
		return UserLogin;
	}

	public void setUserLogin(String userLogin) {
		this.UserLogin = userLogin;
	}

	public int getIsPush() {
		return IsPush;
	}

	public void setIsPush(int isPush) {
		IsPush = isPush;
	}

	public int getIsBlack() {
		return IsBlack;
	}

	public void setIsBlack(int isBlack) {
		IsBlack = isBlack;
	}

	public int getCountSort() {
		return CountSort;
	}

	public void setCountSort(int countSort) {
		CountSort = countSort;
	}

	/**
	 * A method may share the name isChecked with the field because Java keeps method and field
	 * names apart.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public int getVip() {
		return Vip;
	}

	public void setVip(int vip) {
		Vip = vip;
	}

	/**
	 * Returns null when no payment service info has been set.
	 */
	public UserPayServiceInfoAtom getUserPayServiceInfo() {
		return UserPayServiceInfo;
	}

	public void setUserPayServiceInfo(UserPayServiceInfoAtom userPayServiceInfo) {
		UserPayServiceInfo = userPayServiceInfo;
	}

}
