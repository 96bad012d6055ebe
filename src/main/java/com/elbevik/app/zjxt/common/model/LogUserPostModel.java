/*
 * Pairs a Cmd string with a Data string; Data is plain text, so structured content has to be
 * serialized before setData.
 */
package com.elbevik.app.zjxt.common.model;

public class LogUserPostModel {
    private String Cmd;
    private String Data;


    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
