/*
 * Serializable carrier of the recovery form values that passes between steps; from selects the API
 * variant each presenter calls.
 */
package com.elbevik.app.zjxt.account.findpwd.model;

import java.io.Serializable;

public class FindPwdParams implements Serializable {
    public String mobile;//手机号码
    /**
     * The presenters act only on 0 and 1; any other value issues no request.
     */
    public int from;//来源类型，决定调用哪个接口
    public String verfyCode;//验证码
    public String pass;//新密码
    /**
     * Used only by resetUserPassword when from is 0.
     */
    public int isbak;
    public String userId;
    public int userAccountType;
}
