/*
 * Holds a show flag as a nullable Boolean and a sign-in count that defaults to 0 when never set.
 */
package com.elbevik.app.zjxt.main.model;

public class UserSignInAtom {

    private Boolean IsShow;
    private int SigninCount;

    public Boolean getIsShow() {
        return IsShow;
    }

    public void setIsShow(Boolean isShow) {
        IsShow = isShow;
    }

    public int getSigninCount() {
        return SigninCount;
    }

    public void setSigninCount(int signinCount) {
        SigninCount = signinCount;
    }
}
