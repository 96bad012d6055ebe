/*
 * Serializable bag of public registration fields that callers set directly; from defaults to 0.
 */
package com.elbevik.app.zjxt.account.register.model;

import java.io.Serializable;

public class RegistParams implements Serializable{
    public String phone, truename, grade, sex, username, pass, pass2;
    public int from;
}
