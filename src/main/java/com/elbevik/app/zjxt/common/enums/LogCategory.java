/*
 * Each constant carries the fixed int stored in user_log_type; getValue returns it, so
 * USER_LOG_LOCATION gives 2 when passed as the type to findLogs.
 */
package com.elbevik.app.zjxt.common.enums;

/**
 * 用户日志类别，存在 klxt_student_user_log.user_log_type 中，按类别分别上传：
 * 时长 Duration、定位 LocationRecord、在线 HeartBeat
 */
public enum LogCategory {
    /**
     * 模块使用时长
     */
    USER_LOG_DURATION(1),
    /**
     * 定位
     */
    USER_LOG_LOCATION(2),
    /**
     * 在线时间
     */
    USER_LOG_ONLINE_DATE(3);

    private int value;

    private LogCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
