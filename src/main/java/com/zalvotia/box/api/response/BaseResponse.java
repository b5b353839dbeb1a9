/*
 * The common reply shape that Gson fills; code, msg and data can only be read, not set.
 */
package com.zalvotia.box.api.response;

import com.zalvotia.box.api.ServerErrorCode;

/**
 * The envelope of every reply: {"code": .., "msg": "..", "data": ..}.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Both ServerErrorCode.SUCCESS and 0 count as success.
        return code == ServerErrorCode.SUCCESS || code == 0;
    }

    @Override
    public String toString() {
        return "code=" + code + ", msg=" + msg;
    }
}
