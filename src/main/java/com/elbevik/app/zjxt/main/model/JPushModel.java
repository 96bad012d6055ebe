/*
 * Carries a push message: a text field, two int codes and a module string. Its toString prints all
 * four values.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;

/**
 * 异构推送消息对象
 */
public class JPushModel implements Serializable {
    private String xgMessage;
    private int actionType;
    private int action;
    private String moudle;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not. With xgMessage hi, actionType 1,
        // action 2 and moudle null, it yields JPushModel{xgMessage='hi', actionType=1, action=2,
        // moudle='null'}.
        return "JPushModel{" +
                "xgMessage='" + xgMessage + '\'' +
                ", actionType=" + actionType +
                ", action=" + action +
                ", moudle='" + moudle + '\'' +
                '}';
    }

    public String getXgMessage() {
        return xgMessage;
    }

    public void setXgMessage(String xgMessage) {
        this.xgMessage = xgMessage;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getMoudle() {
        return moudle;
    }

    public void setMoudle(String moudle) {
        this.moudle = moudle;
    }
}
