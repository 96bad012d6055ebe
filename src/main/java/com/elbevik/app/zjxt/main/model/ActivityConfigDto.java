/*
 * Groups the activity configuration: a list of ActivityConfigAtom entries alongside several page
 * addresses. Each value is a string or list that its getter and setter pass through unchanged.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * It implements Serializable without declaring a serialVersionUID, so the default one is computed
 * from the class's shape. Adding, removing or renaming a field changes that default.
 */
public class ActivityConfigDto implements Serializable {

    private String ComicteachingUrl;
    /**
     * The list uses the raw ActivityConfigAtom type, so its elements carry no type argument and
     * the compiler does no generic checking on them.
     */
    private List<ActivityConfigAtom> ActivityConfigList;
    private String GotoPayUrl; //充值中心地址
    private String CardPayUrl; //用卡充值地址
    private String UserPayLogUrl; //支付记录地址
    private String UserStudyUrl; //学习记录地址

    public String getComicteachingUrl() {
        return ComicteachingUrl;
    }

    public void setComicteachingUrl(String comicteachingUrl) {
        ComicteachingUrl = comicteachingUrl;
    }

    public List<ActivityConfigAtom> getActivityConfigList() {
        return ActivityConfigList;
    }

    public void setActivityConfigList(List<ActivityConfigAtom> activityConfigList) {
        ActivityConfigList = activityConfigList;
    }

    public String getGotoPayUrl() {
        return GotoPayUrl;
    }

    public void setGotoPayUrl(String gotoPayUrl) {
        GotoPayUrl = gotoPayUrl;
    }

    public String getCardPayUrl() {
        return CardPayUrl;
    }

    public void setCardPayUrl(String cardPayUrl) {
        CardPayUrl = cardPayUrl;
    }

    public String getUserPayLogUrl() {
        return UserPayLogUrl;
    }

    public void setUserPayLogUrl(String userPayLogUrl) {
        UserPayLogUrl = userPayLogUrl;
    }

    public String getUserStudyUrl() {
        return UserStudyUrl;
    }

    public void setUserStudyUrl(String userStudyUrl) {
        UserStudyUrl = userStudyUrl;
    }
}
