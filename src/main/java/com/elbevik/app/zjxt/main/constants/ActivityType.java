/*
 * Enumerates activity kinds, each pairing a display label from getName with a string code from
 * getValue.
 */
package com.elbevik.app.zjxt.main.constants;

public enum ActivityType {
    SIGNINVIP("Vip签到活动", "SignInVip"),
    POETRY_CUBE("诗词传承者活动", "PoetryCube"),
    EMBED("嵌入", "Embed"),
    POP("弹窗", "Pop"),
    SUSPEND("悬浮","Suspend");
    private String name;
    private String value;

    ActivityType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
