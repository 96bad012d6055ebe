/*
 * Serializable bag of four public login request fields, set directly.
 */
package com.elbevik.app.zjxt.account.login.model;

import java.io.Serializable;

/**
 * 登录请求
 */
public class LoginRequest implements Serializable {
    public String cmd;
    public int from;
    public String password;
    public String username;
}
