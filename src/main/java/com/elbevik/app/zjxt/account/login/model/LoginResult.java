/*
 * Public-field result pairing a LoginRequest with code, untyped data and UserInfo.
 */
package com.elbevik.app.zjxt.account.login.model;

import com.elbevik.app.zjxt.common.model.UserInfo;

/**
 * 登录信息
 */
public class LoginResult {

    public LoginRequest request;

    public Object data;

    public int code;

    public UserInfo userInfo;

}
