/*
 * Generic envelope whose datas type is set by the caller's type argument; all three fields are
 * read-only.
 */
package com.velrarel.response;

/**
 * Retrofit 接口的统一返回：code、msg 与 datas
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getDatas() {
        return datas;
    }
}
