/*
 * Constants for the local message database: its file name, its schema version number, and the
 * shared state and yes/no flag values.
 */
package com.elbevik.app.zjxt.message.constants;

public class MessageDbConfig {

    public static final String DB_NAME = "zjxt_messagedb.db";

    public static final int DB_VERSION = 20190719;

    /*
    * 标识是否已经获取拉取列表的状态 是:1 否:-1
    * */
    public static final int STATE_ON = 1;

    public static final int STATE_NONE =  -1;

    public static final int STATE_OFF =  0;

    public static final String FLAG_YES = "yes";

    public static final String FLAG_NO= "no";
}
