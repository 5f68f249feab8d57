/*
 * Holds the outer envelope that each response here is parsed into first. It carries a numeric
 * error code, which the callers in this package treat as success only when it is 0, a message
 * shown on failure, and the data payload kept as text.
 */
package com.zalrelio.happymoments.model;

/**
 * 接口返回的外层数据 {"error":0,"message":"success","data":...}
 * data为对象或数组时，fastjson把它的JSON文本存入String，调用方再解析一次。
 */
public class PublicJson {

    private int error;
    private String message;
    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
