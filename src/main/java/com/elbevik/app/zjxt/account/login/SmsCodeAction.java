package com.elbevik.app.zjxt.account.login;

public interface SmsCodeAction {
    /**
     * 发送验证码
     *
     * @param mobile 手机号码
     */
    void sendCode(String mobile);

    /**
     * 校验验证码
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    void validateCode(String mobile, String code);
}
