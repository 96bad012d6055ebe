/*
 * Generic envelope that holds a result code, a message and a payload of any type. The fastjson
 * naming strategy on the class maps its properties to PascalCase JSON keys.
 */
package com.elbevik.app.library.network.model;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;

/**
 * 接口返回统一格式：ResultCode 为 1 表示成功，ResultMessage 为提示信息，Value 为数据
 *
 * @param <T> 数据类型
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class ApiResponse<T> implements Serializable {
    /**
     * The fields are named exactly like the PascalCase keys; the getters and setters use ordinary
     * Java names.
     */
    private int ResultCode;
    private String ResultMessage;
    private T Value;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public T getValue() {
        return Value;
    }

    public void setValue(T value) {
        Value = value;
    }
}
